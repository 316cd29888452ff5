/*
 * Part of the server stand-in (see StubServer): repairs.
 * repairs: one report per row (status 0 new, 1 dispatched, 2 in repair, 3 done, 4 rated, 5 void,
 * 6 owner-reported waiting dispatch, 7 waiting for the owner's payment); the workers' side is not
 * part of the app, so statuses 1, 2 and 7 come from the seed data. repair_images: pictures, or one
 * video (imageExtendName ".mp4") with its thumbnail as shrinkImpUrl. repair_maintains: service items.
 * Money: repair_money due, discounts_money off, end_pay_money = what the owner pays.
 * Payment goes through the fee area's checkout (comeSource 9, bussinessType "14"): payRepairs opens
 * the payment order (pay_orderid), and a paid inner_orders row for it moves the repair from 7 to 3
 * when the repair is next read.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class RepairArea {

    static void register(StubServer s) {
        s.on("RepairsService", "getRoomListByUserid", req -> {
            CommunityArea.user(req, "userid");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> v : req.db.where("verifications", "userId", req.str("userid"))) {
                Map<String, Object> room = req.db.first("rooms", "id", v.get("roomId"));
                if (!HelpArea.same(v.get("status"), "1") || room == null) continue;
                Map<String, Object> estate = req.db.first("estates", "id", room.get("estateId"));
                list.add(Db.row("estateid", room.get("estateId"), "building_name", room.get("building"),
                        "unit_num", room.get("unit"), "room_num", room.get("room"),
                        "address", Db.text(estate.get("estateName")) + room.get("building") + room.get("unit") + room.get("room")));
            }
            if (list.isEmpty()) throw new StubServer.Fail("您还没有通过认证的房屋，请先进行房屋认证");
            return Db.row("roomList", list);
        });
        s.on("RepairsService", "addRepairsInfo", req -> {
            Map<String, Object> user = req.db.first("users", "id", req.str("reportUserId"));
            if (user == null) return HelpArea.upload(1, "该用户不存在");
            if (req.str("RepairContent").trim().isEmpty()) return HelpArea.upload(1, "请填写报修内容");
            if (!DoorArea.resident(req.db, req.str("reportUserId"), req.integer("estateId", 0))) {
                return HelpArea.upload(1, "请先进行房屋认证");
            }
            Map<String, Object> repair = req.db.insert("repairs", Db.row("estateId", req.integer("estateId", 0),
                    "reportUserId", user.get("id"), "content", req.str("RepairContent"), "linkman", req.str("reportRealName"),
                    "reportPhone", req.str("reportPhone"), "address", req.str("address"), "building_name", req.str("building_name"),
                    "unit_num", req.str("unit_num"), "room_num", req.str("room_num"), "repairTime", FeeArea.now(), "status", 0,
                    "repairName", "", "repairPhone", "", "repairLevel", 0, "serviceAttitude", 0, "clientele_revert", "",
                    "repair_money", 0.0, "discounts_money", 0.0, "end_pay_money", 0.0, "pay_orderid", ""));
            String video = null, picture = null;
            List<String> names = new ArrayList<>(req.files.keySet());
            List<String> urls = HelpArea.keepFiles(req);
            for (int i = 0; i < names.size(); i++) {
                if (names.get(i).toLowerCase().endsWith(".mp4")) video = urls.get(i);
                else picture = urls.get(i);
            }
            if (video != null) {
                req.db.insert("repair_images", Db.row("repairsId", repair.get("id"), "imageUrl", video,
                        "imageExtendName", ".mp4", "shrinkImpUrl", picture == null ? "" : picture));
            } else {
                for (int i = 0; i < names.size(); i++) {
                    String n = names.get(i);
                    req.db.insert("repair_images", Db.row("repairsId", repair.get("id"), "imageUrl", urls.get(i),
                            "imageExtendName", n.contains(".") ? n.substring(n.lastIndexOf('.')) : "", "shrinkImpUrl", urls.get(i)));
                }
            }
            return HelpArea.upload(0, "报修已提交");
        });
        s.on("RepairsService", "findRepairsList", req -> {
            CommunityArea.user(req, "userId");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : HelpArea.page(req, req.db.where("repairs", "reportUserId", req.str("userId")))) {
                settle(req.db, r);
                list.add(Db.row("id", r.get("id"), "estateId", r.get("estateId"), "content", r.get("content"),
                        "status", r.get("status"), "repairTime", r.get("repairTime")));
            }
            return Db.row("count", list.size(), "resultList", list);
        });
        s.on("RepairsService", "findRepairsInfo", req -> {
            Map<String, Object> r = repair(req.db, req.str("repairsId"));
            settle(req.db, r);
            Map<String, Object> info = Db.row();
            for (String k : new String[]{"status", "content", "linkman", "repairTime", "repairName", "repairPhone", "repairLevel",
                    "serviceAttitude", "clientele_revert", "repair_money", "discounts_money", "end_pay_money"}) {
                info.put(k, r.get(k));
            }
            List<Object> images = new ArrayList<>();
            for (Map<String, Object> i : req.db.where("repair_images", "repairsId", r.get("id"))) {
                images.add(Db.row("imageUrl", HelpArea.url(req, i.get("imageUrl")), "imageExtendName", i.get("imageExtendName"),
                        "shrinkImpUrl", HelpArea.url(req, i.get("shrinkImpUrl"))));
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> m : req.db.where("repair_maintains", "repairsId", r.get("id"))) {
                items.add(Db.row("subclass_name", m.get("subclass_name"), "project_price", m.get("project_price"),
                        "num", m.get("num"), "price", m.get("price"), "note", m.get("note")));
            }
            return Db.row("repairsInfo", info, "imageList", images, "maintainList", items);
        });
        s.on("RepairsService", "editRepairsStatus", req -> {
            Map<String, Object> r = repair(req.db, req.str("repairsId"));
            settle(req.db, r);
            int now = ((Number) r.get("status")).intValue();
            int to = req.integer("status", -1);
            if (to == 5) {
                if (now != 0 && now != 6) throw new StubServer.Fail("维修已受理，不能放弃报修");
            } else if (to == 4) {
                if (now != 3) throw new StubServer.Fail("维修完成后才能评价");
                int level = req.integer("repairLevel", 0), attitude = req.integer("serviceAttitude", 0);
                if (level < 1 || level > 5 || attitude < 1 || attitude > 5) throw new StubServer.Fail("请填写评分");
                String revert = req.str("clientele_revert");
                if (revert.length() > 20) throw new StubServer.Fail("评价内容不能超过20字");
                r.put("repairLevel", level);
                r.put("serviceAttitude", attitude);
                r.put("clientele_revert", revert);
            } else if (to == 3) {
                if (now != 7) throw new StubServer.Fail("该报修不在待付款状态");
                if (FeeArea.num(r.get("end_pay_money")) > 0) throw new StubServer.Fail("请先支付维修费用");
            } else {
                throw new StubServer.Fail("不支持的操作");
            }
            r.put("status", to);
            return new StubServer.Ok(to == 5 ? "已放弃报修" : to == 4 ? "评价成功" : "已确认", null);
        });
        s.on("RepairsService", "payRepairs", req -> {
            Map<String, Object> r = repair(req.db, req.str("repairsId"));
            settle(req.db, r);
            if (!HelpArea.same(r.get("status"), "7")) throw new StubServer.Fail("该报修不在待付款状态");
            if (Db.text(r.get("pay_orderid")).isEmpty()) {
                r.put("pay_orderid", "BX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", (Integer) r.get("id")));
            }
            Map<String, Object> estate = req.db.first("estates", "id", r.get("estateId"));
            return Db.row("orderId", r.get("pay_orderid"), "realName", HelpArea.name(req.db, r.get("reportUserId")),
                    "toUserId", 0,
                    "toRealName", (estate == null ? "" : Db.text(estate.get("estateName"))) + "物业维修",
                    "notifyservicename", "RepairsService", "notifytransname", "findRepairsInfo",
                    "notifyparameters", "{\"repairsId\":" + r.get("id") + "}");
        });
    }

    private static Map<String, Object> repair(Db db, String id) throws StubServer.Fail {
        Map<String, Object> r = db.first("repairs", "id", id);
        if (r == null) throw new StubServer.Fail("报修信息不存在");
        return r;
    }

    /** A repair waiting for payment whose payment order the checkout has paid in full is done (3). */
    private static void settle(Db db, Map<String, Object> r) {
        if (!HelpArea.same(r.get("status"), "7") || Db.text(r.get("pay_orderid")).isEmpty()) return;
        for (Map<String, Object> o : db.where("inner_orders", "orderId", r.get("pay_orderid"))) {
            if ("14".equals(Db.text(o.get("bussinessType"))) && "paid".equals(o.get("status"))
                    && FeeArea.num(o.get("money")) >= FeeArea.num(r.get("end_pay_money")) - 0.001) {
                r.put("status", 3);
                return;
            }
        }
    }
}
