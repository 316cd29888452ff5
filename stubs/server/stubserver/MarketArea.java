/* Part of the server stand-in (see StubServer): the transactions of the market, shops, carts, orders and addresses. */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/*
 * Tables (data/market.json): shops (is_self 1 = the platform's own shop; estateId 0 = every
 * community; shop_type_id = nearby category of shop_types; type_pid/parent_type_id = the
 * convenience service it offers on the home page and the goods category its goods sit under),
 * shop_types, good_types (parent_id 0 = top category), goods (one row per standard: standardId,
 * product_id, shop_id, goods_type_id, on_sale), shop_evaluates, addresses, orders (status 1 unpaid,
 * 2 paid, 3 shipped, 4 received, 5 rated, 6 refund asked, 7 refunded, 8 void; deleted 1 = hidden)
 * and order_items. A wallet payment takes users.remain_money and adds a funds row.
 */
final class MarketArea {
    static void register(StubServer s) {
        // Goods lists: the candidates of one shop (or of the platform's own shops), their categories
        // ("全部" first, id -1) and one page of them in the chosen category.
        s.on("GoodService", "queryGoodsBySelf", req -> goodsPage(req,
                g -> "1".equals(Db.text(shop(req.db, g.get("shop_id")).get("is_self"))), "goodsParentTypeId", null));
        s.on("GoodService", "queryGoodsBySellerId", req -> {
            Map<String, Object> shop = shop(req.db, req.str("shopId"));
            if (shop == null) throw new StubServer.Fail("该商户不存在");
            return goodsPage(req, g -> same(g.get("shop_id"), shop.get("id")), "goodsParentTypeId", null);
        });
        s.on("GoodService", "queryFacilitateGood", req -> {
            Map<String, Object> shop = shop(req.db, req.str("shopId"));
            if (shop == null) throw new StubServer.Fail("该商户不存在");
            String parent = req.str("parentTypeId");
            return goodsPage(req, g -> same(g.get("shop_id"), shop.get("id"))
                    && same(parentOf(req.db, g.get("goods_type_id")), parent), "sonTypeId", parent);
        });
        s.on("GoodService", "queryGoodDetail", req -> {
            Map<String, Object> g = req.db.first("goods", "standardId", req.str("standardId"));
            if (g == null || (!"-1".equals(req.str("goodId")) && !same(g.get("product_id"), req.str("goodId"))))
                throw new StubServer.Fail("该商品不存在");
            return Db.row("goodList", listOf(good(req.db, g)));
        });
        s.on("GoodService", "againBuyByOrder", req -> {
            for (Object id : list(req.data.get("standardArray"))) {
                Map<String, Object> g = req.db.first("goods", "standardId", Db.text(id));
                if (g == null || !"1".equals(Db.text(g.get("on_sale"))) || !same(g.get("shop_id"), req.str("shopId")))
                    throw new StubServer.Fail("部分商品已下架，无法再次购买");
            }
            return null;
        });

        // Shops: those of a convenience service for the user's community (home page), and the
        // nearby shops of a community by category.
        s.on("ShopService", "findShopForFacilitate", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> shop : req.db.where("shops", "type_pid", req.str("shopTypePid"))) {
                if (same(shop.get("estateId"), req.str("estateId"))
                        || ("0".equals(Db.text(shop.get("estateId"))) && same(shop.get("areaName"), req.str("areaName"))))
                    list.add(shopOut(shop));
            }
            return Db.row("shopList", list);
        });
        s.on("ShopService", "findNearByShop", req -> {
            List<Map<String, Object>> types = listOf(Db.row("id", -1, "typename", "全部"));
            for (Map<String, Object> t : req.db.table("shop_types")) types.add(Db.row("id", t.get("id"), "typename", t.get("typename")));
            String type = req.str("shopTypeId");
            List<Map<String, Object>> shops = req.db.select("shops", sh -> !"1".equals(Db.text(sh.get("is_self")))
                    && same(sh.get("estateId"), req.str("estateId")) && (type.isEmpty() || "-1".equals(type) || same(sh.get("shop_type_id"), type)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> shop : Db.page(shops, req.integer("startIndex", 1), req.integer("pageSize", 10))) list.add(shopOut(shop));
            return Db.row("shopTypes", types, "shopList", list);
        });
        s.on("ShopService", "findShopEvaluate", req -> {
            List<Map<String, Object>> rows = req.db.select("shop_evaluates", e -> same(e.get("shop_id"), req.str("shopId"))
                    && !"0".equals(Db.text(e.get("is_show"))));
            rows.sort(Comparator.comparing((Map<String, Object> e) -> Db.text(e.get("createtime"))).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10))) {
                Map<String, Object> u = req.db.first("users", "id", e.get("user_id"));
                list.add(Db.row("username", u == null ? "" : u.get("username"), "image_url", u == null ? "" : u.get("image_url"),
                        "level", e.get("level"), "content", e.get("content")));
            }
            return Db.row("shopEvaluates", list);
        });

        // Orders.
        s.on("OrderService", "addOrder", req -> {
            Map<String, Object> u = WalletArea.user(req, "userId");
            List<Object> lines = list(req.data.get("goodsList"));
            if (lines.isEmpty()) throw new StubServer.Fail("请选择商品");
            for (String key : new String[]{"receiverName", "mobile", "receiverProvince", "receiverAddressDtls"})
                if (!req.has(key)) throw new StubServer.Fail("请添加收货地址");
            Map<String, Object> shop = null;
            List<Map<String, Object>> items = new ArrayList<>();
            double sum = 0;
            for (Object o : lines) {
                Map<?, ?> line = (Map<?, ?>) o;
                Map<String, Object> g = req.db.first("goods", "standardId", Db.text(line.get("standardId")));
                int num = (int) Double.parseDouble(Db.text(line.get("buyNum")));
                if (g == null || !"1".equals(Db.text(g.get("on_sale")))) throw new StubServer.Fail("商品已下架");
                if (num <= 0) throw new StubServer.Fail("请选择商品数量");
                if (shop != null && !same(shop.get("id"), g.get("shop_id"))) throw new StubServer.Fail("请分别购买不同商户的商品");
                shop = shop(req.db, g.get("shop_id"));
                sum += num(g.get("price")) * num;
                items.add(Db.row("product_id", g.get("product_id"), "standard_id", g.get("standardId"), "pname", g.get("pname"),
                        "keyword", g.get("keyword"), "price", g.get("price"), "buy_num", num, "image_path", g.get("image_path")));
            }
            double payment = round(sum + num(shop.get("send_money")));
            String code = "M" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", req.db.nextId("orders") % 1000);
            req.db.insert("orders", Db.row("order_code", code, "user_id", u.get("id"), "shop_id", shop.get("id"), "status", 1,
                    "payment", payment, "sum_price", round(sum), "send_money", num(shop.get("send_money")), "buyer_nick", req.str("buyerNick"),
                    "receiver_name", req.str("receiverName"), "mobile", req.str("mobile"), "receiver_province", req.str("receiverProvince"),
                    "receiver_city", req.str("receiverCity"), "receiver_area", req.str("receiverArea"),
                    "receiver_address_dtls", req.str("receiverAddressDtls"), "post_type", 0, "shipping_code", "", "post_note", "",
                    "createtime", FeeArea.now(), "deleted", 0));
            for (Map<String, Object> item : items) {
                item.put("order_code", code);
                req.db.insert("order_items", item);
            }
            return Db.row("nowOrder", Db.row("order_code", code, "payment", String.format("%.2f", payment), "sum_price", round(sum)));
        });
        s.on("OrderService", "queryOrderByUserId", req -> {
            Map<String, Object> u = WalletArea.user(req, "userId");
            List<Map<String, Object>> rows = req.db.select("orders", o -> same(o.get("user_id"), u.get("id"))
                    && !"1".equals(Db.text(o.get("deleted"))) && (!req.has("status") || same(o.get("status"), req.str("status"))));
            rows.sort(Comparator.comparing((Map<String, Object> o) -> Db.text(o.get("createtime"))).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10))) {
                List<Map<String, Object>> items = req.db.where("order_items", "order_code", o.get("order_code"));
                List<Object> imgs = new ArrayList<>();
                int count = 0;
                for (Map<String, Object> i : items) {
                    imgs.add(i.get("image_path"));
                    count += (int) num(i.get("buy_num"));
                }
                list.add(Db.row("order_code", o.get("order_code"), "status", o.get("status"), "payment", o.get("payment"),
                        "sum_price", o.get("sum_price"), "item_imgs", imgs, "typename", items.isEmpty() ? "" : items.get(0).get("pname"),
                        "shop_name", shop(req.db, o.get("shop_id")).get("shop_name"), "good_num", count));
            }
            return Db.row("orderList", list);
        });
        s.on("OrderService", "queryOrderDtlByOrderCode", req -> {
            Map<String, Object> o = order(req);
            Map<String, Object> shop = shop(req.db, o.get("shop_id"));
            List<Map<String, Object>> dtl = new ArrayList<>();
            for (Map<String, Object> i : req.db.where("order_items", "order_code", o.get("order_code"))) {
                Map<String, Object> row = new LinkedHashMap<>(i);
                row.remove("id");
                row.remove("order_code");
                row.putAll(Db.row("shop_id", shop.get("id"), "brokerage", shop.get("brokerage"), "send_money", o.get("send_money"),
                        "post_type", o.get("post_type"), "shipping_code", o.get("shipping_code"), "post_note", o.get("post_note")));
                dtl.add(row);
            }
            List<Map<String, Object>> evaluate = new ArrayList<>();
            for (Map<String, Object> e : req.db.where("shop_evaluates", "order_code", o.get("order_code")))
                evaluate.add(Db.row("level", e.get("level"), "content", e.get("content")));
            Map<String, Object> address = Db.row("receiver_name", o.get("receiver_name"), "mobile", o.get("mobile"),
                    "receiver_province", o.get("receiver_province"), "receiver_city", o.get("receiver_city"),
                    "receiver_area", o.get("receiver_area"), "receiver_address_dtls", o.get("receiver_address_dtls"));
            return Db.row("orderDtlList", dtl, "orderEvaluate", evaluate, "orderAddress", listOf(address));
        });
        s.on("OrderService", "deleteOrderStatusByOrderCode", req -> {
            Map<String, Object> o = order(req);
            if (!"1".equals(Db.text(o.get("status")))) throw new StubServer.Fail("该订单不能取消");
            o.put("status", 8);
            return new StubServer.Ok("订单已取消", null);
        });
        s.on("OrderService", "editOrderForRefund", req -> {
            Map<String, Object> o = order(req);
            if (!"2".equals(Db.text(o.get("status")))) throw new StubServer.Fail("该订单不能申请退款");
            o.put("status", 6);
            return new StubServer.Ok("已申请退款，请等待商家处理", null);
        });
        s.on("OrderService", "editOrderForConfirm", req -> {
            Map<String, Object> o = order(req);
            if (!same(o.get("user_id"), req.str("userId"))) throw new StubServer.Fail("该订单不存在");
            if (!"3".equals(Db.text(o.get("status")))) throw new StubServer.Fail("该订单尚未发货");
            o.put("status", 4);
            return new StubServer.Ok("已确认收货", null);
        });
        s.on("OrderService", "deleteOrderByOrderCode", req -> {
            Map<String, Object> o = order(req);
            if (!same(o.get("user_id"), req.str("userId"))) throw new StubServer.Fail("该订单不存在");
            if (!java.util.Arrays.asList("4", "5", "7", "8").contains(Db.text(o.get("status")))) throw new StubServer.Fail("该订单不能删除");
            o.put("deleted", 1);
            return new StubServer.Ok("订单已删除", null);
        });
        s.on("OrderService", "addOrderEvaluate", req -> {
            Map<String, Object> o = order(req);
            if (!same(o.get("user_id"), req.str("buyerUserId"))) throw new StubServer.Fail("该订单不存在");
            if (!"4".equals(Db.text(o.get("status")))) throw new StubServer.Fail("该订单不能评价");
            int level = req.integer("level", 0);
            if (level < 1 || level > 5) throw new StubServer.Fail("请评价");
            req.db.insert("shop_evaluates", Db.row("shop_id", o.get("shop_id"), "user_id", o.get("user_id"), "order_code",
                    o.get("order_code"), "level", level, "content", req.str("content"), "is_show", req.has("isShow") ? req.str("isShow") : "1",
                    "createtime", FeeArea.now()));
            o.put("status", 5);
            return new StubServer.Ok("评价成功", null);
        });
        // The checkout's step for a market order. Wallet (paymentType 5): checks the pay password
        // (or the password-free limit), takes the payment from the balance, adds a funds row and
        // marks the order paid. Other channels leave the order unpaid. Answers what the inner
        // order needs: the pay number, the payee and the commission.
        s.on("OrderService", "editOrderForWalletPay", req -> {
            Map<String, Object> u = WalletArea.user(req, "userId");
            Map<String, Object> o = order(req);
            if (!same(o.get("user_id"), u.get("id"))) throw new StubServer.Fail("该订单不存在");
            if (!"1".equals(Db.text(o.get("status")))) throw new StubServer.Fail("该订单已支付或已失效");
            double payment = num(o.get("payment"));
            if (payment == 0) {
                o.put("status", 2);
            } else if ("5".equals(req.str("paymentType"))) {
                if (!"1".equals(Db.text(u.get("deal_valid")))) throw new StubServer.Fail("请先设置支付密码");
                if (req.has("payPassword")) {
                    if (!Db.text(u.get("deal_pwd")).equalsIgnoreCase(req.str("payPassword"))) throw new StubServer.Fail("支付密码错误");
                } else if (!FeeArea.passwordFree(req.db, u.get("id"), payment)) {
                    throw new StubServer.Fail("请输入支付密码");
                }
                if (num(u.get("remain_money")) < payment) throw new StubServer.Fail("余额不足");
                u.put("remain_money", round(num(u.get("remain_money")) - payment));
                req.db.insert("funds", Db.row("userId", u.get("id"), "bussinesstype", "01", "operationtype", "2", "transamount", payment,
                        "createtime", FeeArea.now(), "memo", "小区商城订单" + o.get("order_code"), "orderid", o.get("order_code"), "valid", 1));
                o.put("status", 2);
                o.put("payment_type", 5);
            }
            Map<String, Object> shop = shop(req.db, o.get("shop_id"));
            return Db.row("payNum", o.get("order_code"),
                    "shopInfo", Db.row("toRealName", shop.get("owner_name"), "toUserId", shop.get("owner_user_id"),
                            "profitAmount", round(payment * num(shop.get("brokerage")))),
                    "mediumInfo", Db.row("profitId", 1, "profitName", "平台佣金", "notifyservicename", "", "notifytransname", "",
                            "notifyparameters", "{\"orderCode\":\"" + o.get("order_code") + "\",\"paid\":" + "2".equals(Db.text(o.get("status"))) + "}"));
        });

        // Delivery addresses.
        s.on("AddressService", "queryAddressByUserId", req -> {
            Map<String, Object> u = WalletArea.user(req, "userId");
            List<Map<String, Object>> rows = req.db.where("addresses", "user_id", u.get("id"));
            rows.sort(Comparator.comparing((Map<String, Object> a) -> -num(a.get("is_default"))).thenComparingDouble(a -> num(a.get("id"))));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10))) {
                Map<String, Object> out = new LinkedHashMap<>(a);
                out.remove("user_id");
                list.add(out);
            }
            return Db.row("addressList", list);
        });
        s.on("AddressService", "addAddress", req -> {
            Map<String, Object> u = WalletArea.user(req, "userId");
            Map<String, Object> a = Db.row("user_id", u.get("id"),
                    "is_default", req.db.where("addresses", "user_id", u.get("id")).isEmpty() ? 1 : 0);
            fillAddress(req, a);
            req.db.insert("addresses", a);
            return new StubServer.Ok("添加成功", null);
        });
        s.on("AddressService", "editAddress", req -> {
            fillAddress(req, address(req));
            return new StubServer.Ok("修改成功", null);
        });
        s.on("AddressService", "deleteAddress", req -> {
            Map<String, Object> a = address(req);
            req.db.table("addresses").remove(a);
            List<Map<String, Object>> rest = req.db.where("addresses", "user_id", a.get("user_id"));
            if ("1".equals(Db.text(a.get("is_default"))) && !rest.isEmpty()) rest.get(0).put("is_default", 1);
            return new StubServer.Ok("删除成功", null);
        });
        s.on("AddressService", "editDefaultAddress", req -> {
            Map<String, Object> a = address(req);
            if (!same(a.get("user_id"), req.str("userId"))) throw new StubServer.Fail("该地址不存在");
            for (Map<String, Object> other : req.db.where("addresses", "user_id", a.get("user_id"))) other.put("is_default", 0);
            a.put("is_default", 1);
            return new StubServer.Ok("设置成功", null);
        });
    }

    /** One page of the goods that pass the test, in the category named by typeKey (-1 = all). */
    private static Map<String, Object> goodsPage(Req req, Predicate<Map<String, Object>> test, String typeKey, String parent) {
        List<Map<String, Object>> goods = req.db.select("goods", g -> "1".equals(Db.text(g.get("on_sale"))) && test.test(g));
        Set<String> typeIds = new LinkedHashSet<>();
        for (Map<String, Object> g : goods) typeIds.add(Db.text(g.get("goods_type_id")));
        List<Map<String, Object>> types = listOf(Db.row("id", -1, "tname", "全部"));
        for (Map<String, Object> t : req.db.table("good_types"))
            if (typeIds.contains(Db.text(t.get("id"))) || (parent != null && same(t.get("parent_id"), parent)))
                types.add(Db.row("id", t.get("id"), "tname", t.get("tname")));
        String type = req.str(typeKey);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : goods)
            if (type.isEmpty() || "-1".equals(type) || same(g.get("goods_type_id"), type)) list.add(good(req.db, g));
        return Db.row("goodList", Db.page(list, req.integer("startIndex", 1), req.integer("pageSize", 10)), "goodTypes", types);
    }

    /** A goods row as the app reads it, with its shop's brokerage and send money. */
    private static Map<String, Object> good(Db db, Map<String, Object> g) {
        Map<String, Object> shop = shop(db, g.get("shop_id"));
        return Db.row("standardId", g.get("standardId"), "product_id", g.get("product_id"), "pname", g.get("pname"),
                "keyword", g.get("keyword"), "price", g.get("price"), "image_path", g.get("image_path"), "shop_id", g.get("shop_id"),
                "brokerage", shop.get("brokerage"), "send_money", shop.get("send_money"), "good_desc", g.get("good_desc"));
    }

    private static Map<String, Object> shopOut(Map<String, Object> shop) {
        return Db.row("ship_id", shop.get("id"), "shop_name", shop.get("shop_name"), "shop_note", shop.get("shop_note"),
                "image_name", shop.get("image_name"), "brokerage", shop.get("brokerage"), "send_money", shop.get("send_money"));
    }

    private static void fillAddress(Req req, Map<String, Object> a) throws StubServer.Fail {
        for (String key : new String[]{"receiverUser", "mobile", "province", "address"})
            if (!req.has(key)) throw new StubServer.Fail("请填写完整的收货信息");
        if (!req.str("mobile").matches("1\\d{10}")) throw new StubServer.Fail("请输入正确的手机号");
        a.putAll(Db.row("receiver_user", req.str("receiverUser"), "mobile", req.str("mobile"), "province", req.str("province"),
                "city_name", req.str("cityName"), "area_name", req.str("areaName"), "address", req.str("address")));
    }

    private static Map<String, Object> shop(Db db, Object id) {
        return db.first("shops", "id", id);
    }

    private static Object parentOf(Db db, Object typeId) {
        Map<String, Object> t = db.first("good_types", "id", typeId);
        return t == null ? null : t.get("parent_id");
    }

    private static Map<String, Object> order(Req req) throws StubServer.Fail {
        Map<String, Object> o = req.db.first("orders", "order_code", req.str("orderCode"));
        if (o == null || !req.has("orderCode") || "1".equals(Db.text(o.get("deleted")))) throw new StubServer.Fail("该订单不存在");
        return o;
    }

    private static Map<String, Object> address(Req req) throws StubServer.Fail {
        Map<String, Object> a = req.db.first("addresses", "id", req.str("adrId"));
        if (a == null || !req.has("adrId") || (req.has("userId") && !same(a.get("user_id"), req.str("userId"))))
            throw new StubServer.Fail("该地址不存在");
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    @SafeVarargs
    private static <T> List<T> listOf(T... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    private static double num(Object o) {
        String t = Db.text(o);
        return t.isEmpty() ? 0 : Double.parseDouble(t);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean same(Object a, Object b) {
        return Db.text(a).equals(Db.text(b));
    }
}
