/* Part of the server stand-in (see StubServer): communities, house verification and authorisations. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommunityArea {

    /** addIDInfo's userType (1 family, 2 owner, 3 tenant) to the stored role (0 tenant, 1 family, 2 owner). */
    static int role(int userType) {
        return userType == 3 ? 0 : userType;
    }

    static String address(Db db, Map<String, Object> room) {
        Map<String, Object> estate = db.first("estates", "id", room.get("estateId"));
        return estate.get("estateName") + " " + room.get("building") + room.get("unit") + room.get("room");
    }

    static Map<String, Object> user(Req req, String key) throws StubServer.Fail {
        Map<String, Object> user = req.db.first("users", "id", req.str(key));
        if (user == null) throw new StubServer.Fail("该用户不存在");
        return user;
    }

    static void register(StubServer s) {
        s.on("CommunityService", "queryDistricy", req -> {
            List<Map<String, Object>> list;
            int type = req.integer("type", 1);
            if (type == 1) list = req.db.table("provinces");
            else if (type == 2) list = req.db.where("cities", "provincesId", req.str("provinceId"));
            else list = req.db.where("areas", "cityId", req.str("cityId"));
            return Db.row("resultList", list);
        });
        s.on("CommunityService", "queryEstateList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : req.db.where("estates", "areasName", req.str("areasName"))) {
                if (e.get("cityName").equals(req.str("cityName"))) list.add(Db.row("estateId", e.get("id"), "estateName", e.get("estateName")));
            }
            return Db.row("estateInfo", list);
        });
        s.on("CommunityService", "addMyEstate", req -> {
            Map<String, Object> user = user(req, "userId");
            Map<String, Object> estate = req.db.first("estates", "id", req.str("estateId"));
            if (estate == null) throw new StubServer.Fail("请选择小区");
            for (Map<String, Object> ue : req.db.where("user_estates", "userId", user.get("id"))) {
                if (Db.text(ue.get("estateId")).equals(Db.text(estate.get("id")))) throw new StubServer.Fail("您已添加过该小区");
            }
            join(req.db, user, estate.get("id"));
            return Db.row("estateId", estate.get("id"), "estateName", estate.get("estateName"),
                    "provincesName", estate.get("provincesName"), "cityName", estate.get("cityName"), "areasName", estate.get("areasName"));
        });
        s.on("CommunityService", "queryMyEstate", req -> {
            Map<String, Object> user = user(req, "userId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> ue : req.db.where("user_estates", "userId", user.get("id"))) {
                Map<String, Object> estate = req.db.first("estates", "id", ue.get("estateId"));
                list.add(Db.row("estateId", estate.get("id"), "estateName", estate.get("estateName"),
                        "isDefault", Db.text(estate.get("id")).equals(Db.text(user.get("default_community"))) ? 1 : 0));
            }
            return Db.row("myEstateList", list);
        });
        s.on("CommunityService", "editDefaultEstate", req -> {
            Map<String, Object> user = user(req, "userId");
            Map<String, Object> mine = null;
            for (Map<String, Object> ue : req.db.where("user_estates", "userId", user.get("id"))) {
                boolean chosen = Db.text(ue.get("estateId")).equals(req.str("estateId"));
                ue.put("isDefault", chosen ? 1 : 0);
                if (chosen) mine = ue;
            }
            if (mine == null) throw new StubServer.Fail("请先添加该小区");
            setDefault(user, req.db.first("estates", "id", mine.get("estateId")));
            return null;
        });
        s.on("CommunityService", "queryBuildingNoList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : req.db.where("buildings", "estateId", req.str("estateId"))) {
                list.add(Db.row("buildingId", b.get("id"), "buildingName", b.get("buildingName")));
            }
            return Db.row("resultList", list);
        });
        s.on("CommunityService", "queryUnitNoList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> r : req.db.where("rooms", "buildingId", req.str("buildingId"))) {
                if (!seen.contains(r.get("unit"))) {
                    seen.add((String) r.get("unit"));
                    list.add(Db.row("unitNum", r.get("unit")));
                }
            }
            return Db.row("resultList", list);
        });
        s.on("CommunityService", "queryRoomNoList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : req.db.where("rooms", "buildingId", req.str("buildingId"))) {
                if (r.get("unit").equals(req.str("unitNum"))) list.add(Db.row("roomNum", r.get("room")));
            }
            return Db.row("resultList", list);
        });
        s.on("CommunityService", "addIDInfo", req -> {
            Map<String, Object> user = user(req, "userId");
            Map<String, Object> room = null;
            for (Map<String, Object> r : req.db.where("rooms", "buildingId", req.str("buildingId"))) {
                if (r.get("unit").equals(req.str("unitNum")) && r.get("room").equals(req.str("roomNum"))) room = r;
            }
            if (room == null || !Db.text(room.get("estateId")).equals(req.str("estateId"))) throw new StubServer.Fail("请选择门牌号");
            int role = role(req.integer("userType", 0));
            if (role < 0 || role > 2) throw new StubServer.Fail("请选择身份");
            for (Map<String, Object> v : req.db.where("verifications", "userId", user.get("id"))) {
                if (Db.text(v.get("roomId")).equals(Db.text(room.get("id"))) && !"3".equals(Db.text(v.get("status")))) {
                    throw new StubServer.Fail("您已提交过该房屋的认证");
                }
            }
            boolean ownerKnown = false;
            for (Map<String, Object> v : req.db.where("verifications", "roomId", room.get("id"))) {
                if ("2".equals(Db.text(v.get("userType"))) && "1".equals(Db.text(v.get("status")))) ownerKnown = true;
            }
            // family members and tenants of a house with a verified owner wait for the owner's approval
            int status = role != 2 && ownerKnown ? 0 : 1;
            req.db.insert("verifications", Db.row("userId", user.get("id"), "estateId", room.get("estateId"), "roomId", room.get("id"),
                    "userType", role, "realName", req.str("realName"), "idcode", req.str("idCode"), "status", status));
            user.put("realname", req.str("realName"));
            user.put("idcode", req.str("idCode"));
            boolean added = false;
            for (Map<String, Object> ue : req.db.where("user_estates", "userId", user.get("id"))) {
                if (Db.text(ue.get("estateId")).equals(Db.text(room.get("estateId")))) added = true;
            }
            if (!added) join(req.db, user, room.get("estateId"));
            return new StubServer.Ok(status == 0 ? "提交成功，等待业主审核" : "认证成功", null);
        });
        s.on("UserImpService", "getHouseAuthority", req -> {
            Map<String, Object> user = user(req, "userid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> v : req.db.where("verifications", "userId", user.get("id"))) {
                if ("1".equals(Db.text(v.get("status")))) {
                    list.add(Db.row("address", address(req.db, req.db.first("rooms", "id", v.get("roomId"))), "user_type", v.get("userType")));
                }
            }
            return Db.row("houseAuthorityList", list, "idcode", user.get("idcode"), "realName", user.get("realname"));
        });
        s.on("UserImpService", "getHouseAccreditList", req -> {
            Map<String, Object> user = user(req, "userid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> own : req.db.where("verifications", "userId", user.get("id"))) {
                if (!"2".equals(Db.text(own.get("userType"))) || !"1".equals(Db.text(own.get("status")))) continue;
                for (Map<String, Object> v : req.db.where("verifications", "roomId", own.get("roomId"))) {
                    if (v == own) continue;
                    int role = ((Number) v.get("userType")).intValue();
                    // shown as 1 family, 2 tenant, 3 owner
                    list.add(Db.row("id", v.get("id"), "name", v.get("realName"), "type", role == 0 ? 2 : role == 1 ? 1 : 3, "status", v.get("status")));
                }
            }
            return Db.row("houseAccreditList", list);
        });
        s.on("UserImpService", "editHouseAccredit", req -> {
            Map<String, Object> user = user(req, "userid");
            Map<String, Object> v = req.db.first("verifications", "id", req.str("accreditId"));
            boolean owner = false;
            if (v != null) {
                for (Map<String, Object> own : req.db.where("verifications", "roomId", v.get("roomId"))) {
                    if (Db.text(own.get("userId")).equals(Db.text(user.get("id"))) && "2".equals(Db.text(own.get("userType")))
                            && "1".equals(Db.text(own.get("status")))) owner = true;
                }
            }
            if (!owner) throw new StubServer.Fail("您不是该房屋的业主");
            int status = req.integer("status", -1);
            if (status != 1 && status != 3) throw new StubServer.Fail("操作无效");
            v.put("status", status);
            return new StubServer.Ok(status == 1 ? "已同意" : "已取消授权", null);
        });
    }

    /** Adds the estate to the user's estates, and makes it the default when it is the user's first. */
    static void join(Db db, Map<String, Object> user, Object estateId) {
        boolean first = ((Number) user.get("default_community")).intValue() <= 0;
        db.insert("user_estates", Db.row("userId", user.get("id"), "estateId", estateId, "isDefault", first ? 1 : 0));
        if (first) setDefault(user, db.first("estates", "id", estateId));
    }

    static void setDefault(Map<String, Object> user, Map<String, Object> estate) {
        user.put("default_community", estate.get("id"));
        user.put("default_community_name", estate.get("estateName"));
        user.put("province_name", estate.get("provincesName"));
        user.put("city_name", estate.get("cityName"));
        user.put("area_name", estate.get("areasName"));
    }
}
