/*
 * Part of the server stand-in (see StubServer): the transactions of door access, keys, visitors and
 * the intercom (XgBuildingService, LingLingAPPService, ChuangJuService, DoorLockService). Tables
 * (data/door.json): door_companies (the lock company of an estate: company_id 1 LLing, 2 door star,
 * 3 ChuangJu, 4 ZenroLio locks, 6 Hainiao controllers), doors (per estate: lock_name, address,
 * sn_code = machine code, sn_code_pwd = lock password / SDK key, ly_mac, secret_key, card_num for
 * the Bluetooth readers), door_keys (a user's right to a door: userType -1 authorised, 0 tenant,
 * 1 family, 2 owner; valid_time yyyy-MM-dd; is_default = chosen entrance), open_codes (the QR
 * codes and door passwords handed out), guests (visitor passes), open_logs, lock_ads (the advert
 * after an opening, per city) and hx_accounts (the intercom accounts signInHX made).
 * Opening a door answers Return.Code 1 (that is what the door screens read as "opened"); a
 * refused opening answers Code 2 with the reason. flag = the user holds a valid key in the default
 * estate, guestFlag = the user is an approved resident there.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class DoorArea {

    private static final Random RANDOM = new Random();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static StubServer.Raw reply(int code, String text) {
        return new StubServer.Raw(StubServer.envelope(code, text, null));
    }

    /** The user's default estate id, refused when the user has none. */
    static int estate(Map<String, Object> user) throws StubServer.Fail {
        int estate = ((Number) user.get("default_community")).intValue();
        if (estate <= 0) throw new StubServer.Fail("您还没有加入小区");
        return estate;
    }

    static boolean valid(Map<String, Object> key) {
        return Db.text(key.get("valid_time")).compareTo(LocalDate.now().toString()) >= 0;
    }

    /** The user's keys to doors of the estate as [key, door] pairs; only the unexpired ones when onlyValid. */
    static List<Map<String, Object>[]> keys(Db db, Object userId, int estateId, boolean onlyValid) {
        List<Map<String, Object>[]> out = new ArrayList<>();
        for (Map<String, Object> key : db.where("door_keys", "userId", userId)) {
            Map<String, Object> door = db.first("doors", "id", key.get("doorId"));
            if (door != null && Db.text(door.get("estateId")).equals(String.valueOf(estateId)) && (!onlyValid || valid(key))) {
                @SuppressWarnings("unchecked")
                Map<String, Object>[] pair = new Map[]{key, door};
                out.add(pair);
            }
        }
        return out;
    }

    static boolean resident(Db db, Object userId, int estateId) {
        for (Map<String, Object> v : db.where("verifications", "userId", userId)) {
            if (Db.text(v.get("estateId")).equals(String.valueOf(estateId)) && "1".equals(Db.text(v.get("status")))) return true;
        }
        return false;
    }

    /** A new code handed to the user (for the door, or 0 for all of them), kept in open_codes. */
    static String code(Db db, Object userId, Object doorId, String kind, String code) {
        db.insert("open_codes", Db.row("userId", userId, "doorId", doorId, "kind", kind, "code", code, "createtime", now()));
        return code;
    }

    /** Opens the door with the machine code for the user: Code 1 and a log row, or Code 2 and the reason. */
    static StubServer.Raw open(Req req, String pwd, int openType) throws StubServer.Fail {
        Map<String, Object> user = CommunityArea.user(req, "userId");
        Map<String, Object> door = req.db.first("doors", "sn_code", req.str("machineCode"));
        if (door == null) return reply(2, "未找到该门禁");
        Map<String, Object> key = null;
        for (Map<String, Object> k : req.db.where("door_keys", "userId", user.get("id"))) {
            if (Db.text(k.get("doorId")).equals(Db.text(door.get("id")))) key = k;
        }
        if (key == null) return reply(2, "您没有该门禁的开门权限");
        if (!valid(key)) return reply(2, "您的钥匙已于" + key.get("valid_time") + "到期");
        if (pwd != null && !pwd.equals(Db.text(door.get("sn_code_pwd")))) return reply(2, "门禁密码错误");
        req.db.insert("open_logs", Db.row("userId", user.get("id"), "doorId", door.get("id"), "machineCode", door.get("sn_code"),
                "openType", openType, "note", openType == 3 ? "可视对讲开门" : "远程开门", "createtime", now()));
        return reply(1, "开门成功");
    }

    /** getGuestCode of every lock company: a visitor pass valid for 24 hours, kept in guests. */
    static Object guestCode(Req req, String userKey, boolean counted, boolean withPwd) throws StubServer.Fail {
        Map<String, Object> user = CommunityArea.user(req, userKey);
        int estate = estate(user);
        if (!resident(req.db, user.get("id"), estate)) throw new StubServer.Fail("您还没有访客权限，请先认证房屋");
        String name = req.required("guest_name", "请填写访客姓名");
        String phone = req.required("guest_phone", "请填写访客手机号");
        if (!phone.matches("1\\d{10}")) throw new StubServer.Fail("访客手机号格式不正确");
        int purpose = req.integer("purpose", 0);
        if (purpose < 1 || purpose > 5) throw new StubServer.Fail("请选择访客目的");
        int number = counted ? req.integer("number", 0) : 0;
        if (counted && number <= 0) throw new StubServer.Fail("请输入有效次数");
        String estateName = Db.text(req.db.first("estates", "id", estate).get("estateName"));
        String pass = withPwd ? digits(6) : digits(8);
        LocalDateTime expire = LocalDateTime.now().plusHours(24);
        Map<String, Object> guest = req.db.insert("guests", Db.row("userId", user.get("id"), "estateId", estate,
                "guest_name", name, "guest_phone", phone, "guest_sex", req.integer("guest_sex", 1), "is_car", req.integer("is_car", 0),
                "purpose", purpose, "owner_name", req.str("owner_name"), "number", number, "used", 0, "code", pass,
                "createtime", now(), "expiretime", expire.format(TIME)));
        String text = "访客通行证\n小区：" + estateName + "\n访客：" + name + " " + phone + "\n邀请人：" + req.str("owner_name")
                + "\n通行码：" + pass + "\n有效期至：" + expire.format(TIME) + (counted ? "\n可用次数：" + number : "") + "\n";
        String path;
        try {
            path = req.server.keepFile("guest_" + guest.get("id") + ".txt", text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new StubServer.Fail("访客码生成失败");
        }
        guest.put("codePath", path);
        return withPwd ? Db.row("pwd", pass, "codePath", path) : Db.row("codePath", path);
    }

    static void register(StubServer s) {
        s.on("XgBuildingService", "getEstateCompany", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userid");
            int estate = estate(user);
            Map<String, Object> company = req.db.first("door_companies", "estateId", estate);
            if (company == null) throw new StubServer.Fail("您所在的小区暂未开通门禁");
            return Db.row("flag", keys(req.db, user.get("id"), estate, true).isEmpty() ? 0 : 1,
                    "guestFlag", resident(req.db, user.get("id"), estate) ? 1 : 0,
                    "lockInfo", Db.row("company_id", company.get("company_id"), "company_name", company.get("company_name"), "estateId", estate));
        });
        s.on("XgBuildingService", "getOpenDoorCode", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userid");
            List<Map<String, Object>[]> keys = keys(req.db, user.get("id"), estate(user), true);
            if (keys.isEmpty()) throw new StubServer.Fail("您还没有开门权限");
            Map<String, Object>[] chosen = keys.get(0);
            for (Map<String, Object>[] k : keys) if ("1".equals(Db.text(k[0].get("is_default")))) chosen = k;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object>[] k : keys) {
                list.add(Db.row("id", k[1].get("id"), "address", k[1].get("address"), "is_default", k == chosen ? 1 : 0));
            }
            return Db.row("code", code(req.db, user.get("id"), chosen[1].get("id"), "qrcode", "XG" + chosen[1].get("sn_code") + digits(10)),
                    "info", Db.row("address", chosen[1].get("address")), "list", list);
        });
        s.on("XgBuildingService", "editDefaultDoor", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userid");
            Map<String, Object>[] chosen = null;
            for (Map<String, Object>[] k : keys(req.db, user.get("id"), estate(user), true)) {
                if (Db.text(k[1].get("id")).equals(req.str("id"))) chosen = k;
            }
            if (chosen == null) throw new StubServer.Fail("您没有该门禁的开门权限");
            for (Map<String, Object>[] k : keys(req.db, user.get("id"), estate(user), false)) k[0].put("is_default", k[0] == chosen[0] ? 1 : 0);
            return Db.row("code", code(req.db, user.get("id"), chosen[1].get("id"), "qrcode", "XG" + chosen[1].get("sn_code") + digits(10)));
        });
        s.on("XgBuildingService", "getGuestCode", req -> guestCode(req, "userid", false, false));

        s.on("LingLingAPPService", "getUserOpenDoorMess", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userid");
            List<String> sdkKeys = new ArrayList<>();
            for (Map<String, Object>[] k : keys(req.db, user.get("id"), estate(user), true)) sdkKeys.add(Db.text(k[1].get("sn_code_pwd")));
            if (sdkKeys.isEmpty()) throw new StubServer.Fail("您还没有开门权限");
            return Db.row("sdkkeys", String.join(",", sdkKeys), "twoCode", code(req.db, user.get("id"), 0, "qrcode", "LL" + user.get("id") + digits(12)));
        });
        s.on("LingLingAPPService", "getGuestCode", req -> guestCode(req, "userid", true, false));
        s.on("LingLingAPPService", "getGuestListByUserid", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userid");
            List<Map<String, Object>> guests = req.db.where("guests", "userId", user.get("id"));
            Collections.reverse(guests);
            String now = now();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : Db.page(guests, req.integer("startIndex", 1), req.integer("pageSize", 10))) {
                int number = ((Number) g.get("number")).intValue();
                boolean valid = now.compareTo(Db.text(g.get("expiretime"))) < 0 && (number == 0 || ((Number) g.get("used")).intValue() < number);
                list.add(Db.row("guest_name", g.get("guest_name"), "guest_phone", g.get("guest_phone"), "guest_sex", g.get("guest_sex"),
                        "openTime", Db.text(g.get("createtime")).substring(0, 16), "purpose", g.get("purpose"), "timeType", valid ? 1 : 0));
            }
            return Db.row("guestList", list);
        });

        s.on("ChuangJuService", "findAllDoorList", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object>[] k : keys(req.db, user.get("id"), estate(user), true)) {
                list.add(Db.row("id", Db.text(k[1].get("id")), "lock_name", k[1].get("lock_name"), "sn_code", k[1].get("sn_code")));
            }
            if (list.isEmpty()) throw new StubServer.Fail("您还没有开门权限");
            String today = LocalDate.now().toString(), pwd = null;
            for (Map<String, Object> c : req.db.where("open_codes", "userId", user.get("id"))) {
                if ("password".equals(c.get("kind")) && Db.text(c.get("createtime")).startsWith(today)) pwd = Db.text(c.get("code"));
            }
            if (pwd == null) pwd = code(req.db, user.get("id"), 0, "password", digits(8));
            return Db.row("openCode", pwd, "list", list);
        });
        s.on("ChuangJuService", "openDoorByMachine", req -> open(req, null, req.integer("type", 1)));
        s.on("ChuangJuService", "getMachineInfo", req -> {
            Map<String, Object> door = req.db.first("doors", "sn_code", req.str("lyXh"));
            if (door == null || !door.containsKey("ly_mac")) throw new StubServer.Fail(-1, "未找到该设备");
            return Db.row("cardNum", door.get("card_num"), "lyMac", door.get("ly_mac"), "lyXh", door.get("sn_code"), "secretKey", door.get("secret_key"));
        });
        s.on("ChuangJuService", "getGuestCode", req -> guestCode(req, "userId", true, false));
        s.on("ChuangJuService", "signInHX", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userId");
            if (req.db.first("hx_accounts", "userId", user.get("id")) != null) return reply(0, "环信账号已存在");
            req.db.insert("hx_accounts", Db.row("userId", user.get("id"), "username", Db.text(user.get("id")), "createtime", now()));
            return reply(1, "环信账号注册成功");
        });

        s.on("DoorLockService", "findAllDoorList", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userId");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object>[] k : keys(req.db, user.get("id"), estate(user), false)) {
                Map<String, Object> door = k[1];
                list.add(Db.row("doorId", k[0].get("id"), "address", door.get("address"), "is_default", k[0].get("is_default"),
                        "lock_name", door.get("lock_name"), "lock_type", door.get("lock_type"), "sn_code", door.get("sn_code"),
                        "sn_code_pwd", door.get("sn_code_pwd"), "userType", k[0].get("userType"), "valid_time", k[0].get("valid_time"),
                        "estate_id", door.get("estateId")));
            }
            return Db.row("doorInfoList", list);
        });
        s.on("DoorLockService", "openDoorByMachine", req -> open(req, req.str("machinePwd"), req.integer("type", 1)));
        s.on("DoorLockService", "addOpenDoorLogs", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userId");
            String machine = req.required("machineCode", "缺少门禁编号");
            Map<String, Object> door = req.db.first("doors", "sn_code", machine);
            req.db.insert("open_logs", Db.row("userId", user.get("id"), "doorId", door == null ? 0 : door.get("id"), "machineCode", machine,
                    "openType", req.integer("openType", 4), "note", req.str("note"), "createtime", now()));
            return null;
        });
        s.on("DoorLockService", "findLockImgInfo", req -> {
            Map<String, Object> ad = req.db.first("lock_ads", "cityName", req.str("cityName"));
            return Db.row("imgInfo", Db.row("img_url", ad == null ? "" : ad.get("img_url"), "to_url", ad == null ? "" : ad.get("to_url")));
        });
        s.on("DoorLockService", "getGuestCode", req -> guestCode(req, "userid", false, true));
    }
}
