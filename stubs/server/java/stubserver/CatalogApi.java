package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Cities, business districts, sites (stores), car types and the products (a car type at a site,
 * with its daily price and stock), start-up ads, home activities, help, version, comments.
 */
final class CatalogApi {

    /** Order statuses that hold a car: submitted, accepted, waiting, in use, settling. */
    static final int[] LIVE = {0, 1, 4, 5, 6};

    private CatalogApi() {
    }

    static void register(StubServer s) {
        s.on(CatalogApi::cities, "city/mall/get_list", "city/get_list");
        s.on(CatalogApi::districts, "city/mall/bd/get_list");
        s.on(r -> products(r, false), "product/app/get_list");
        s.on(r -> products(r, true), "product/app/recommend");
        s.on(CatalogApi::productDetail, "product/app/get_detail");
        s.on(CatalogApi::siteDetail, "scsite/app/get_detail");
        s.on(CatalogApi::sites, "site/get_sites");
        s.on(r -> marks(r, r.any("site_id", "siteid", "group_id")), "mark/mall/get_list");
        s.on(CatalogApi::ads, "activities/ad/banner/get_ad_info");
        s.on(CatalogApi::home, "activities/mall/get_list");
        s.on(r -> {
            JsonObject out = new JsonObject();
            out.add("activities", r.st.list("banners").deepCopy());
            return out;
        }, "activities/mall/popup_home");
        s.on(CatalogApi::version, "system/mall/version/check_zuche", "common/check_version");
        s.on(CatalogApi::brands, "config/brand_cfg.json");
        s.on(r -> {
            JsonObject out = new JsonObject();
            out.add("categories", r.st.list("help_categories").deepCopy());
            return out;
        }, "worksheet/help/category/get_list_app");
        s.on(r -> {
            JsonObject out = new JsonObject();
            out.add("contents", select(r.st.list("help_contents"), "help_category_id", r.s("help_category_id")));
            return out;
        }, "worksheet/help/content/get_list_app");
        s.on(r -> {
            JsonObject out = new JsonObject();
            out.add("value", r.st.list("chat_menu").deepCopy());
            return out;
        }, "system/environment/get_value");
    }

    // ---- helpers shared with the other areas ----

