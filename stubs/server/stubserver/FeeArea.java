/*
 * Part of the server stand-in (see StubServer): the transactions of bills, fees, the checkout and its
 * payment channels. Bills (property, heating, water/electricity/gas, parking) belong to the rooms of
 * core.json; the checkout's business calls open an order, PayOrderService.addInnerOrder pays it:
 * from the wallet (pay password = users.deal_pwd, balance users.remain_money, a funds row) or
 * through a channel (Alipay, WeChat, UnionPay, the bank page), which here never pays.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class FeeArea {

    static void register(StubServer s) {
        // ---- property and heating bills
        s.on("PropertyFeeService", "queryFreeByUserid", req -> Db.row("propertyManageFree",
                bills(req, "property_bills", req.integer("estateid", -1))));
        s.on("WarmParkPayService", "queryHeatingByUserid", req -> Db.row("heatingList",
                bills(req, "heating_bills", -1)));
        s.on("WaterPowerCoalPayService", "payPropertyFeeOrder", req -> {
            Map<String, Object> bill = unpaidBill(req, "property_bills", req.str("orderId"), req.number("money", -1));
            return payee(bill.get("property_money_order"), "orderId", estateName(req.db, bill) + "物业服务中心", bill.get("id"));
        });
        s.on("WarmParkPayService", "payHeatingOrder", req -> {
            Map<String, Object> bill = unpaidBill(req, "heating_bills", req.str("id"), req.number("money", -1));
            return payee(bill.get("property_money_order"), "orderId", estateName(req.db, bill) + "供热服务中心", bill.get("id"));
        });

        // ---- water, electricity and gas
        s.on("WaterPowerCoalPayService", "getPayItemList", req -> {
            int estate = req.integer("estateid", -1);
            return Db.row("itemList", req.db.select("utility_items", r -> Db.text(r.get("type")).equals(req.str("type"))
                    && (estate <= 0 || Db.text(r.get("estateId")).equals(String.valueOf(estate)))));
        });
        s.on("WaterPowerCoalPayService", "getOweMoneyInfo", req -> {
            List<Map<String, Object>> all = req.db.select("utility_bills", r -> Db.text(r.get("itemId")).equals(req.str("itemId"))
                    && Db.text(r.get("doorNum")).equals(req.str("doorNum")));
            if (all.isEmpty()) throw new StubServer.Fail("未查询到该户号的账单");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : all) {
                if ("0".equals(Db.text(b.get("status")))) list.add(Db.row("payAmount", b.get("payAmount"), "contractNo", b.get("contractNo")));
            }
            return Db.row("list", list);
        });
        s.on("WaterPowerCoalPayService", "addWatpowcoalOrder", req -> {
            Map<String, Object> item = req.db.first("utility_items", "id", req.str("itemId"));
            if (item == null || !Db.text(item.get("type")).equals(req.str("payType"))) throw new StubServer.Fail("缴费单位不存在");
            double money = req.number("money", 0);
            if ("2".equals(req.str("payFlag"))) {
                Map<String, Object> bill = req.db.first("utility_bills", "contractNo", req.str("contractNo"));
                if (bill == null || !Db.text(bill.get("doorNum")).equals(req.str("doorNum"))) throw new StubServer.Fail("账单不存在");
                if (!"0".equals(Db.text(bill.get("status")))) throw new StubServer.Fail("该账单已缴费");
                if (Math.abs(num(bill.get("payAmount")) - money) > 0.001) throw new StubServer.Fail("缴费金额与账单不符");
            } else if (money <= 0) {
                throw new StubServer.Fail("请输入正确的金额");
            }
            Map<String, Object> order = lifeOrder(req, req.integer("payType", 1), money, money);
            order.put("itemId", req.str("itemId"));
            order.put("doorNum", req.str("doorNum"));
            order.put("contractNo", req.str("contractNo"));
            return payee(order.get("uib_order_num"), "orderNum", item.get("company"), order.get("id"));
        });
        s.on("WaterPowerCoalPayService", "queryWatpowcoalOrderList", req -> Db.row("list",
                lifeOrders(req, req.integer("type", 1), false)));

        // ---- phone top-up
        s.on("MobilePayService", "getMobilePriceList", req -> Db.row("priceList", req.db.table("phone_prices")));
        s.on("MobilePayService", "addMobleOrder", req -> {
            if (!req.str("phone").matches("1\\d{10}")) throw new StubServer.Fail("请输入正确的手机号");
            Map<String, Object> price = req.db.first("phone_prices", "face_value", req.str("faceValue"));
            if (price == null) throw new StubServer.Fail("不支持该充值面额");
            if (Math.abs(num(price.get("price")) - req.number("money", -1)) > 0.001) throw new StubServer.Fail("充值金额不符");
            Map<String, Object> order = lifeOrder(req, 0, num(price.get("face_value")), num(price.get("price")));
            order.put("uib_phone", req.str("phone"));
            return payee(order.get("uib_order_num"), "orderNum", "话费充值中心", order.get("id"));
        });
        s.on("MobilePayService", "queryMobleOrderList", req -> Db.row("list", lifeOrders(req, 0, true)));

        // ---- parking spaces
        s.on("WarmParkPayService", "queryCarPortInfo", req -> {
            Map<String, Object> user = user(req.db, req.str("userid"));
            String key = req.str("search_room");
            int estate = req.integer("estateid", -1);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : req.db.table("carports")) {
                boolean hit = key.isEmpty() ? Db.text(c.get("phone")).equals(user.get("phone"))
                        : (estate <= 0 || Db.text(c.get("estateid")).equals(String.valueOf(estate)))
                        && (Db.text(c.get("address")).contains(key) || Db.text(c.get("car_code")).contains(key)
                        || Db.text(c.get("carport_code")).contains(key));
                if (hit) {
                    Map<String, Object> row = Db.row("buy_number", 1);
                    row.putAll(c);
                    out.add(row);
                }
            }
            return Db.row("carportInfo", out);
        });
        s.on("WarmParkPayService", "payCarPortOrder", req -> {
            Map<String, Object> port = req.db.first("carports", "carport_code", req.str("carport_code"));
            if (port == null || !Db.text(port.get("estateid")).equals(req.str("estateid"))) throw new StubServer.Fail("车位不存在");
            int months = req.integer("purchase_month", 0);
            if (months < 1) throw new StubServer.Fail("请选择购买月数");
            double due = carportPrice(port, months);
            if (Math.abs(due - req.number("pay_money", -1)) > 0.001) throw new StubServer.Fail("缴费金额不符，应付" + money(due) + "元");
            String start = later(Db.text(port.get("service_end_time")), today());
            Map<String, Object> order = req.db.insert("carport_orders", Db.row("userId", req.integer("userid", 0),
                    "carport_code", port.get("carport_code"), "real_name", port.get("real_name"), "estate_name", port.get("estate_name"),
                    "address", port.get("address"), "car_code", port.get("car_code"), "carport_type", port.get("carport_type"),
                    "purchase_month", String.valueOf(months), "service_start_time", start, "service_end_time", addMonths(start, months),
                    "pay_money", due, "state", "unpaid", "createtime", now()));
            order.put("govern_order", orderNo("CW", order.get("id")));
            return payee(order.get("govern_order"), "payCarPortOrder_id", port.get("estate_name") + "物业服务中心", order.get("id"));
        });
        s.on("WarmParkPayService", "queryCarPortPayList", req -> Db.row("payList", req.db.select("carport_orders",
                r -> Db.text(r.get("userId")).equals(req.str("userid")) && "paid".equals(r.get("state")))));

        // ---- scan-to-pay at a shop
        s.on("OrderServiceApp", "addScanOrder", req -> {
            // a market order (market's orders table, status 1 = to pay) for the amount typed at the shop's code
            Map<String, Object> buyer = user(req.db, req.str("userId"));
            double payment = req.number("payment", 0);
            if (payment <= 0) throw new StubServer.Fail("请输入正确的金额");
            if (req.db.first("shops", "id", req.str("shopId")) == null) throw new StubServer.Fail("商家不存在");
            Map<String, Object> order = req.db.insert("orders", Db.row("user_id", buyer.get("id"), "shop_id", req.integer("shopId", 0),
                    "status", 1, "payment", payment, "sum_price", payment, "send_money", 0.0, "buyer_nick", req.str("buyerNick"),
                    "receiver_name", req.str("receiverName"), "mobile", req.str("mobile"), "receiver_province", req.str("receiverProvince"),
                    "receiver_city", req.str("receiverCity"), "receiver_area", req.str("receiverArea"),
                    "receiver_address_dtls", req.str("receiverAddressDtls"), "scan_code", req.str("orderCode"),
                    "createtime", now(), "deleted", 0));
            order.put("order_code", orderNo("SM", order.get("id")));
            return Db.row("nowOrder", order);
        });
        s.on("OrderServiceApp", "editOrderForWalletPay", req -> {
            // the scan order's pay step (as OrderService's for market orders): wallet (paymentType 5)
            // pays it here, other channels leave it to pay; answers the payee for the inner order
            Map<String, Object> buyer = user(req.db, req.str("userId"));
            Map<String, Object> o = req.db.first("orders", "order_code", req.str("orderCode"));
            if (o == null || !Db.text(o.get("user_id")).equals(Db.text(buyer.get("id")))) throw new StubServer.Fail("该订单不存在");
            if (!"1".equals(Db.text(o.get("status")))) throw new StubServer.Fail("该订单已支付或已失效");
            double payment = num(o.get("payment"));
            if ("5".equals(req.str("paymentType"))) {
                payFromWallet(req, buyer, payment, "01", req.str("orderCode"));
                o.put("status", 2);
                o.put("payment_type", 5);
            }
            Map<String, Object> shop = req.db.first("shops", "id", o.get("shop_id"));
            return Db.row("payNum", o.get("order_code"), "shopInfo", Db.row("toRealName", shop.get("owner_name"),
                    "toUserId", shop.get("owner_user_id"), "profitAmount", Math.round(payment * num(shop.get("brokerage")) * 100) / 100.0),
                    "mediumInfo", Db.row("profitId", 1, "profitName", "平台佣金", "notifyservicename", "", "notifytransname", "",
                            "notifyparameters", ""));
        });

        // ---- the pay platform
        s.on("PayOrderService", "addInnerOrder", FeeArea::addInnerOrder);
        s.on("PayOrderService", "cancelOrder", req -> {
            int n = 0;
            for (Map<String, Object> o : innerOrders(req.db, req.str("orderId"), req.str("bussinessType"))) {
                if ("unpaid".equals(o.get("status"))) {
                    o.put("status", "cancelled");
                    n++;
                }
            }
            if (n == 0) throw new StubServer.Fail("没有待支付的订单");
            for (String t : new String[]{"life_orders", "carport_orders"}) {
                for (Map<String, Object> o : req.db.table(t)) {
                    if (req.str("orderId").equals(o.get("uib_order_num")) || req.str("orderId").equals(o.get("govern_order"))) {
                        if ("unpaid".equals(o.get("state"))) o.put("state", "cancelled");
                    }
                }
            }
            return Db.row("orderId", req.str("orderId"), "cancelled", n);
        });
        s.on("PayOrderService", "frontCallback", req -> {
            // The app's word on a channel result is only kept; the order is paid when the channel
            // itself says so, and the channel stand-ins never do.
            Map<String, Object> o = req.db.first("inner_orders", "id", req.str("payId"));
            if (o == null) throw new StubServer.Fail("支付订单不存在");
            o.put("front_flag", req.str("flag"));
            o.put("front_code", req.str("code"));
            o.put("front_msg", req.str("msg"));
            return Db.row("payId", o.get("id"), "status", o.get("status"));
        });
        s.on("PayOrderService", "saveSerial", req -> {
            Map<String, Object> found = null;
            for (Map<String, Object> o : innerOrders(req.db, req.str("orderId"), req.str("bussinessType"))) {
                if ("6".equals(Db.text(o.get("payType")))) found = o;
            }
            if (found == null) throw new StubServer.Fail("支付订单不存在");
            found.put("serial", req.str("serial"));
            found.put("shortcode", req.str("shortcode"));
            found.put("responsecode", req.str("responsecode"));
            found.put("responseresult", req.str("responseresult"));
            return Db.row("orderId", req.str("orderId"), "status", found.get("status"));
        });
        s.on("PayOrderService", "payPage", req -> {
            // the bank / cloud-pay page that goUrl names: no bank here, the order stays unpaid
            Map<String, Object> o = req.db.first("inner_orders", "id", req.str("payId"));
            if (o == null) throw new StubServer.Fail("支付订单不存在");
            return Db.row("payId", o.get("id"), "status", o.get("status"), "message", "该支付通道不可用，订单未支付");
        });
    }

    private static Object addInnerOrder(Req req) throws StubServer.Fail {
        Map<String, Object> payer = user(req.db, req.str("fromUserId"));
        double amount = req.number("transAmount", -1);
        if (amount < 0) throw new StubServer.Fail("金额不正确");
        String type = req.str("bussinessType");
        int payType = req.integer("payType", -1);
        boolean paid = payType == 1 || amount == 0;
        if (paid && amount > 0 && !"1".equals(req.str("secondPay"))) {
            // the market's order call has taken the money already: its funds row must be there
            if (req.db.select("funds", f -> Db.text(f.get("userId")).equals(Db.text(payer.get("id")))
                    && Db.text(f.get("orderid")).equals(req.str("orderId")) && "2".equals(Db.text(f.get("operationtype")))).isEmpty()) {
                throw new StubServer.Fail("订单未从钱包付款");
            }
        } else if (paid && amount > 0) {
            payFromWallet(req, payer, amount, type, req.str("orderId"));
        }
        Map<String, Object> order = req.db.insert("inner_orders", Db.row("userId", payer.get("id"), "payType", payType,
                "bussinessType", type, "transType", req.str("transType"), "money", amount, "status", paid ? "paid" : "unpaid",
                "orderId", req.str("orderId"), "secondPay", req.str("secondPay"), "toUserId", req.str("toUserId"),
                "toRealName", req.str("toRealName"), "toAccountType", req.str("toAccountType"),
                "bankCardNumber", req.str("bankCardNumber").trim(), "notifyservicename", req.str("notifyservicename"),
                "notifytransname", req.str("notifytransname"), "notifyparameters", req.str("notifyparameters"), "createtime", now()));
        int id = (Integer) order.get("id");
        order.put("orderid", 20000000 + id);
        if (paid) settle(req.db, type, req.str("orderId"), payer.get("id"));
        return Db.row("payId", id, "orderid", order.get("orderid"), "status", order.get("status"),
                "goUrl", paid ? "" : req.server.url() + "/pay/handleTrans.frm?ServiceName=PayOrderService&TransName=payPage&payId=" + id,
                "orderString", paid ? "" : "out_trade_no=" + order.get("orderid") + "&total_amount=" + money(amount) + "&subject=" + req.str("orderId"),
                "preThirdOrderId", "", "thirdOrderId", payType == 6 ? "Q" + order.get("orderid") : "");
    }

    /** The wallet path: pay password (or the password-free limit), balance, then the money moves. */
    private static void payFromWallet(Req req, Map<String, Object> payer, double amount, String type, String orderId) throws StubServer.Fail {
        if (!"1".equals(Db.text(payer.get("deal_valid")))) throw new StubServer.Fail("请先开通钱包");
        String pwd = req.str("payPassword");
        if (pwd.isEmpty()) {
            if (!passwordFree(req.db, payer.get("id"), amount)) throw new StubServer.Fail("请输入支付密码");
        } else if (!pwd.equalsIgnoreCase(Db.text(payer.get("deal_pwd")))) {
            throw new StubServer.Fail("支付密码错误");
        }
        double balance = num(payer.get("remain_money"));
        if (balance < amount - 0.0001) throw new StubServer.Fail("钱包余额不足");
        checkPayable(req.db, type, orderId);
        payer.put("remain_money", Math.round((balance - amount) * 100) / 100.0);
        req.db.insert("funds", Db.row("userId", payer.get("id"), "bussinesstype", type, "operationtype", "2",
                "transamount", amount, "createtime", now(), "memo", memo(type), "orderid", orderId, "valid", 1));
    }

    /** Whether the user pays this amount without the pay password (wallet's pay_limits). */
    static boolean passwordFree(Db db, Object userId, double amount) {
        Map<String, Object> limit = db.first("pay_limits", "userId", userId);
        return limit != null && "1".equals(Db.text(limit.get("is_nopwd"))) && amount <= num(limit.get("nopwd_money"));
    }

    /** Refuses a wallet payment for a fee order that is gone or paid already. */
    private static void checkPayable(Db db, String type, String orderId) throws StubServer.Fail {
        Map<String, Object> o = business(db, type, orderId);
        if (o == null) {
            if (isFee(type)) throw new StubServer.Fail("订单不存在");
            return;
        }
        if ("1".equals(Db.text(o.get("pary_type"))) || "paid".equals(o.get("state"))) throw new StubServer.Fail("该订单已支付");
        if ("cancelled".equals(o.get("state"))) throw new StubServer.Fail("订单已取消");
    }

    /**
     * Marks the fee order of a paid inner order paid; other areas read inner_orders for theirs.
     * The app's parking order names no user: it is the payer's from now on.
     */
    private static void settle(Db db, String type, String orderId, Object payerId) {
        Map<String, Object> o = business(db, type, orderId);
        if (o == null) return;
        String time = now();
        if (o.containsKey("pary_type")) {
            o.put("pary_type", 1);
            o.put("pay_time", time);
        } else if (o.containsKey("uib_order_num")) {
            o.put("state", "paid");
            o.put("uib_pay_status", "07".equals(type) ? 0 : 2);
            Map<String, Object> bill = db.first("utility_bills", "contractNo", o.get("contractNo"));
            if (bill != null && !Db.text(o.get("contractNo")).isEmpty()) bill.put("status", 1);
        } else {
            o.put("state", "paid");
            o.put("userId", payerId);
            Map<String, Object> port = db.first("carports", "carport_code", o.get("carport_code"));
            if (port != null) port.put("service_end_time", o.get("service_end_time"));
        }
    }

    private static boolean isFee(String type) {
        return type.matches("03|07|08|09|10|12|13");
    }

    private static Map<String, Object> business(Db db, String type, String orderId) {
        switch (type) {
            case "03":
                return db.first("property_bills", "property_money_order", orderId);
            case "12":
                return db.first("heating_bills", "property_money_order", orderId);
            case "13":
                return db.first("carport_orders", "govern_order", orderId);
            default:
                return isFee(type) ? db.first("life_orders", "uib_order_num", orderId) : null;
        }
    }

    private static String memo(String type) {
        String[][] names = {{"01", "商城订单"}, {"03", "物业费"}, {"06", "钱包充值"}, {"07", "话费充值"}, {"08", "水费"},
                {"09", "电费"}, {"10", "燃气费"}, {"11", "净水机续费"}, {"12", "采暖费"}, {"13", "车位费"}, {"14", "维修费"}};
        for (String[] n : names) if (n[0].equals(type)) return n[1];
        return "消费";
    }

    private static List<Map<String, Object>> innerOrders(Db db, String orderId, String type) {
        return db.select("inner_orders", o -> orderId.equals(o.get("orderId")) && type.equals(o.get("bussinessType")));
    }

    /** The bills of the rooms the user is verified for (type 0 unpaid, 1 paid), one page. */
    private static List<Map<String, Object>> bills(Req req, String table, int estateId) {
        List<String> rooms = new ArrayList<>();
        for (Map<String, Object> v : req.db.where("verifications", "userId", req.str("userid"))) {
            if ("1".equals(Db.text(v.get("status"))) && (estateId <= 0 || Db.text(v.get("estateId")).equals(String.valueOf(estateId)))) {
                rooms.add(Db.text(v.get("roomId")));
            }
        }
        boolean paid = req.integer("type", 0) == 1;
        List<Map<String, Object>> rows = req.db.select(table, b -> rooms.contains(Db.text(b.get("roomId")))
                && paid == "1".equals(Db.text(b.get("pary_type"))));
        return Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10));
    }

    private static Map<String, Object> unpaidBill(Req req, String table, String id, double money) throws StubServer.Fail {
        Map<String, Object> bill = req.db.first(table, "id", id);
        if (bill == null) throw new StubServer.Fail("账单不存在");
        if ("1".equals(Db.text(bill.get("pary_type")))) throw new StubServer.Fail("该账单已缴费");
        if (Math.abs(num(bill.get("pay_money")) - money) > 0.001) throw new StubServer.Fail("缴费金额与账单不符");
        return bill;
    }

    /** A phone top-up (kind 0) or a water/electricity/gas payment (kind 1..3) waiting for its payment. */
    private static Map<String, Object> lifeOrder(Req req, int kind, double value, double price) throws StubServer.Fail {
        user(req.db, req.str("userid"));
        Map<String, Object> order = req.db.insert("life_orders", Db.row("userId", req.integer("userid", 0), "kind", kind,
                "uib_money", money(value), "uib_sell_money", money(price), "uib_createtime", now(), "uib_pay_status", 0,
                "state", "unpaid", "payWay", req.str("payWay")));
        order.put("uib_order_num", orderNo(kind == 0 ? "HF" : "SD", order.get("id")));
        return order;
    }

    /** The user's records of one kind; phone top-ups are listed once paid. */
    private static List<Map<String, Object>> lifeOrders(Req req, int kind, boolean paidOnly) {
        List<Map<String, Object>> rows = req.db.select("life_orders", o -> Db.text(o.get("userId")).equals(req.str("userid"))
                && Db.text(o.get("kind")).equals(String.valueOf(kind))
                && (paidOnly ? "paid".equals(o.get("state")) : !"cancelled".equals(o.get("state"))));
        java.util.Collections.reverse(rows);
        return rows;
    }

    /** What the checkout reads back from a business order call: its number, the payee and the notice. */
    private static Map<String, Object> payee(Object orderNo, String key, Object toName, Object id) {
        return Db.row(key, orderNo, "toRealName", toName, "toUserId", 0, "notifyservicename", "PayOrderService",
                "notifytransname", "settle", "notifyparameters", "{\"orderId\":\"" + orderNo + "\",\"id\":" + id + "}");
    }

    static double carportPrice(Map<String, Object> c, int months) {
        double govern = num(c.get("govern_fee"));
        double unit;
        int type = (int) num(c.get("carport_type"));
        if (type == 1 || type == 2) {
            unit = govern;
        } else {
            int standard = (int) num(c.get("preferential_standard"));
            unit = govern + (standard > 0 && months >= standard ? num(c.get("preferential")) : num(c.get("employ_fee")));
        }
        return Math.round(months * unit * 100) / 100.0;
    }

    private static Map<String, Object> user(Db db, String id) throws StubServer.Fail {
        Map<String, Object> u = db.first("users", "id", id);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    private static String estateName(Db db, Map<String, Object> bill) {
        Map<String, Object> e = db.first("estates", "id", bill.get("estateid"));
        return e == null ? "" : Db.text(e.get("estateName"));
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(Db.text(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String orderNo(String prefix, Object id) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", (Integer) id);
    }

    private static String later(String a, String b) {
        return a.compareTo(b) > 0 ? a : b;
    }

    private static String addMonths(String day, int months) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(Calendar.MONTH, months);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            return day;
        }
    }
}
