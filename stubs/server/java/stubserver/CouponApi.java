package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * Coupons: the mall's coupons to gain (platform ones, and store ones by site), the user's coupons
 * by status (0 usable, 1 used, 2 expired), gaining, activating by code, the rules text (preview),
 * and using them on orders (see OrderApi.quote).
 */
final class CouponApi {

    private CouponApi() {
    }

    static void register(StubServer s) {
        s.on(r -> r.has("coupon_assign_type") || !r.has("status") ? mall(r) : mine(r), "account/coupon/mall/get_list");
        s.on(CouponApi::mine, "account/coupon/mall/get_list_user", "account/get_coupons");
        s.on(CouponApi::gain, "account/coupon/assign/assign_coupon");
        s.on(CouponApi::activate, "account/coupon/active");
        s.on(CouponApi::preview, "account/coupon/preview");
    }

    /** The user's coupons that are neither used nor expired. */
    static JsonArray usable(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (status(c) == 0) out.add(c);
        }
        return out;
    }

    static int status(JsonObject c) {
        if (c.get("used").getAsInt() == 1) return 1;
        return c.get("expdate").getAsString().compareTo(State.now().substring(0, 10)) < 0 ? 2 : 0;
    }

    /** Whether a coupon may pay for an order of this amount at this site. */
    static boolean fits(JsonObject c, String siteId, double amount) {
        String only = c.get("site_id").getAsString();
        return amount >= c.get("min_amount").getAsDouble() && (only.isEmpty() || only.equals(siteId));
    }

    /** The user's own copy of a seed coupon, valid from today for its valid_days. */
    static JsonObject issue(State st, JsonObject user, JsonObject template) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(st.nextId()));
        c.addProperty("groupid", template.get("id").getAsString());
        c.addProperty("coupon_assign_id", template.get("id").getAsString());
        c.addProperty("name", template.get("name").getAsString());
        c.addProperty("name_desc", template.get("description").getAsString());
        c.addProperty("description", template.get("description").getAsString());
        c.addProperty("category", template.get("category").getAsString());
        c.addProperty("coupon_assign_type", "STORE".equals(template.get("category").getAsString()) ? "GROUP" : "WK_OC");
        c.addProperty("type", "STORE".equals(template.get("category").getAsString()) ? 2 : 1);
        c.addProperty("amount", template.get("amount").getAsInt());
        c.addProperty("min_amount", template.get("min_amount").getAsInt());
        c.addProperty("amount_desc", template.get("min_amount").getAsInt() > 0 ? "满" + template.get("min_amount").getAsInt() + "元可用" : "无门槛");
        c.addProperty("site_id", template.get("site_id").getAsString());
        c.addProperty("party_group_id", template.get("site_id").getAsString());
        Calendar cal = Calendar.getInstance();
        c.addProperty("start_date", State.time(cal.getTime()).substring(0, 10));
        cal.add(Calendar.DAY_OF_MONTH, template.get("valid_days").getAsInt());
        c.addProperty("expdate", State.time(cal.getTime()).substring(0, 10));
        c.addProperty("used", 0);
        c.addProperty("avai", 1);
        c.addProperty("status_id", 1);
        c.addProperty("uid", user.get("uid").getAsString());
        c.addProperty("username", user.get("name").getAsString());
        user.getAsJsonArray("coupons").add(c);
        return c;
    }

    static boolean owns(JsonObject user, String templateId) {
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            if (templateId.equals(e.getAsJsonObject().get("groupid").getAsString())) return true;
        }
        return false;
    }

    /** Coupons to gain: platform ones (WK_OC) or store ones (GROUP, by site or city). */
    static JsonObject mall(Req r) {
        JsonObject user = r.st.userByToken(r.token);
        String assign = r.s("coupon_assign_type", "");
        String siteId = r.any("site_id", "group_id");
        // a city the stand-in does not know (the app's default city id 110000) leaves the stores of every city
        String cityId = r.st.find("cities", "id", r.s("city_id")) != null ? r.s("city_id") : null;
        JsonArray list = new JsonArray();
        for (JsonElement e : r.st.list("coupons")) {
            JsonObject t = e.getAsJsonObject();
            boolean store = "STORE".equals(t.get("category").getAsString());
            if ("GROUP".equals(assign) && !store || "WK_OC".equals(assign) && store) continue;
            if (siteId != null && store && !siteId.equals(t.get("site_id").getAsString())) continue;
            if (cityId != null && store && !cityId.equals(CatalogApi.site(r.st, t.get("site_id").getAsString()).get("city_id").getAsString())) continue;
            JsonObject c = t.deepCopy();
            c.addProperty("coupon_assign_type", store ? "GROUP" : "WK_OC");
            c.addProperty("amount_desc", t.get("min_amount").getAsInt() > 0 ? "满" + t.get("min_amount").getAsInt() + "元可用" : "无门槛");
            c.addProperty("name_desc", t.get("description").getAsString());
            c.addProperty("party_group_id", t.get("site_id").getAsString());
            boolean gained = user != null && owns(user, t.get("id").getAsString());
            c.addProperty("used", gained ? 1 : 0);
            c.addProperty("avai", gained ? 0 : 1);
            c.addProperty("status_id", gained ? 1 : 0); // 0 can be gained, 1 gained
            c.remove("code");
            list.add(c);
        }
        JsonArray page = CatalogApi.page(r, list);
        // the stores (party groups) of the store coupons on this page, as the coupon centre's store tab lists them
        JsonArray groups = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : page) {
            String site = e.getAsJsonObject().get("party_group_id").getAsString();
            if (!site.isEmpty() && seen.add(site)) groups.add(group(r.st, site));
        }
        JsonObject out = new JsonObject();
        out.add("coupons", page);
        out.add("wk_coupons", new JsonArray());
        out.add("party_groups", groups);
        return out;
    }

    static JsonObject mine(Req r) {
        JsonObject user = r.user();
        int wanted = r.i("status", 0);
        String assign = r.s("coupon_assign_type");
        int[] counts = new int[3];
        JsonArray list = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            int status = status(c);
            counts[status]++;
            if (status == wanted && (assign == null || assign.equals(c.get("coupon_assign_type").getAsString()))) {
                JsonObject v = c.deepCopy();
                v.addProperty("avai", status == 0 ? 1 : 0);
                list.add(v);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("unused", counts[0]);
        out.addProperty("used", counts[1]);
        out.addProperty("expired", counts[2]);
        out.add("coupons", CatalogApi.page(r, list));
        // the wallet's two tabs: platform coupons (wk_coupons) and the stores (party_groups) of the store coupons
        JsonArray platform = new JsonArray();
        JsonArray groups = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            String site = c.get("party_group_id").getAsString();
            if (!"GROUP".equals(c.get("coupon_assign_type").getAsString())) platform.add(c);
            else if (seen.add(site)) groups.add(group(r.st, site));
        }
        out.add("wk_coupons", platform);
        out.add("party_groups", groups);
        return out;
    }

    /** The store (party group) of a store coupon: the site. */
    static JsonObject group(State st, String site) {
        JsonObject g = new JsonObject();
        g.addProperty("group_id", site);
        g.addProperty("group_name", CatalogApi.site(st, site).get("name").getAsString());
        g.addProperty("group_type", "1");
        g.addProperty("logo_url", "");
        return g;
    }

    static JsonObject gain(Req r) {
        JsonObject user = r.user();
        JsonObject t = r.st.find("coupons", "id", r.any("id", "coupon_assign_id", "coupon_id"));
        if (t == null) throw new Req.Fail(2, "优惠券不存在");
        if (owns(user, t.get("id").getAsString())) throw new Req.Fail(2, "您已领取过该优惠券");
        issue(r.st, user, t);
        return null;
    }

    static JsonObject activate(Req r) {
        JsonObject user = r.user();
        String code = r.any("couponcode", "code", "coupon_code");
        JsonObject t = code == null ? null : r.st.find("coupons", "code", code.trim().toUpperCase());
        if (t == null) throw new Req.Fail(2, "兑换码无效");
        if (owns(user, t.get("id").getAsString())) throw new Req.Fail(2, "该兑换码已使用");
        JsonObject c = issue(r.st, user, t);
        JsonObject out = new JsonObject();
        out.add("coupon", c.deepCopy());
        out.addProperty("amount", c.get("amount").getAsInt());
        out.addProperty("name", c.get("name").getAsString());
        return out;
    }

    static JsonObject preview(Req r) {
        JsonObject t = r.st.find("coupons", "id", r.s("coupon_assign_id"));
        if (t == null && r.has("account_coupon_id")) {
            JsonObject user = r.user();
            for (JsonElement e : user.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(r.s("account_coupon_id"))) t = r.st.find("coupons", "id", c.get("groupid").getAsString());
            }
        }
        if (t == null) throw new Req.Fail(2, "优惠券不存在");
        String site = t.get("site_id").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("explain", t.get("name").getAsString() + "：" + t.get("description").getAsString()
                + "；领取后" + t.get("valid_days").getAsInt() + "天内有效"
                + (site.isEmpty() ? "；全部门店可用" : "；仅限" + CatalogApi.site(r.st, site).get("name").getAsString() + "使用") + "。");
        return out;
    }

    /** Marks the coupons used for an order. */
    static void use(JsonObject user, JsonArray ids, String orderid) {
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (OrderApi.contains(ids, c.get("id").getAsString())) {
                c.addProperty("used", 1);
                c.addProperty("orderid", orderid);
            }
        }
    }

    /** Gives back the coupons of a cancelled order. */
    static void release(JsonObject user, String orderid) {
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("orderid") && orderid.equals(c.get("orderid").getAsString())) {
                c.addProperty("used", 0);
                c.remove("orderid");
            }
        }
    }
}