    /** Parses "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd" or epoch milliseconds; null when none fits. */
    static Date time(String s) {
        if (s == null || s.isEmpty()) return null;
        if (s.matches("\\d{10,13}")) return new Date(s.length() == 10 ? Long.parseLong(s) * 1000 : Long.parseLong(s));
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm"}) {
            try {
                SimpleDateFormat fmt = new SimpleDateFormat(f);
                fmt.setLenient(false);
                return fmt.parse(s);
            } catch (ParseException ignored) {
                // next form
            }
        }
        return null;
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }

    /** Rental days: every started 24 hours counts, at least one. */
    static int days(Date start, Date end) {
        long ms = end.getTime() - start.getTime();
        return (int) Math.max(1, (ms + 24L * 3600_000 - 60_000) / (24L * 3600_000));
    }

    /** Whole amounts as integers, others with two decimals (the beans read some amounts as Int). */
    static JsonPrimitive num(double v) {
        double m = State.money(v);
        return m == Math.rint(m) ? new JsonPrimitive((long) m) : new JsonPrimitive(m);
    }

    static JsonArray select(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || (o.has(key) && value.equals(o.get(key).getAsString()))) out.add(o.deepCopy());
        }
        return out;
    }

    static JsonObject product(State st, String id) {
        return st.find("products", "id", id);
    }

    static JsonObject carType(State st, JsonObject product) {
        return st.find("car_types", "id", product.get("car_type_id").getAsString());
    }

    static JsonObject site(State st, String id) {
        return st.find("sites", "id", id);
    }

    /** The product's stock less the live orders that overlap [start, end). */
    static int available(State st, JsonObject product, Date start, Date end, String exceptOrder) {
        int left = product.get("stock").getAsInt();
        String id = product.get("id").getAsString();
        for (JsonObject o : st.orders.values()) {
            if (!id.equals(o.get("site_car_type_id").getAsString()) || o.get("orderid").getAsString().equals(exceptOrder)) continue;
            if (!live(o.get("status").getAsInt())) continue;
            Date os = time(o.get("start_time").getAsString());
            Date oe = time(o.get("end_time").getAsString());
            if (start == null || end == null || (os.before(end) && oe.after(start))) left--;
        }
        return left;
    }

    static boolean live(int status) {
        for (int s : LIVE) if (s == status) return true;
        return false;
    }

    /** Daily prices of [start, end): one entry a rental day, dated by the day it starts on. */
    static JsonObject prices(JsonObject product, Date start, Date end) {
        double price = product.get("price").getAsDouble();
        JsonObject p = new JsonObject();
        p.add("avg", num(price));
        p.add("avg_final", num(price));
        p.add("day", num(price));
        JsonArray others = new JsonArray();
        if (start != null && end != null) {
            int days = days(start, end);
            Calendar c = Calendar.getInstance();
            c.setTime(start);
            for (int i = 0; i < days; i++) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                JsonObject d = new JsonObject();
                d.add("day", num(price));
                d.add("price", num(price));
                d.addProperty("start_time", date);
                d.addProperty("end_time", date);
                others.add(d);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            p.addProperty("days", days);
            p.add("total", num(price * days));
        }
        p.add("others", others);
        return p;
    }

    /** A site view's car types with pics as the old car-type beans (ix CarBean) read them: an object {pic1}. */
    static void oldPics(JsonObject siteView) {
        for (JsonElement t : siteView.getAsJsonArray("car_types")) {
            JsonObject pics = new JsonObject();
            pics.add("pic1", t.getAsJsonObject().getAsJsonArray("pics").get(0));
            t.getAsJsonObject().add("pics", pics);
        }
    }

    /** A site as the SiteBean reads it; with a product, that product's price and count for the dates. */
    static JsonObject siteView(State st, JsonObject site, JsonObject product, Date start, Date end) {
        JsonObject s = site.deepCopy();
        String id = site.get("id").getAsString();
        JsonObject city = st.find("cities", "id", site.get("city_id").getAsString());
        s.addProperty("site_id", id);
        s.addProperty("siteid", id);
        s.addProperty("site_name", site.get("name").getAsString());
        s.addProperty("cityid", site.get("city_id").getAsString());
        s.addProperty("area_id", site.get("city_id").getAsString());
        s.addProperty("area", city.get("city").getAsString());
        s.addProperty("city", city.get("city").getAsString());
        s.addProperty("site_phone", site.get("phone").getAsString());
        s.addProperty("contact", site.get("phone").getAsString());
        s.addProperty("send_service_description", site.get("radius").getAsInt() > 0 ? "支持送车上门" : "不支持送车上门");
        JsonArray icons = new JsonArray();
        for (JsonElement t : site.getAsJsonArray("tags")) icons.add(t);
        s.add("icon_tags", icons);
        // The kind of place (old site pickers group the non-OTHER ones as stations/airports).
        if (!s.has("category")) s.addProperty("category", "OTHER");
        if (product != null) {
            s.addProperty("car_type_id", product.get("id").getAsString());
            s.addProperty("count", available(st, product, start, end, null));
            s.add("prices", prices(product, start, end));
        } else {
            int count = 0;
            JsonArray types = new JsonArray();
            for (JsonElement e : st.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!id.equals(p.get("site_id").getAsString())) continue;
                count += available(st, p, start, end, null);
                types.add(productView(st, p, start, end, null));
            }
            s.addProperty("count", count);
            s.add("car_types", types);
        }
        int n = 0;
        double sum = 0;
        JsonArray recent = new JsonArray();
        for (JsonElement m : allMarks(st)) {
            JsonObject mk = m.getAsJsonObject();
            if (id.equals(mk.get("site_id").getAsString())) {
                n++;
                sum += mk.get("rate").getAsInt();
                recent.add(mk.deepCopy());
            }
        }
        // The store's reviews, newest first (the store page shows the first); the store is its own group.
        JsonArray newest = new JsonArray();
        for (int i = recent.size() - 1; i >= 0; i--) newest.add(recent.get(i));
        if (!s.has("group_id")) s.addProperty("group_id", id);
        JsonObject mark = new JsonObject();
        mark.addProperty("num", n);
        mark.addProperty("total_num", n);
        mark.addProperty("total", n);
        mark.addProperty("rate", n == 0 ? "0" : String.format("%.1f", sum / n));
        mark.addProperty("rate0", n == 0 ? 0 : sum / n);
        for (int k = 1; k <= 3; k++) mark.addProperty("rate" + k, average(st, id, "rate" + k));
        mark.add("marks", newest);
        s.add("mark", mark);
        s.addProperty("comments", String.valueOf(n));
        return s;
    }

    /** A product (car type at a site) as CartypesBean reads it: id = the product (site car type) id. */
    static JsonObject productView(State st, JsonObject product, Date start, Date end, JsonObject from) {
        JsonObject t = carType(st, product).deepCopy();
        JsonObject site = site(st, product.get("site_id").getAsString());
        t.addProperty("id", product.get("id").getAsInt());
        t.addProperty("site_car_type_id", product.get("id").getAsString());
        t.addProperty("car_type_id", product.get("car_type_id").getAsString());
        t.add("site", siteView(st, site, product, start, end));
        t.getAsJsonObject("site").addProperty("return_site_id", site.get("id").getAsString());
        t.add("return_site", siteView(st, site, product, start, end));
        t.add("prices", prices(product, start, end));
        t.addProperty("count", available(st, product, start, end, null));
        t.addProperty("non_rent", available(st, product, start, end, null) > 0 ? 0 : 1);
        JsonObject pics = new JsonObject();
        pics.addProperty("pic", t.getAsJsonArray("pics").get(0).getAsString());
        pics.addProperty("pic1", t.getAsJsonArray("pics").get(0).getAsString());
        t.add("pic", t.getAsJsonArray("pics").get(0));
        t.add("service_tags", site.getAsJsonArray("service_tags").deepCopy());
        t.add("configure_tags", new JsonArray());
        t.add("activity_tags", new JsonArray());
        int distance = 0;
        if (from != null && from.has("lat") && from.has("lng")) {
            JsonObject loc = site.getAsJsonObject("location");
            distance = (int) meters(from.get("lat").getAsDouble(), from.get("lng").getAsDouble(), loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
        }
        t.addProperty("distance", distance);
        t.getAsJsonObject("site").addProperty("distance", distance);
        return t;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The city named by city_id, city or city_name (or by a site in it); null for none. */
    static JsonObject city(Req r) {
        JsonObject c = r.st.find("cities", "id", r.any("city_id", "cityid", "area_id"));
        if (c == null) c = r.st.find("cities", "city", r.any("city", "city_name", "cityName"));
        if (c == null && r.any("city", "city_name") != null) c = r.st.find("cities", "city", r.any("city", "city_name").replace("市", ""));
        return c;
    }

    // ---- handlers ----

    static JsonObject cities(Req r) {
        JsonArray all = r.st.list("cities").deepCopy();
        JsonArray hot = new JsonArray();
        for (JsonElement e : all) if (e.getAsJsonObject().get("hot").getAsInt() == 1) hot.add(e);
        JsonObject out = new JsonObject();
        out.addProperty("url", r.st.baseUrl + "city/mall/get_list");
        out.add("cfg_citys", all);
        out.add("hot_citys", hot);
        out.add("provinces", r.st.list("provinces").deepCopy());
        out.add("history_citys", new JsonArray());
        out.add("history_address", new JsonArray());
        return out;
    }

    static JsonObject districts(Req r) {
        JsonObject city = city(r);
        if (city == null) throw new Req.Fail(2, "暂未开通该城市");
        String id = city.get("id").getAsString();
        JsonArray types = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement e : select(r.st.list("biz_districts"), "city_id", id)) seen.add(e.getAsJsonObject().get("type").getAsString());
        for (String type : seen) {
            JsonArray list = new JsonArray();
            String name = null;
            for (JsonElement e : select(r.st.list("biz_districts"), "city_id", id)) {
                JsonObject d = e.getAsJsonObject();
                if (!type.equals(d.get("type").getAsString())) continue;
                name = d.get("type_name").getAsString();
                list.add(d);
            }
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("type_name", name);
            t.add("biz_districts", list);
            types.add(t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("city_id", Integer.parseInt(id));
        out.add("types", types);
        out.add("option_types", types.deepCopy());
        out.add("subways", select(r.st.list("subways"), "city_id", id));
        return out;
    }

    /** The products of a city (or a site) for the dates; recommended ones are the three cheapest available. */
    static JsonObject products(Req r, boolean recommend) {
        JsonObject city = city(r);
        String siteId = r.any("site_id", "siteid");
        Date start = time(r.any("from_time", "start_time"));
        Date end = time(r.any("to_time", "end_time"));
        if (start != null && end != null && !end.after(start)) throw new Req.Fail(2, "还车时间需晚于取车时间");
        JsonObject from = r.obj("location");
        if (from == null && city != null) from = city.getAsJsonObject("gps");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.st.list("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject site = site(r.st, p.get("site_id").getAsString());
            if (siteId != null && !siteId.equals(site.get("id").getAsString())) continue;
            if (siteId == null && city != null && !city.get("id").getAsString().equals(site.get("city_id").getAsString())) continue;
            if (recommend && available(r.st, p, start, end, null) <= 0) continue;
            list.add(p);
        }
        if (recommend) {
            list.sort((a, b) -> Double.compare(a.get("price").getAsDouble(), b.get("price").getAsDouble()));
            if (list.size() > 3) list = list.subList(0, 3);
        }
        JsonArray cartypes = new JsonArray();
        Set<String> categories = new LinkedHashSet<>();
        JsonArray brands = new JsonArray();
        Set<String> brandIds = new LinkedHashSet<>();
        for (JsonObject p : list) {
            JsonObject view = productView(r.st, p, start, end, from);
            cartypes.add(view);
            for (JsonElement c : view.getAsJsonArray("categories")) categories.add(c.getAsString());
            if (brandIds.add(view.get("brand_id").getAsString())) {
                JsonObject b = new JsonObject();
                b.add("brand_id", view.get("brand_id"));
                b.add("brand_name", view.get("brand_name"));
                brands.add(b);
            }
        }
        JsonObject conditions = new JsonObject();
        JsonArray cats = new JsonArray();
        for (String c : categories) {
            JsonObject o = new JsonObject();
            o.addProperty("name", c);
            o.addProperty("has_car", 1);
            cats.add(o);
        }
        conditions.add("categories", cats);
        conditions.add("brands", brands);
        conditions.add("icon_tags", new JsonArray());
        conditions.add("service_tags", new JsonArray());
        conditions.add("companies", new JsonArray());
        conditions.add("prices", ranges(new int[][]{{0, 150}, {150, 300}, {300, 100000}}, "元"));
        conditions.add("distances", ranges(new int[][]{{0, 3000}, {3000, 10000}, {10000, 1000000}}, "米"));
        conditions.add("capacities", ranges(new int[][]{{0, 5}, {6, 100}}, "座"));
        conditions.add("transmissions", new JsonArray());
        JsonObject out = new JsonObject();
        out.add("conditions", conditions);
        out.add("cartypes", cartypes);
        out.add("cars", cartypes.deepCopy());
        out.add("activities", new JsonArray());
        out.addProperty("app_msg", cartypes.size() == 0 ? "该城市暂无可租车辆" : "");
        out.addProperty("recommend_title", recommend ? "为您推荐" : "");
        return out;
    }

    private static JsonArray ranges(int[][] ranges, String unit) {
        JsonArray out = new JsonArray();
        for (int[] r : ranges) {
            JsonObject o = new JsonObject();
            o.addProperty("min", r[0]);
            o.addProperty("max", r[1]);
            o.addProperty("title", r[0] + "-" + r[1] + unit);
            o.addProperty("name", r[0] + "-" + r[1] + unit);
            out.add(o);
        }
        return out;
    }

    static JsonObject productDetail(Req r) {
        JsonObject p = product(r.st, r.any("site_car_type_id", "car_type_id", "carid", "id"));
        if (p == null) throw new Req.Fail(2, "车型不存在");
        Date start = time(r.any("start_time", "from_time"));
        Date end = time(r.any("end_time", "to_time"));
        JsonObject out = productView(r.st, p, start, end, null);
        if (start == null || end == null) {
            // without rental times: the daily prices of the next 30 days (the price calendar)
            Calendar from = Calendar.getInstance();
            Date today = from.getTime();
            from.add(Calendar.DAY_OF_MONTH, 30);
            out.add("prices", prices(p, today, from.getTime()));
        }
        out.addProperty("id", Integer.parseInt(p.get("car_type_id").getAsString()));
        JsonObject ret = site(r.st, r.any("return_site_id", "return_siteid"));
        if (ret != null) out.add("return_site", siteView(r.st, ret, p, start, end));
        JsonObject insurance = new JsonObject();
        insurance.addProperty("comment", "保障服务按日收取");
        insurance.addProperty("h5_url", r.st.baseUrl + "web/insurance");
        JsonArray datas = new JsonArray();
        for (JsonElement e : r.st.list("insurances")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("idChecked", i.get("forced").getAsInt() == 1);
            i.addProperty("isforce", String.valueOf(i.get("forced").getAsInt()));
            i.add("options", new JsonArray());
            i.addProperty("h5_url", r.st.baseUrl + "web/insurance/" + i.get("id").getAsString());
            datas.add(i);
        }
        insurance.add("datas", datas);
        out.add("insurance_service", insurance);
        JsonObject optional = new JsonObject();
        JsonArray services = new JsonArray();
        for (JsonElement e : r.st.list("optional_services")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.add("party_optional_id", o.get("id"));
            o.add("party_optional_service_id", o.get("id"));
            o.addProperty("use_num", 0);
            services.add(o);
        }
        optional.add("datas", services);
        out.add("optional_service", optional);
        out.add("optional_tags", new JsonArray());
        out.add("activities", new JsonArray());
        JsonArray coupons = new JsonArray();
        JsonObject user = r.st.userByToken(r.token);
        if (user != null) for (JsonElement c : CouponApi.usable(user)) coupons.add(c.getAsJsonObject().get("id"));
        out.add("coupons", coupons);
        out.addProperty("fuel_msg", "取还车油量一致");
        out.add("im", im(site(r.st, p.get("site_id").getAsString())));
        return out;
    }

    /** The store's IM user, whom the app's chat talks to. */
    static JsonObject im(JsonObject site) {
        JsonObject im = new JsonObject();
        im.addProperty("username", "s" + site.get("id").getAsString());
        im.addProperty("nickname", site.get("name").getAsString());
        im.addProperty("headimg_url", site.get("pic").getAsString());
        return im;
    }

    static JsonObject siteDetail(Req r) {
        JsonObject site = site(r.st, r.any("site_id", "siteid", "id"));
        if (site == null) throw new Req.Fail(2, "门店不存在");
        JsonObject out = siteView(r.st, site, null, null, null);
        // the store's own coupons (the store page's coupon section names them)
        JsonArray coupons = new JsonArray();
        for (JsonElement c : select(r.st.list("coupons"), "site_id", site.get("id").getAsString())) coupons.add(c.getAsJsonObject().get("name"));
        out.add("coupons", coupons);
        // the store page's 咨询 chats with the store's IM user, as the car and order details name it
        out.add("im", im(site));
        return out;
    }

    static JsonObject sites(Req r) {
        JsonObject city = city(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.st.list("sites")) {
            JsonObject s = e.getAsJsonObject();
            if (city == null || city.get("id").getAsString().equals(s.get("city_id").getAsString())) out.add(siteView(r.st, s, null, null, null));
        }
        // Only the old screens ask for site/get_sites.
        for (JsonElement v : out) oldPics(v.getAsJsonObject());
        JsonObject o = new JsonObject();
        o.add("sites", out);
        return o;
    }

    static List<JsonObject> allMarks(State st) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : st.list("marks")) all.add(e.getAsJsonObject());
        all.addAll(st.marks);
        return all;
    }

    /** The average of key over the store's comments to one decimal, 0 without any; a comment without it (the seed's) counts its rate. */
    static double average(State st, String siteId, String key) {
        int n = 0;
        double sum = 0;
        for (JsonObject m : allMarks(st)) {
            if (!siteId.equals(m.get("site_id").getAsString())) continue;
            n++;
            sum += m.get(m.has(key) ? key : "rate").getAsDouble();
        }
        return n == 0 ? 0 : Math.round(sum * 10 / n) / 10.0;
    }

    static JsonObject marks(Req r, String siteId) {
        String type = r.s("type", "all").toLowerCase().replace("image", "has_image").replace("has_has_image", "has_image");
        int good = 0, bad = 0, neutral = 0, image = 0;
        JsonArray list = new JsonArray();
        int id = 0;
        for (JsonObject m : allMarks(r.st)) {
            id++;
            if (siteId != null && !siteId.equals(m.get("site_id").getAsString())) continue;
            int rate = m.get("rate").getAsInt();
            boolean hasImage = m.has("images") && m.getAsJsonArray("images").size() > 0;
            if (rate >= 4) good++;
            else if (rate <= 2) bad++;
            else neutral++;
            if (hasImage) image++;
            boolean keep = "good".equals(type) ? rate >= 4 : "bad".equals(type) ? rate <= 2
                    : "neutral".equals(type) ? rate == 3 : !"has_image".equals(type) || hasImage;
            if (!keep) continue;
            JsonObject v = m.deepCopy();
            if (!v.has("id")) v.addProperty("id", id);
            v.addProperty("rate0", (float) rate);
            if (!v.has("images")) v.add("images", new JsonArray());
            if (!v.has("reply")) v.addProperty("reply", "");
            if (!v.has("headimg_url")) v.addProperty("headimg_url", "");
            list.add(v);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("good", good);
        out.addProperty("bad", bad);
        out.addProperty("neutral", neutral);
        out.addProperty("image", image);
        out.add("marks", page(r, newestFirst));
        return out;
    }

    /** The page asked for (page from 1, page_size or pageSize, 20 by default). */
    static JsonArray page(Req r, JsonArray all) {
        int size = r.i("page_size", r.i("pageSize", 20));
        int page = Math.max(1, r.i("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    static JsonObject ads(Req r) {
        String cityId = r.s("city_id");
        String type = r.s("type", "START_ANIMATION");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.st.list("ads")) {
            JsonObject a = e.getAsJsonObject();
            if (type.equals(a.get("type").getAsString()) && (cityId == null || cityId.equals(a.get("city_id").getAsString()))) out.add(a.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("adinfo", out);
        return o;
    }

    static JsonObject home(Req r) {
        JsonObject out = new JsonObject();
        out.add("banners", r.st.list("banners").deepCopy());
        out.add("home_themes", r.st.list("home_themes").deepCopy());
        out.add("rent_types", r.st.list("rent_types").deepCopy());
        JsonObject share = new JsonObject();
        share.addProperty("title", "一起来租车");
        share.addProperty("description", "新人立减50元");
        // the app puts the user's id in place of ${inviterid} (my QR code)
        share.addProperty("url", r.st.baseUrl + "web/share?inviterid=${inviterid}");
        share.addProperty("pic", "");
        out.add("share", share);
        JsonObject gas = new JsonObject();
        gas.addProperty("title", "加油站");
        gas.addProperty("url", r.st.baseUrl + "web/gas_station");
        gas.addProperty("pic", "");
        out.add("gas_station", gas);
        return out;
    }

    /** The latest version; the app compares it with its own. The old screens fetch the car brand config it names. */
    static JsonObject version(Req r) {
        JsonObject out = new JsonObject();
        JsonObject v = r.st.seed.getAsJsonObject("version").deepCopy();
        out.add("android", v);
        out.add("version", v.get("latestVersion"));
        out.add("url", v.get("url"));
        out.add("forced", v.get("forced"));
        out.addProperty("share_url", r.st.baseUrl + "app/share/app.html");
        JsonObject brands = new JsonObject();
        brands.add("version", brands(r).get("version"));
        brands.addProperty("url", r.st.baseUrl + "config/brand_cfg.json");
        out.add("cfg_car_brands", brands);
        return out;
    }

    /** The old car-type picker's brand config (brand_cfg.json): the series of the car types under their brand. */
    static JsonObject brands(Req r) {
        JsonObject cars = new JsonObject();
        for (JsonElement e : r.st.list("car_types")) {
            JsonObject t = e.getAsJsonObject();
            String brand = t.get("brand_name").getAsString();
            if (!cars.has(brand)) cars.add(brand, new JsonArray());
            cars.getAsJsonArray(brand).add(t.get("series_name"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("version", String.valueOf(cars.hashCode()));
        out.add("cars", cars);
        return out;
    }
}
