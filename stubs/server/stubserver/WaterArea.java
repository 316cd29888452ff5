/*
 * Part of the server stand-in (see StubServer): the transactions of the water purifiers
 * (XiaoAiService). Tables (data/water.json): water_devices (deviceNum, deviceName, ownerId = who
 * bought it, userId = who bound it or -1, deviceDay days left, sumDay days used, wifiState,
 * createWaterState, washUntil, readings, margin_money, filters[]), water_goods (day packages),
 * water_price (price of one day, fewest days), water_topups, water_filter_changes, water_returns.
 * A top-up is paid through the checkout (PayOrderService.addInnerOrder, fee area): a paid
 * inner_orders row for its runing number adds the days.
 */
package stubserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class WaterArea {

    /** A filter at or below this many percent is due for a change. */
    static final int FILTER_DUE = 20;

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Map<String, Object> device(Req req) throws StubServer.Fail {
        Map<String, Object> d = req.db.first("water_devices", "deviceNum", req.str("deviceNum"));
        if (d == null) throw new StubServer.Fail("设备不存在");
        return d;
    }

    static boolean online(Map<String, Object> d) {
        return "1".equals(Db.text(d.get("wifiState")));
    }

    @SuppressWarnings("unchecked")
    static List<String> dueFilters(Map<String, Object> d) {
        List<String> due = new ArrayList<>();
        for (Map<String, Object> f : (List<Map<String, Object>>) d.get("filters")) {
            if (((Number) f.get("cleanEfficiency")).intValue() <= FILTER_DUE) due.add((String) f.get("cleanModel"));
        }
        return due;
    }

    static String deviceName(Db db, Object deviceNum, Object fallback) {
        Map<String, Object> d = db.first("water_devices", "deviceNum", deviceNum);
        return d == null ? Db.text(fallback) : Db.text(d.get("deviceName"));
    }

    /** Marks the top-up paid and adds its days to the device, once. */
    static void applyTopUp(Db db, Map<String, Object> t) {
        if (!"unpaid".equals(t.get("status"))) return;
        t.put("status", "paid");
        t.put("top_up_time", now("yyyy-MM-dd HH:mm:ss"));
        Map<String, Object> d = db.first("water_devices", "deviceNum", t.get("deviceNum"));
        if (d != null) d.put("deviceDay", ((Number) d.get("deviceDay")).intValue() + ((Number) t.get("sumDays")).intValue());
    }

    /** Applies the unpaid top-ups whose inner order the checkout has marked paid. */
    static void settle(Db db) {
        List<Map<String, Object>> paid = db.where("inner_orders", "status", "paid");
        for (Map<String, Object> t : db.where("water_topups", "status", "unpaid")) {
            for (Map<String, Object> o : paid) {
                if (t.get("runing_num").equals(Db.text(o.get("orderId")))) {
                    applyTopUp(db, t);
                }
            }
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean sameMoney(String a, double b) {
        try {
            return Math.abs(Double.parseDouble(a) - b) < 0.005;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static StubServer.Raw reply(int code, String text, Object response) {
        return new StubServer.Raw(StubServer.envelope(code, text, response));
    }

    static void register(StubServer s) {
        s.on("XiaoAiService", "checkBuyType", req -> {
            String uid = req.str("userId");
            boolean has = !uid.equals("-1") && !req.db.select("water_devices",
                    d -> Db.text(d.get("ownerId")).equals(uid) || Db.text(d.get("userId")).equals(uid)).isEmpty();
            return Db.row("type", has ? 1 : 0);
        });
        s.on("XiaoAiService", "getAllDeviceNum", req -> {
            settle(req.db);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : req.db.where("water_devices", "userId", req.str("userId"))) {
                list.add(Db.row("deviceId", Db.text(d.get("id")), "deviceNum", d.get("deviceNum"), "deviceName", d.get("deviceName"),
                        "deviceDay", Db.text(d.get("deviceDay")), "deviceState", online(d) ? "在线" : "离线"));
            }
            return Db.row("deviceList", list);
        });
        s.on("XiaoAiService", "editDeviceName", req -> {
            Map<String, Object> d = req.db.first("water_devices", "id", req.str("deviceId"));
            if (d == null) throw new StubServer.Fail("设备不存在");
            d.put("deviceName", req.required("deviceName", "请输入设备名称"));
            return null;
        });
        s.on("XiaoAiService", "bundling", req -> {
            Map<String, Object> d = device(req);
            if (req.db.first("users", "id", req.str("userid")) == null) throw new StubServer.Fail("该用户不存在");
            String bound = Db.text(d.get("userId"));
            if (!bound.equals("-1") && !bound.equals(req.str("userid"))) throw new StubServer.Fail("该设备已被其他用户绑定");
            d.put("userId", req.integer("userid", -1));
            d.put("wifiState", "1");
            return null;
        });
        s.on("XiaoAiService", "unbundling", req -> {
            Map<String, Object> d = device(req);
            if (!Db.text(d.get("userId")).equals(req.str("userid"))) throw new StubServer.Fail("该设备未绑定在您的账户下");
            d.put("userId", -1);
            d.put("wifiState", "0");
            return null;
        });
        s.on("XiaoAiService", "findDeviceDetail", req -> {
            settle(req.db);
            Map<String, Object> d = device(req);
            boolean on = online(d);
            List<Map<String, Object>> filters = new ArrayList<>();
            for (Object f : (List<?>) d.get("filters")) {
                Map<?, ?> m = (Map<?, ?>) f;
                filters.add(Db.row("cleanModel", m.get("cleanModel"), "cleanEfficiency", Db.text(m.get("cleanEfficiency")), "cleanInfo", m.get("cleanInfo")));
            }
            return Db.row("wifiState", on ? "1" : "0",
                    "washState", on && ((Number) d.get("washUntil")).longValue() > System.currentTimeMillis() ? "1" : "0",
                    "createWaterState", on && "1".equals(d.get("createWaterState")) ? "1" : "0",
                    "filterState", dueFilters(d).isEmpty() ? "0" : "1",
                    "inTds", d.get("inTds"), "outTds", d.get("outTds"), "waterAmountDay", d.get("waterAmountDay"),
                    "temperature", d.get("temperature"), "sumDay", Db.text(d.get("sumDay")), "deviceDay", Db.text(d.get("deviceDay")),
                    "filterArray", filters);
        });
        s.on("XiaoAiService", "wash", req -> {
            Map<String, Object> d = device(req);
            if (!online(d)) throw new StubServer.Fail("设备不在线，无法冲洗");
            if (((Number) d.get("washUntil")).longValue() > System.currentTimeMillis()) throw new StubServer.Fail("设备正在冲洗中");
            d.put("washUntil", System.currentTimeMillis() + 60000L);
            return new StubServer.Ok("已开始冲洗", null);
        });
        // Code 1 with Response.filterNames when filters are due (the screen then asks for a date);
        // Code 0 with a message when nothing is due or a change is already booked.
        s.on("XiaoAiService", "findChangeFilter", req -> {
            Map<String, Object> d = device(req);
            for (Map<String, Object> c : req.db.where("water_filter_changes", "device_num", d.get("deviceNum"))) {
                if ("pending".equals(c.get("status"))) return new StubServer.Ok("已预约更换滤芯，请等待工作人员上门", null);
            }
            List<String> due = dueFilters(d);
            if (due.isEmpty()) return new StubServer.Ok("滤芯状态良好，暂不需要更换", null);
            return reply(1, "以下滤芯需要更换", Db.row("filterNames", String.join(",", due)));
        });
        s.on("XiaoAiService", "changeFilter", req -> {
            Map<String, Object> d = device(req);
            String names = req.required("cleanNames", "没有需要更换的滤芯");
            String date = req.required("date", "请选择上门日期");
            if (date.compareTo(now("yyyy-MM-dd")) < 0) throw new StubServer.Fail("上门日期不能早于今天");
            int id = req.db.nextId("water_filter_changes");
            req.db.insert("water_filter_changes", Db.row("id", id, "iklar_orderid", "LX" + now("yyyyMMddHHmmss") + id,
                    "userId", req.integer("userId", -1), "user_realname", req.str("userName"), "phone", req.str("phone"),
                    "device_num", d.get("deviceNum"), "device_name", d.get("deviceName"), "filter_names", names,
                    "date", date, "remark", req.str("remark"), "apply_time", now("yyyy-MM-dd HH:mm:ss"), "status", "pending"));
            return new StubServer.Ok("已预约" + date + "上门更换滤芯", null);
        });
        s.on("XiaoAiService", "findChangeFilterList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : req.db.where("water_filter_changes", "userId", req.str("userId"))) {
                list.add(Db.row("iklar_orderid", c.get("iklar_orderid"), "user_realname", c.get("user_realname"),
                        "filter_names", c.get("filter_names"), "device_name", deviceName(req.db, c.get("device_num"), c.get("device_name")),
                        "device_num", c.get("device_num"), "apply_time", c.get("apply_time")));
            }
            Collections.reverse(list);
            return Db.row("filterList", list);
        });
        s.on("XiaoAiService", "getGoodsInfo", req -> {
            Map<String, Object> p = req.db.table("water_price").get(0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : req.db.table("water_goods")) {
                list.add(Db.row("id", g.get("id"), "goods_name", g.get("goods_name"), "money", g.get("money"),
                        "buy_day", Db.text(g.get("buy_day")), "give_away_day", Db.text(g.get("give_away_day"))));
            }
            return Db.row("goodsInfo", list, "price", p.get("price"), "minDay", Db.text(p.get("minDay")));
        });
        s.on("XiaoAiService", "addTopUpOrder", req -> {
            Map<String, Object> d = device(req);
            if (!Db.text(d.get("userId")).equals(req.str("userId"))) throw new StubServer.Fail("该设备未绑定在您的账户下");
            int buy = req.integer("buyDays", 0), give;
            double money;
            if ("1".equals(req.str("type"))) {
                Map<String, Object> g = req.db.first("water_goods", "id", req.str("goodsId"));
                if (g == null) throw new StubServer.Fail("套餐不存在");
                buy = ((Number) g.get("buy_day")).intValue();
                give = ((Number) g.get("give_away_day")).intValue();
                money = ((Number) g.get("money")).doubleValue();
            } else {
                Map<String, Object> p = req.db.table("water_price").get(0);
                if (buy < ((Number) p.get("minDay")).intValue()) throw new StubServer.Fail("最少购买" + p.get("minDay") + "天");
                give = 0;
                money = buy * ((Number) p.get("price")).doubleValue();
            }
            if (!sameMoney(req.str("money"), money)) throw new StubServer.Fail("订单金额有误");
            // wallet: a password given must be right; without one (password-free payment) the
            // checkout's PayOrderService.addInnerOrder applies the user's limit when the money moves
            if ("5".equals(req.str("payWay")) && !req.str("pwd").isEmpty()) {
                Map<String, Object> u = req.db.first("users", "id", req.str("userId"));
                if (u == null || !"1".equals(Db.text(u.get("deal_valid")))) throw new StubServer.Fail(2, "请先设置支付密码");
                if (!md5(req.str("pwd")).equals(u.get("deal_pwd"))) throw new StubServer.Fail(2, "支付密码错误");
            }
            int id = req.db.nextId("water_topups");
            String runing = "XA" + now("yyyyMMddHHmmss") + id;
            req.db.insert("water_topups", Db.row("id", id, "runing_num", runing, "userId", req.integer("userId", -1),
                    "realName", req.str("realName"), "deviceNum", d.get("deviceNum"), "device_name", d.get("deviceName"),
                    "top_up_money", String.format("%.2f", money), "top_up_time", now("yyyy-MM-dd HH:mm:ss"),
                    "buyDays", buy, "giveDay", give, "sumDays", buy + give, "type", req.str("type"),
                    "goodsId", req.str("goodsId"), "payWay", req.str("payWay"), "status", "unpaid"));
            return Db.row("runingNum", runing, "topUpId", Db.text(id), "toRealName", "小艾净水服务", "toUserId", 0,
                    "notifyservicename", "XiaoAiService", "notifytransname", "topUpNotify",
                    "notifyparameters", StubServer.GSON.toJson(Db.row("runingNum", runing)));
        });
        s.on("XiaoAiService", "findTopUpList", req -> {
            settle(req.db);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : req.db.where("water_topups", "userId", req.str("userId"))) {
                if (!"paid".equals(t.get("status"))) continue;
                list.add(Db.row("runing_num", t.get("runing_num"), "realName", t.get("realName"), "top_up_money", t.get("top_up_money"),
                        "device_name", deviceName(req.db, t.get("deviceNum"), t.get("device_name")), "device_num", t.get("deviceNum"),
                        "top_up_time", t.get("top_up_time")));
            }
            Collections.reverse(list);
            return Db.row("payList", list);
        });
        s.on("XiaoAiService", "findReturnDeviceList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : req.db.where("water_devices", "ownerId", req.str("userId"))) {
                if (req.db.first("water_returns", "deviceNum", d.get("deviceNum")) != null) continue;
                list.add(Db.row("device_num", d.get("deviceNum"), "device_name", d.get("deviceName"), "margin_money", Db.text(d.get("margin_money"))));
            }
            return Db.row("deviceList", list);
        });
        s.on("XiaoAiService", "addReturnOrder", req -> {
            Map<String, Object> d = device(req);
            if (!Db.text(d.get("ownerId")).equals(req.str("userId"))) throw new StubServer.Fail("该设备不属于您");
            if (req.db.first("water_returns", "deviceNum", d.get("deviceNum")) != null) throw new StubServer.Fail("该设备已申请退机");
            req.db.insert("water_returns", Db.row("userId", req.integer("userId", -1), "realName", req.str("realName"),
                    "deviceNum", d.get("deviceNum"), "margin_money", d.get("margin_money"), "status", "申请中",
                    "createtime", now("yyyy-MM-dd HH:mm:ss")));
            return null;
        });
    }
}
