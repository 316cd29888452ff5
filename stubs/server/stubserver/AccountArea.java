/* Part of the server stand-in (see StubServer): accounts, log-in, registration, passwords, the Mine tab and app updates. */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountArea {
    static void register(StubServer s) {
        s.on("UserService", "loginUser", req -> {
            Map<String, Object> user = req.db.first("users", "phone", req.required("username", "请输入手机号"));
            if (user == null) throw new StubServer.Fail("该用户不存在");
            if (!req.str("password").equals(user.get("password"))) throw new StubServer.Fail("用户名或密码错误");
            Map<String, Object> out = new LinkedHashMap<>(user);
            out.remove("password");
            out.remove("deal_pwd");
            // the app keeps the balance as a whole number
            out.put("remain_money", (int) Math.floor(((Number) user.get("remain_money")).doubleValue()));
            return Db.row("user", out);
        });
        s.on("UserService", "registerUser", req -> {
            String phone = req.required("username", "请输入手机号");
            if (req.db.first("users", "phone", phone) != null) throw new StubServer.Fail("该手机号已注册");
            if (req.str("password").length() < 6) throw new StubServer.Fail("密码至少6位");
            req.server.checkSmsCode(phone, req.str("chekcCode"));
            Map<String, Object> user = req.db.insert("users", Db.row("phone", phone, "password", req.str("password"),
                    "username", phone, "realname", "", "idcode", "", "image_url", "", "token", "token-" + phone,
                    "default_community", -1, "default_community_name", "", "default_status", -1, "deal_valid", -1,
                    "deal_pwd", "", "remain_money", 0.0, "province_name", "", "city_name", "", "area_name", ""));
            return Db.row("userid", user.get("id"));
        });
        s.on("UserService", "forgetPass", req -> {
            String phone = req.required("phone", "请输入手机号");
            Map<String, Object> user = req.db.first("users", "phone", phone);
            if (user == null) throw new StubServer.Fail("该用户不存在");
            if (req.str("newpassword").length() < 6) throw new StubServer.Fail("密码至少6位");
            req.server.checkSmsCode(phone, req.str("chekcCode"));
            user.put("password", req.str("newpassword"));
            return null;
        });
        s.on("UserService", "addUserHeadImg", req -> {
            Map<String, Object> user = req.db.first("users", "id", req.str("userid"));
            if (user == null) return new StubServer.Raw(Db.row("code", 1, "text", "该用户不存在", "path", ""));
            if (req.files.isEmpty()) return new StubServer.Raw(Db.row("code", 1, "text", "请选择图片", "path", ""));
            Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
            String path;
            try {
                path = req.server.keepFile(file.getKey(), file.getValue());
            } catch (java.io.IOException e) {
                return new StubServer.Raw(Db.row("code", 1, "text", "上传失败", "path", ""));
            }
            user.put("image_url", path);
            return new StubServer.Raw(Db.row("code", 0, "text", "上传成功", "path", path));
        });
        s.on("CommunityService", "findUserTypeAndCoin", req -> {
            Map<String, Object> user = req.db.first("users", "id", req.str("userid"));
            if (user == null) throw new StubServer.Fail("该用户不存在");
            int status = -1;
            for (Map<String, Object> v : req.db.where("verifications", "userId", user.get("id"))) {
                if (Db.text(v.get("estateId")).equals(req.str("estateid")) && "1".equals(Db.text(v.get("status")))) {
                    status = Math.max(status, ((Number) v.get("userType")).intValue());
                }
            }
            user.put("default_status", status);
            return Db.row("remain_money", String.format("%.2f", ((Number) user.get("remain_money")).doubleValue()),
                    "realName", user.get("realname"), "userStatus", status);
        });
        s.on("MessageService", "findAppUpdateInfo", req -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> v : req.db.where("app_versions", "systemType", req.str("systemType"))) {
                if (latest == null || ((Number) v.get("code")).intValue() > ((Number) latest.get("code")).intValue()) latest = v;
            }
            if (latest == null) throw new StubServer.Fail("没有版本信息");
            boolean isUser = req.db.first("users", "id", req.str("userid")) != null;
            List<Map<String, Object>> estates = req.db.where("user_estates", "userId", req.str("userid"));
            return Db.row("updateMessage", latest.get("updateMessage"),
                    "updateInfo", Db.row("app_path", latest.get("app_path"), "is_must", latest.get("is_must"), "code", latest.get("code")),
                    "estateCount", estates.size(),
                    "houseCount", req.db.where("verifications", "userId", req.str("userid")).size(),
                    "showFlag", isUser ? 0 : 1);
        });
        s.on("UserImpService", "getAdvertisingInfo", req -> {
            String city = req.has("cityName") ? req.str("cityName") : "北京市";
            return Db.row("cityName", city, "advertisingInfo", req.db.where("adverts", "cityName", city));
        });
    }
}
