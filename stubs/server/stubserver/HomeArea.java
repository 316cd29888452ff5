/* Part of the server stand-in (see StubServer): the transactions of the home page, notices, hubs and web pages. */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeArea {

    static void register(StubServer s) {
        // The home tab (userid -1 or 0 when logged out): banners of all and of the user's community,
        // greeting, promoted good, and the community's latest notices for the marquee.
        s.on("UserImpService", "findAppShowMessage", req -> {
            Map<String, Object> user = req.db.first("users", "id", req.str("userid"));
            String estateId = user == null ? "-1" : Db.text(user.get("default_community"));
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> b : req.db.table("home_banners")) {
                if ("0".equals(Db.text(b.get("estateId"))) || estateId.equals(Db.text(b.get("estateId")))) {
                    banners.add(Db.row("top_img", b.get("top_img"), "to_url", b.get("to_url")));
                }
            }
            String greeting = greeting(user);
            List<Map<String, Object>> messages = new ArrayList<>();
            if (user != null) {
                for (Map<String, Object> n : notices(req.db, estateId)) {
                    if (messages.size() == 5) break;
                    messages.add(Db.row("type_name", typeName(n), "title", n.get("title")));
                }
            }
            return Db.row("top_infos", banners,
                    "top_info", Db.row("top_img", banners.isEmpty() ? "" : banners.get(0).get("top_img"), "top_message", greeting),
                    "activity_info", activity(req.db),
                    "showMessage", greeting,
                    "messageList", messages);
        });
        // The community notice board, newest first; startIndex is the page number.
        s.on("MessageService", "queryNoticeList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : Db.page(notices(req.db, req.str("estateid")), req.integer("startIndex", 1), req.integer("pageSize", 10))) {
                list.add(Db.row("id", n.get("id"), "title", n.get("title"), "realname", n.get("realname"), "createtime", n.get("createtime")));
            }
            return Db.row("noticeInfoList", list);
        });
        // A page of the web view: a notice (category 107, by id) or the page kept for the category.
        s.on("MessageService", "findWebPageInfo", req -> {
            if (req.integer("category", 0) == 107) {
                Map<String, Object> n = req.db.first("notices", "id", req.str("id"));
                if (n == null) throw new StubServer.Fail("该公告不存在");
                return Db.row("title", "公告详情", "content", "<h3>" + html(n.get("title")) + "</h3><p>" + html(n.get("realname"))
                        + " " + html(n.get("createtime")) + "</p><p>" + html(n.get("content")) + "</p>");
            }
            Map<String, Object> page = req.db.first("web_pages", "category", req.str("category"));
            if (page == null || !page.containsKey("content")) throw new StubServer.Fail("该页面暂未开放");
            return Db.row("title", page.get("title"), "content", page.get("content"));
        });
        // The notice detail's GET (opt=4): one notice by id.
        s.on("opt", "4", req -> {
            Map<String, Object> n = req.db.first("notices", "id", req.str("id"));
            if (n == null) throw new StubServer.Fail("该公告不存在");
            return Db.row("noticeInfo", n);
        });
        // 生活百事通: the address of the knowledge pages.
        s.on("MessageService", "findKnowledgeAllUrl", req -> {
            Map<String, Object> page = req.db.first("web_pages", "category", 130);
            if (page == null) throw new StubServer.Fail("该页面暂未开放");
            return Db.row("url", page.get("url"));
        });
        // The user's own messages and, as typeOne 3, the notices of the default community; newest first.
        s.on("MessageService", "findMessagePushList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : req.db.where("push_messages", "userId", req.str("userId"))) {
                list.add(Db.row("id", m.get("id"), "typeOne", m.get("typeOne"), "typeTwo", m.get("typeTwo"),
                        "content", m.get("content"), "createtime", m.get("createtime")));
            }
            for (Map<String, Object> n : notices(req.db, req.str("estateId"))) {
                list.add(Db.row("id", n.get("id"), "typeOne", 3, "typeTwo", n.get("typeFlag"),
                        "content", n.get("title"), "createtime", n.get("createtime")));
            }
            list.sort(Comparator.comparing((Map<String, Object> m) -> Db.text(m.get("createtime"))).reversed());
            return Db.row("messagePushList", list);
        });
        // Whether a payment project (1 water, 2 electricity, 3 gas, 4 property fee, 5 phone top-up) is open.
        s.on("MobilePayService", "getProjectOpenStatus", req -> {
            Map<String, Object> project = req.db.first("pay_projects", "type", req.str("type"));
            if (project == null) throw new StubServer.Fail("未知的缴费项目");
            int status = ((Number) project.get("status")).intValue();
            return status == 1 ? Db.row("status", 1) : new StubServer.Ok(project.get("name") + "暂未开通，敬请期待", Db.row("status", status));
        });
        // Communities whose name holds the text searched for.
        s.on("CommunityService", "findEstateInfo", req -> {
            String name = req.str("estateName").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : req.db.table("estates")) {
                if (Db.text(e.get("estateName")).contains(name)) list.add(Db.row("estateId", e.get("id"), "estateName", e.get("estateName")));
            }
            return Db.row("estateInfo", list);
        });
    }

    /** The notices of a community, newest first. */
    private static List<Map<String, Object>> notices(Db db, String estateId) {
        List<Map<String, Object>> list = db.where("notices", "estateId", estateId);
        list.sort(Comparator.comparing((Map<String, Object> n) -> Db.text(n.get("createtime"))).reversed());
        return list;
    }

    private static String typeName(Map<String, Object> notice) {
        return "2".equals(Db.text(notice.get("typeFlag"))) ? "政府公告" : "物业公告";
    }

    private static String greeting(Map<String, Object> user) {
        if (user == null) return "您好，欢迎使用社区服务";
        String name = Db.text(user.get("realname")).isEmpty() ? Db.text(user.get("username")) : Db.text(user.get("realname"));
        String community = Db.text(user.get("default_community_name"));
        return community.isEmpty() ? name + "，欢迎回来" : name + "，欢迎回到" + community;
    }

    /** The promoted good (the first home_activities row), with the good's ids from the goods table. */
    private static Map<String, Object> activity(Db db) {
        Map<String, Object> chosen = db.table("home_activities").get(0);
        Map<String, Object> good = db.first("goods", "standardId", chosen.get("standardId"));
        return Db.row("activity_title", chosen.get("activity_title"), "activity_content", chosen.get("activity_content"),
                "activity_button_name", chosen.get("activity_button_name"),
                "goods_img", good == null ? "" : good.get("image_path"),
                "goods_id", good == null ? 0 : good.get("product_id"),
                "standard_id", chosen.get("standardId"),
                "shop_id", good == null ? 0 : good.get("shop_id"));
    }

    private static String html(Object text) {
        return Db.text(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
    }
}
