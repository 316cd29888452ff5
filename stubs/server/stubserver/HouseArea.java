/*
 * Part of the server stand-in (see StubServer): the transactions of houses for rent and sale.
 * Tables (data/house.json): house_listings (sellType 1 rent / 2 sale, estateId from core's
 * estates, verify 1 while waiting for review; only reviewed ones, verify 0, are searched),
 * house_estates (average price per m² of an estate: the estates where the house service is open),
 * house_room_areas (floor area of core's rooms), house_evaluates (viewing comments) and
 * house_see_orders (viewings and rent requests). core's estates keep the longitude in coordinate_x
 * and the latitude in coordinate_y; the house screens read coordinate_x as the latitude, so the
 * replies swap them. Listing photos are drawn at start into the upload folder and served there.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class HouseArea {

    private static final List<String> HOUSE_TYPES = Arrays.asList("1室1厅", "2室1厅", "3室1厅", "3室2厅", "4室1厅", "4室2厅", "5室1厅", "5室2厅");

    static void register(StubServer s) {
        drawPhotos(s);
        for (int t = 1; t <= 2; t++) {
            final int type = t;
            String service = type == 1 ? "RantHouseAppService" : "SellHouseAppService";
            String word = type == 1 ? "Rant" : "Sell";
            s.on(service, type == 1 ? "getRantEstateListByName" : "getEstateListByName", req -> {
                String name = req.str("estateName").trim();
                return Db.row("estateList", estates(req, type, e -> !name.isEmpty() && Db.text(e.get("estateName")).contains(name), false));
            });
            s.on(service, "query" + word + "EstateInfoList", req -> {
                double s0 = req.number("left_down_x", 0), w0 = req.number("left_down_y", 0);
                double n0 = req.number("right_up_x", 0), e0 = req.number("right_up_y", 0);
                return Db.row("estateList", estates(req, type, e -> {
                    double lat = ((Number) e.get("coordinate_y")).doubleValue(), lng = ((Number) e.get("coordinate_x")).doubleValue();
                    return lat >= s0 && lat <= n0 && lng >= w0 && lng <= e0;
                }, true));
            });
            s.on(service, "query" + word + "HouseMessageList", req -> {
                String name = req.str("estateName");
                List<String> ids = req.has("estateids") ? Arrays.asList(req.str("estateids").split(",")) : null;
                List<Map<String, Object>> rows = listings(req, type, l -> {
                    if (ids != null && !ids.contains(Db.text(l.get("estateId")))) return false;
                    return name.isEmpty() || estateName(req.db, l).contains(name);
                });
                return Db.row("houseList", rowsOf(req, Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10))));
            });
            s.on(service, "query" + word + "HouseMessageByUserid", req -> {
                Map<String, Object> user = CommunityArea.user(req, "userid");
                List<Map<String, Object>> rows = req.db.select("house_listings", l -> ((Number) l.get("sellType")).intValue() == type
                        && Db.text(l.get("userId")).equals(Db.text(user.get("id"))));
                Collections.reverse(rows);
                return Db.row("houseList", rowsOf(req, Db.page(rows, req.integer("startIndex", 1), req.integer("pageSize", 10))));
            });
            s.on(service, "query" + word + "HouseMessageById", req -> detail(req, listing(req, type)));
            s.on(service, type == 1 ? "addRantHouseInfo" : "addSellHouseInfo", req -> addListing(req, type));
        }
        s.on("RantHouseAppService", "addSeeHouseOrder", req -> {
            Map<String, Object> l = listing(req, req.integer("actionType", 1) == 1 ? 1 : 2);
            if (((Number) l.get("verify")).intValue() != 0) throw new StubServer.Fail("该房源正在审核中，暂不能预约");
            String phone = req.required("phone", "请填写联系电话");
            for (Map<String, Object> o : req.db.where("house_see_orders", "listingId", l.get("id"))) {
                if (phone.equals(o.get("phone"))) throw new StubServer.Fail("您已预约过该房源，请等待经纪人联系");
            }
            req.db.insert("house_see_orders", Db.row("listingId", l.get("id"), "actionType", req.integer("actionType", 1),
                    "realname", req.str("realname"), "phone", phone, "callType", req.integer("callType", 1), "createtime", now()));
            return new StubServer.Ok(req.integer("actionType", 1) == 1 ? "租房申请已提交，经纪人会尽快与您联系" : "预约看房成功，经纪人会尽快与您联系", null);
        });
        s.on("RantHouseAppService", "queryEstateInfoByUserid", req -> {
            Map<String, Object> user = CommunityArea.user(req, "userid");
            List<Map<String, Object>> estates = new ArrayList<>();
            Map<String, Object> estate = req.db.first("estates", "id", user.get("default_community"));
            if (estate != null) estates.add(Db.row("estate_name", estate.get("estateName"), "estateid", estate.get("id")));
            return Db.row("estateList", estates, "houseList", myRooms(req, user, user.get("default_community"), "price_sum"));
        });
        s.on("RantHouseAppService", "queryHouseInfoByEstateid", req ->
                Db.row("houseList", myRooms(req, CommunityArea.user(req, "userid"), req.str("estateid"), "sum_price")));
        s.on("SellHouseServiceWeb", "queryCityList", req -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Map<String, Object> c : req.db.table("cities")) {
                boolean open = !req.db.select("estates", e -> Db.text(e.get("cityName")).equals(Db.text(c.get("cityName")))
                        && req.db.first("house_estates", "estateId", e.get("id")) != null).isEmpty();
                if (open) cities.add(Db.row("id", Db.text(c.get("cityId")), "name", c.get("cityName")));
            }
            return Db.row("resultList", cities);
        });
        s.on("SellHouseServiceWeb", "queryAllEstateList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : req.db.where("estates", "cityName", req.str("cityName").trim())) {
                Map<String, Object> price = req.db.first("house_estates", "estateId", e.get("id"));
                if (price != null) list.add(Db.row("id", Db.text(e.get("id")), "name", e.get("estateName"), "price_m", price.get("price_m")));
            }
            return Db.row("resultList", list);
        });
    }

    private static Map<String, Object> listing(Req req, int type) throws StubServer.Fail {
        Map<String, Object> l = req.db.first("house_listings", "id", req.str("sell_id"));
        if (l == null || ((Number) l.get("sellType")).intValue() != type) throw new StubServer.Fail("该房源不存在或已下架");
        return l;
    }

    private static String estateName(Db db, Map<String, Object> listing) {
        Map<String, Object> e = db.first("estates", "id", listing.get("estateId"));
        return e == null ? "" : Db.text(e.get("estateName"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Reviewed listings of the type that pass the request's filters and the test, newest first. */
    private static List<Map<String, Object>> listings(Req req, int type, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = req.db.select("house_listings", l -> ((Number) l.get("sellType")).intValue() == type
                && ((Number) l.get("verify")).intValue() == 0 && filters(req, type, l) && test.test(l));
        Collections.reverse(rows);
        return rows;
    }

    /** The filters of the house search: every one sent must match (a list of options matches any of them). */
    private static boolean filters(Req req, int type, Map<String, Object> l) {
        double money = Double.parseDouble(Db.text(l.get(type == 1 ? "rant_price" : "sum_price")));
        double area = ((Number) l.get("floor_area")).doubleValue();
        if (req.has("startMoney") && money < req.number("startMoney", 0)) return false;
        if (req.has("endMoney") && money > req.number("endMoney", 0)) return false;
        if (req.has("start_floor_area") && area < req.number("start_floor_area", 0)) return false;
        if (req.has("end_floor_area") && area > req.number("end_floor_area", 0)) return false;
        for (String key : new String[]{"orientation", "remodel_condition", "heating_mode", "floor_type"}) {
            if (req.has(key) && !options(req, key).contains(Db.text(l.get(key)))) return false;
        }
        if (req.has("hourse_type")) {
            String ht = Db.text(l.get("hourse_type"));
            List<String> wanted = options(req, "hourse_type");
            if (!wanted.contains(ht) && !(wanted.contains("其它") && !HOUSE_TYPES.contains(ht))) return false;
        }
        if (req.has("is_lift") && !options(req, "is_lift").contains(((Number) l.get("is_lift")).intValue() == 1 ? "有电梯" : "无电梯")) return false;
        if (req.has("labelname") && Collections.disjoint(options(req, "labelname"), (List<?>) l.get("labels"))) return false;
        return true;
    }

    private static List<String> options(Req req, String key) {
        return Arrays.asList(req.str(key).split(","));
    }

    /** The estates passing the test that have reviewed listings matching the filters (all of them when withHouses is false). */
    private static List<Map<String, Object>> estates(Req req, int type, Predicate<Map<String, Object>> test, boolean withHouses) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : req.db.select("estates", test)) {
            int sum = listings(req, type, l -> Db.text(l.get("estateId")).equals(Db.text(e.get("id")))).size();
            if (sum == 0 && withHouses) continue;
            list.add(Db.row("id", e.get("id"), "estate_name", e.get("estateName"), "house_sum", sum,
                    "coordinate_x", Db.text(e.get("coordinate_y")), "coordinate_y", Db.text(e.get("coordinate_x"))));
        }
        return list;
    }

    private static String photo(Req req, Object listingId, int n) {
        return req.server.url() + "/files/house_" + Db.text(listingId) + "_" + n + ".png";
    }

    private static List<Map<String, Object>> rowsOf(Req req, List<Map<String, Object>> listings) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : listings) {
            rows.add(Db.row("id", l.get("id"), "imp_path", ((Number) l.get("photos")).intValue() > 0 ? photo(req, l.get("id"), 1) : "",
                    "estate_name", estateName(req.db, l), "hourse_type", l.get("hourse_type"), "floor_area", Db.text(l.get("floor_area")),
                    "orientation", l.get("orientation"), "rant_price", Db.text(l.get("rant_price")), "sum_price", Db.text(l.get("sum_price")),
                    "remodel_condition", l.get("remodel_condition"), "verify", l.get("verify")));
        }
        return rows;
    }

    private static Map<String, Object> detail(Req req, Map<String, Object> l) {
        Map<String, Object> info = Db.row("estate_name", estateName(req.db, l), "hourse_type", l.get("hourse_type"),
                "floor_area", Db.text(l.get("floor_area")), "remodel_condition", l.get("remodel_condition"), "orientation", l.get("orientation"),
                "house_evaluate", l.get("house_evaluate"), "finish_time", l.get("finish_time"), "is_lift", l.get("is_lift"),
                "createtime", l.get("createtime"), "use_mess", l.get("use_mess"), "floor_type", l.get("floor_type"));
        if (((Number) l.get("sellType")).intValue() == 1) {
            info.putAll(Db.row("rant_price", Db.text(l.get("rant_price")), "rent_type", l.get("rent_type"), "pay_type", l.get("pay_type")));
        } else {
            double area = ((Number) l.get("floor_area")).doubleValue(), sum = Double.parseDouble(Db.text(l.get("sum_price")));
            info.putAll(Db.row("sum_price", Db.text(l.get("sum_price")), "frist_pay", Db.text(l.get("frist_pay")),
                    "price", area > 0 ? String.valueOf(Math.round(sum * 10000 / area)) : ""));
        }
        List<Map<String, Object>> evaluates = new ArrayList<>(), photos = new ArrayList<>(), labels = new ArrayList<>();
        for (Map<String, Object> e : req.db.where("house_evaluates", "listingId", l.get("id"))) {
            evaluates.add(Db.row("client_realname", e.get("client_realname"), "ondata_time", e.get("ondata_time"), "see_house_comment", e.get("see_house_comment")));
        }
        for (int n = 1; n <= ((Number) l.get("photos")).intValue(); n++) photos.add(Db.row("imp_path", photo(req, l.get("id"), n)));
        for (Object label : (List<?>) l.get("labels")) labels.add(Db.row("label_name", label));
        return Db.row("houseInfo", info, "evaluateList", evaluates, "impList", photos, "labelList", labels);
    }

    /** The user's verified rooms in the estate, with the estate's average price and the estimate (万) under sumKey. */
    private static List<Map<String, Object>> myRooms(Req req, Map<String, Object> user, Object estateId, String sumKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> price = req.db.first("house_estates", "estateId", estateId);
        for (Map<String, Object> v : req.db.where("verifications", "userId", user.get("id"))) {
            Map<String, Object> room = req.db.first("rooms", "id", v.get("roomId"));
            if (room == null || !Db.text(room.get("estateId")).equals(Db.text(estateId)) || !"1".equals(Db.text(v.get("status")))) continue;
            Map<String, Object> area = req.db.first("house_room_areas", "roomId", room.get("id"));
            String priceM = price == null ? "" : Db.text(price.get("price_m"));
            String sum = price == null || area == null ? "" : String.format(Locale.US, "%.1f",
                    Double.parseDouble(priceM) * ((Number) area.get("floor_area")).doubleValue() / 10000);
            list.add(Db.row("room_num", Db.text(room.get("building")) + room.get("unit") + room.get("room"),
                    "houseid", room.get("id"), "price_m", priceM, sumKey, sum));
        }
        return list;
    }

    /** A listing the user hands in: it waits for review (verify 1) and shows in the user's own listings. */
    private static Object addListing(Req req, int type) throws StubServer.Fail {
        Map<String, Object> user = CommunityArea.user(req, "userid");
        Map<String, Object> estate = req.db.first("estates", "id", req.str("estateid"));
        if (estate == null) throw new StubServer.Fail("请选择所在小区");
        String houseNum = req.required("house_num", "请选择房屋地址");
        double money = req.number("money", 0);
        if (money <= 0) throw new StubServer.Fail("请输入正确的价格");
        Map<String, Object> room = null; // the room named house_num: houseid stays the default room when another is picked
        for (Map<String, Object> r : req.db.where("rooms", "estateId", estate.get("id"))) {
            if (houseNum.equals(Db.text(r.get("building")) + r.get("unit") + r.get("room"))) room = r;
        }
        Map<String, Object> area = room == null ? null : req.db.first("house_room_areas", "roomId", room.get("id"));
        String amount = money == Math.rint(money) ? String.valueOf((long) money) : String.valueOf(money);
        Map<String, Object> l = Db.row("sellType", type, "estateId", estate.get("id"), "userId", user.get("id"),
                "roomId", room == null ? -1 : room.get("id"), "house_num", houseNum, "hourse_type", "", "floor_area", area == null ? 0 : area.get("floor_area"),
                "orientation", "", "remodel_condition", "", "heating_mode", "", "floor_type", "", "is_lift", 0, "labels", new ArrayList<>(),
                "house_evaluate", "", "finish_time", "", "use_mess", "普通住宅", "createtime", now(), "photos", 0, "verify", 1,
                "phone", req.str("phone"), "user_realname", req.str("user_realname"));
        if (type == 1) l.putAll(Db.row("rant_price", amount, "rent_type", 1, "pay_type", 1));
        else l.putAll(Db.row("sum_price", amount, "frist_pay", String.format(Locale.US, "%.1f", money * 0.3)));
        req.db.insert("house_listings", l);
        return new StubServer.Ok("提交成功，审核通过后即可在平台展示", null);
    }

    /** Draws each listing's photos (a plain house picture) into the upload folder, served under /files/. */
    private static void drawPhotos(StubServer s) {
        Color[] colors = {new Color(0x8FB3D9), new Color(0xA8C98F), new Color(0xD9B38F)};
        for (Map<String, Object> l : s.db.table("house_listings")) {
            for (int n = 1; n <= ((Number) l.get("photos")).intValue(); n++) {
                BufferedImage img = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(colors[(n - 1) % colors.length]);
                g.fillRect(0, 0, 480, 320);
                g.setColor(new Color(0xB5523B));
                g.fillPolygon(new int[]{120, 240, 360}, new int[]{140, 50, 140}, 3);
                g.setColor(new Color(0xF2EEE6));
                g.fillRect(140, 140, 200, 140);
                g.setColor(new Color(0x6B4E3D));
                g.fillRect(220, 200, 40, 80);
                g.dispose();
                try {
                    ImageIO.write(img, "png", new File(s.uploadDir(), "house_" + Db.text(l.get("id")) + "_" + n + ".png"));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
