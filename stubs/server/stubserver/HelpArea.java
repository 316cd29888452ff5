/*
 * Part of the server stand-in (see StubServer): neighbour help and suggestions.
 * help_releases: posts (type 1 help wanted, 2 donation, 3 shared resource; status 0 pending review,
 * 2 in progress, 6 closed by the author, 7 rejected); new posts pass review at once, as there is
 * no review desk here. help_applies: offers on a post (status 2 waiting, 1 accepted, 0 refused).
 * help_coins: each user's coins; accepting an offer moves the post's helpMoney from the author to
 * the helper (for a shared resource from the applicant to the author) and writes a help_records
 * row for each side (moneyType 3 paid, 4 earned). advices + advice_images: suggestions (status 0
 * open, 1 answered). List replies carry "count", the rows of the page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class HelpArea {

    static void register(StubServer s) {
        s.on("HelpService", "queryHelpAndUserInfo", req -> {
            String type = req.str("type");
            List<Map<String, Object>> rows = req.db.select("help_releases", r -> Db.text(r.get("type")).equals(type)
                    && (req.has("userId") ? same(r.get("userId"), req.str("userId"))
                    : same(r.get("estateId"), req.str("estateId")) && (!req.has("status") || same(r.get("status"), req.str("status")))));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : page(req, rows)) {
                list.add(Db.row("helpReleaseId", r.get("id"), "status", r.get("status"), "title", r.get("title"),
                        "content", r.get("content"), "createtime", r.get("createtime"), "helpMoney", r.get("helpMoney"),
                        "releaseName", name(req.db, r.get("userId")),
                        "applyNum", req.db.where("help_applies", "helpReleaseId", r.get("id")).size()));
            }
            return Db.row("count", list.size(), "helpInfoList", list);
        });
        s.on("HelpService", "addHelpReleaseInfo", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userId");
            int estateId = ((Number) user.get("default_community")).intValue();
            if (estateId <= 0) throw new StubServer.Fail("请先选择小区");
            int type = req.integer("type", 0);
            if (type < 1 || type > 3) throw new StubServer.Fail("请选择发布类型");
            if (req.str("title").trim().isEmpty() || req.str("content").trim().isEmpty()) throw new StubServer.Fail("请填写标题和内容");
            int helpMoney = req.integer("helpMoney", 0);
            if (helpMoney < 0) throw new StubServer.Fail("优币数量不正确");
            req.db.insert("help_releases", Db.row("userId", user.get("id"), "estateId", estateId, "type", type,
                    "title", req.str("title"), "content", req.str("content"), "helpMoney", helpMoney,
                    "planNum", req.integer("planNum", 10), "releaseType", req.integer("releaseType", 1), "status", 2,
                    "createtime", FeeArea.now()));
            return new StubServer.Ok("发布成功", null);
        });
        s.on("HelpService", "editCloseHelpInfo", req -> {
            Map<String, Object> post = post(req.db, req.str("helpReleaseId"));
            int status = ((Number) post.get("status")).intValue();
            if (status == 6) throw new StubServer.Fail("该信息已关闭");
            if (status == 7) throw new StubServer.Fail("该信息未通过审核");
            post.put("status", 6);
            return new StubServer.Ok("已关闭", null);
        });
        s.on("HelpService", "editGoHelp", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userId");
            Map<String, Object> post = post(req.db, req.str("helpReleaseId"));
            if (same(post.get("userId"), Db.text(user.get("id")))) throw new StubServer.Fail("不能申请自己发布的信息");
            if (!same(post.get("status"), "2")) throw new StubServer.Fail("该信息当前不在互助中");
            List<Map<String, Object>> applies = req.db.where("help_applies", "helpReleaseId", post.get("id"));
            for (Map<String, Object> a : applies) {
                if (same(a.get("userId"), Db.text(user.get("id")))) throw new StubServer.Fail("您已经申请过了，请等待对方处理");
            }
            if (applies.size() >= ((Number) post.get("planNum")).intValue()) throw new StubServer.Fail("申请人数已满");
            req.db.insert("help_applies", Db.row("helpReleaseId", post.get("id"), "userId", user.get("id"), "status", 2,
                    "createtime", FeeArea.now()));
            return new StubServer.Ok("申请成功，请等待对方确认", null);
        });
        s.on("HelpService", "queryHelpPersonList", req -> {
            post(req.db, req.str("helpReleaseId"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : page(req, req.db.where("help_applies", "helpReleaseId", req.str("helpReleaseId")))) {
                Map<String, Object> u = req.db.first("users", "id", a.get("userId"));
                list.add(Db.row("helpApplyId", a.get("id"), "status", a.get("status"), "applyName", name(req.db, a.get("userId")),
                        "applyMobile", u == null ? "" : u.get("phone")));
            }
            return Db.row("count", list.size(), "helpPersonList", list);
        });
        s.on("HelpService", "addAgreeHelp", req -> {
            Map<String, Object> apply = waitingApply(req);
            Map<String, Object> post = post(req.db, Db.text(apply.get("helpReleaseId")));
            if (!same(post.get("status"), "2")) throw new StubServer.Fail("该信息当前不在互助中");
            boolean resource = same(post.get("type"), "3");
            Object payer = resource ? apply.get("userId") : post.get("userId");
            Object payee = resource ? post.get("userId") : apply.get("userId");
            int money = ((Number) post.get("helpMoney")).intValue();
            Map<String, Object> from = coins(req.db, payer);
            if (((Number) from.get("coins")).intValue() < money) {
                throw new StubServer.Fail(resource ? "对方优币不足" : "您的优币不足");
            }
            Map<String, Object> to = coins(req.db, payee);
            from.put("coins", ((Number) from.get("coins")).intValue() - money);
            to.put("coins", ((Number) to.get("coins")).intValue() + money);
            String time = FeeArea.now();
            req.db.insert("help_records", Db.row("userId", payer, "helpReleaseId", post.get("id"), "moneyType", 3,
                    "helpMoney", money, "otherUserId", payee, "createtime", time));
            req.db.insert("help_records", Db.row("userId", payee, "helpReleaseId", post.get("id"), "moneyType", 4,
                    "helpMoney", money, "otherUserId", payer, "createtime", time));
            apply.put("status", 1);
            return new StubServer.Ok("已接受", null);
        });
        s.on("HelpService", "editRejectHelp", req -> {
            waitingApply(req).put("status", 0);
            return new StubServer.Ok("已拒绝", null);
        });
        s.on("HelpService", "queryHelpRecordList", req -> {
            CommunityArea.user(req, "userId");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : page(req, req.db.where("help_records", "userId", req.str("userId")))) {
                Map<String, Object> post = req.db.first("help_releases", "id", r.get("helpReleaseId"));
                Map<String, Object> other = req.db.first("users", "id", r.get("otherUserId"));
                list.add(Db.row("title", post.get("title"), "content", post.get("content"), "createtime", r.get("createtime"),
                        "helpMoney", r.get("helpMoney"), "moneyType", r.get("moneyType"),
                        "applyName", name(req.db, r.get("otherUserId")), "applyMobile", other == null ? "" : other.get("phone")));
            }
            return Db.row("count", list.size(), "resultList", list);
        });

        // ---- suggestions
        s.on("AdviceService", "addMessageAdvice", req -> {
            Map<String, Object> user = req.db.first("users", "id", req.str("userId"));
            if (user == null) return upload(1, "该用户不存在");
            if (req.str("content").trim().isEmpty()) return upload(1, "请填写意见或建议");
            Map<String, Object> advice = req.db.insert("advices", Db.row("userId", user.get("id"), "content", req.str("content"),
                    "source", req.str("source"), "adviceTarget", req.str("adviceTarget"), "status", 0, "createtime", FeeArea.now(),
                    "backPerson", "", "backtime", "", "backMessage", ""));
            for (String url : keepFiles(req)) {
                req.db.insert("advice_images", Db.row("adviceId", advice.get("id"), "image_url", url));
            }
            return upload(0, "提交成功");
        });
        s.on("AdviceService", "queryMessageAdviceList", req -> {
            CommunityArea.user(req, "userId");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : page(req, req.db.where("advices", "userId", req.str("userId")))) {
                list.add(Db.row("id", a.get("id"), "content", a.get("content"), "createtime", a.get("createtime"), "status", a.get("status")));
            }
            return Db.row("count", list.size(), "messageAdviceList", list);
        });
        s.on("AdviceService", "queryMessageAdviceInfo", req -> {
            Map<String, Object> a = req.db.first("advices", "id", req.str("messageAdviceId"));
            if (a == null) throw new StubServer.Fail("该意见建议不存在");
            List<Object> images = new ArrayList<>();
            for (Map<String, Object> i : req.db.where("advice_images", "adviceId", a.get("id"))) {
                images.add(Db.row("image_url", url(req, i.get("image_url"))));
            }
            return Db.row("messageAdviceInfo", Db.row("content", a.get("content"), "status", a.get("status"),
                    "createtime", a.get("createtime"), "backPerson", a.get("backPerson"), "backtime", a.get("backtime"),
                    "backMessage", a.get("backMessage")), "imageList", images);
        });
    }

    static boolean same(Object value, String text) {
        return Db.text(value).equals(text);
    }

    /** Newest first, one page (startIndex is the page number, from 1). */
    static List<Map<String, Object>> page(Req req, List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        return Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10));
    }

    /** The real name, or the user name while no real name is known. */
    static String name(Db db, Object userId) {
        Map<String, Object> u = db.first("users", "id", userId);
        if (u == null) return "";
        String real = Db.text(u.get("realname"));
        return real.isEmpty() ? Db.text(u.get("username")) : real;
    }

    private static Map<String, Object> post(Db db, String id) throws StubServer.Fail {
        Map<String, Object> post = db.first("help_releases", "id", id);
        if (post == null) throw new StubServer.Fail("该信息不存在");
        return post;
    }

    private static Map<String, Object> waitingApply(Req req) throws StubServer.Fail {
        Map<String, Object> apply = req.db.first("help_applies", "id", req.str("helpApplyId"));
        if (apply == null) throw new StubServer.Fail("该申请不存在");
        if (!same(apply.get("status"), "2")) throw new StubServer.Fail("该申请已处理");
        return apply;
    }

    private static Map<String, Object> coins(Db db, Object userId) {
        Map<String, Object> row = db.first("help_coins", "userId", userId);
        return row != null ? row : db.insert("help_coins", Db.row("userId", userId, "coins", 0));
    }

    /** Keeps the uploaded files of the request (named by their base name) and gives their URLs. */
    static List<String> keepFiles(Req req) throws StubServer.Fail {
        List<String> urls = new ArrayList<>();
        try {
            for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                urls.add(req.server.keepFile(f.getKey().substring(f.getKey().lastIndexOf('/') + 1), f.getValue()));
            }
        } catch (java.io.IOException e) {
            throw new StubServer.Fail("文件保存失败");
        }
        return urls;
    }

    /** Seed pictures are stored as "/files/name", served by this server. */
    static String url(Req req, Object stored) {
        String u = Db.text(stored);
        return u.startsWith("/") ? req.server.url() + u : u;
    }

    /** UploadPic.action answers {"code":..,"text":..} (lower case), not the Return envelope. */
    static StubServer.Raw upload(int code, String text) {
        return new StubServer.Raw(Db.row("code", code, "text", text));
    }
}
