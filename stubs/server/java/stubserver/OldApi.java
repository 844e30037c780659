package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Paths only the old screens (CarLib) post, in the shapes their beans read: car search and detail,
 * the car-owner side (publish, update and list one's own cars, unavailable dates, bank cards),
 * the handover (order/execute), the owner's accept, and the car's GPS tracker and remote control
 * (a device: a plain stand-in that reports the car where its order or site has it).
 */
final class OldApi {

    private OldApi() {
    }

    static void register(StubServer s) {
        s.on(OldApi::carSearch, "car/search");
        s.on(OldApi::carTypeSearch, "cartype/search");
        s.on(OldApi::carDetail, "car/get_detail");
        s.on(OldApi::equivalents, "car/get_equivalents");
        s.on(r -> saveCar(r, true), "car/add");
        s.on(r -> saveCar(r, false), "car/update");
        s.on(OldApi::myCars, "car/get_cars");
        s.on(OldApi::unavailable, "car/unavailable/search");
        s.on(OldApi::setUnavailable, "car/unavailable/update");
        s.on(r -> {
            JsonObject out = new JsonObject();
            out.add("cards", r.user().has("cards") ? r.user().get("cards").deepCopy() : new JsonArray());
            return out;
        }, "account/get_cards");
        s.on(OldApi::accept, "order/accept");
        s.on(OldApi::execute, "order/execute");
        s.on(r -> {
            JsonObject out = new JsonObject();
            out.add("activities", new JsonArray());
            return out;
        }, "activity/get_activities");
        s.on(OldApi::gpsAccount, "car/get_location");
        s.on(OldApi::gpsLogin, "gps/login");
        s.on(OldApi::gpsTracking, "gps/tracking");
        s.on(r -> {
            JsonObject out = new JsonObject();
            out.addProperty("state", "0");
            out.add("devices", new JsonArray());
            return out;
        }, "gps/history");
        s.on(OldApi::remote, "car/remote");
        s.on(OldApi::remoteCities, "city/remote/get_list");
    }

    /** A store product as the old Car bean reads it. */
    static JsonObject car(State st, JsonObject product, Date start, Date end) {
        JsonObject type = CatalogApi.carType(st, product);
        JsonObject site = CatalogApi.site(st, product.get("site_id").getAsString());
        JsonObject c = new JsonObject();
        c.addProperty("carid", product.get("id").getAsString());
        c.addProperty("number", type.get("car_type_name").getAsString());
        c.addProperty("type", type.get("car_type_name").getAsString());
        c.add("pic", type.getAsJsonArray("pics").get(0));
        c.add("transmission", type.get("transmission_name"));
        c.addProperty("price", CatalogApi.num(product.get("price").getAsDouble()).getAsString());
        c.addProperty("original_price", CatalogApi.num(product.get("price").getAsDouble()).getAsString());
        c.addProperty("min", "1");
        c.addProperty("limit", CatalogApi.available(st, product, start, end, null) > 0 ? 0 : 1);
        c.addProperty("self", 0);
        c.add("address", site.get("address"));
        c.add("location", site.get("location").deepCopy());
        c.add("tags", new JsonArray());
        return c;
    }

    static JsonObject carSearch(Req r) {
        JsonObject city = CatalogApi.city(r);
        Date start = CatalogApi.time(r.any("start_time", "from_time"));
        Date end = CatalogApi.time(r.any("end_time", "to_time"));
        JsonArray cars = new JsonArray();
        for (JsonElement e : r.st.list("products")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject site = CatalogApi.site(r.st, p.get("site_id").getAsString());
            if (city == null || city.get("id").getAsString().equals(site.get("city_id").getAsString())) cars.add(car(r.st, p, start, end));
        }
        JsonObject out = new JsonObject();
        out.add("cars", CatalogApi.page(r, cars));
        return out;
    }

    /** The sites of the city that offer cars for the dates, each with its car types. */
    static JsonObject carTypeSearch(Req r) {
        JsonObject city = CatalogApi.city(r);
        Date start = CatalogApi.time(r.any("start_time", "from_time"));
        Date end = CatalogApi.time(r.any("end_time", "to_time"));
        JsonArray sites = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement e : r.st.list("sites")) {
            JsonObject s = e.getAsJsonObject();
            if (city != null && !city.get("id").getAsString().equals(s.get("city_id").getAsString())) continue;
            JsonObject v = CatalogApi.siteView(r.st, s, null, start, end);
            if (v.getAsJsonArray("car_types").size() == 0) continue;
            CatalogApi.oldPics(v);
            sites.add(v);
            ids.add(s.get("id"));
        }
        JsonObject out = new JsonObject();
        out.add("sites", CatalogApi.page(r, sites));
        out.add("recommends", new JsonArray());
        out.add("conditions", new JsonArray());
        out.add("site_ids", ids);
        out.addProperty("non_rent", sites.size() == 0 ? 1 : 0);
        return out;
    }

    /** The old car detail: a store product, or a car an owner published. */
    static JsonObject carDetail(Req r) {
        String carid = r.any("carid", "car_id", "id");
        // The old car-type detail names the store product by its site and car type.
        if (carid == null && r.has("car_type_id")) {
            for (JsonElement e : r.st.list("products")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("car_type_id").getAsString().equals(r.s("car_type_id")) && o.get("site_id").getAsString().equals(r.any("siteid", "site_id"))) carid = o.get("id").getAsString();
            }
        }
        JsonObject own = ownCar(r.st, carid);
        if (own != null) return own.deepCopy();
        JsonObject p = CatalogApi.product(r.st, carid);
        if (p == null) throw new Req.Fail(2, "车辆不存在");
        JsonObject type = CatalogApi.carType(r.st, p);
        JsonObject site = CatalogApi.site(r.st, p.get("site_id").getAsString());
        Date start = CatalogApi.time(r.any("start_time", "from_time"));
        Date end = CatalogApi.time(r.any("end_time", "to_time"));
        JsonObject out = new JsonObject();
        out.addProperty("carid", p.get("id").getAsString());
        out.add("car_type_name", type.get("car_type_name"));
        out.add("car_type_id", type.get("id"));
        int left = CatalogApi.available(r.st, p, start, end, null);
        out.addProperty("is_cartype_rentable", left > 0 ? 1 : 0);
        out.addProperty("is_car_rentable", left > 0 ? 1 : 0);
        JsonObject pics = new JsonObject();
        for (int i = 0; i < type.getAsJsonArray("pics").size(); i++) pics.add("pic" + (i + 1), type.getAsJsonArray("pics").get(i));
        out.add("pics", pics);
        JsonObject basics = new JsonObject();
        basics.add("type", type.get("car_type_name"));
        basics.add("number", type.get("car_type_name"));
        basics.add("transmission", type.get("transmission_name"));
        basics.add("year", type.get("year"));
        basics.addProperty("mileage", 0);
        basics.add("capacity", type.get("capacity"));
        basics.add("displacement", type.get("displacement"));
        basics.add("settings", new JsonArray());
        out.add("basics", basics);
        out.add("location", site.get("location").deepCopy());
        out.add("address", site.get("address"));
        JsonObject period = new JsonObject();
        period.add("from", site.get("from_time"));
        period.add("to", site.get("to_time"));
        out.add("period", period);
        int price = p.get("price").getAsInt();
        JsonObject prices = new JsonObject();
        prices.addProperty("hour", (int) Math.ceil(price / 8.0));
        prices.addProperty("day", price);
        prices.addProperty("week", price * 7);
        prices.addProperty("month", price * 30);
        prices.addProperty("minimum", 1);
        prices.addProperty("min", 1);
        prices.addProperty("avg", String.valueOf(price));
        prices.addProperty("original", String.valueOf(price));
        prices.add("others", CatalogApi.prices(p, start, end).get("others"));
        out.add("prices", prices);
        out.add("unavailables", new JsonArray());
        out.add("rules", new JsonArray());
        int good = 0, neutral = 0, bad = 0;
        for (JsonObject m : CatalogApi.allMarks(r.st)) {
            if (!site.get("id").getAsString().equals(m.get("site_id").getAsString())) continue;
            int rate = m.get("rate").getAsInt();
            if (rate >= 4) good++;
            else if (rate <= 2) bad++;
            else neutral++;
        }
        JsonObject marks = new JsonObject();
        marks.addProperty("good", good);
        marks.addProperty("neutral", neutral);
        marks.addProperty("bad", bad);
        marks.add("tags", new JsonArray());
        out.add("marks", marks);
        JsonObject pays = new JsonObject();
        pays.add("car_deposit", type.get("car_deposit"));
        pays.add("illegal_deposit", type.get("illegal_deposit"));
        int forced = 0;
        for (JsonElement e : r.st.list("insurances")) {
            if (e.getAsJsonObject().get("forced").getAsInt() == 1) forced += e.getAsJsonObject().get("price").getAsInt();
        }
        pays.addProperty("basic_insurance", forced);
        pays.addProperty("additional_insurance", 0);
        pays.addProperty("hour_insurance", 0);
        pays.addProperty("send_service", 0);
        out.add("pays", pays);
        out.add("owner", site.get("name"));
        out.addProperty("available", CatalogApi.available(r.st, p, start, end, null) > 0 ? 1 : 0);
        out.addProperty("limit", 0);
        out.add("packages", new JsonArray());
        JsonObject oldSite = new JsonObject();
        oldSite.add("siteid", site.get("id"));
        for (String k : new String[]{"name", "address", "phone", "from_time", "to_time", "location", "radius"}) oldSite.add(k, site.get(k).deepCopy());
        oldSite.addProperty("count", CatalogApi.available(r.st, p, start, end, null));
        out.add("site", oldSite);
        out.addProperty("remote", 0);
        out.addProperty("self", 0);
        out.addProperty("min", 1);
        out.add("activities", new JsonArray());
        return out;
    }

    static JsonObject equivalents(Req r) {
        JsonObject p = CatalogApi.product(r.st, r.any("carid", "car_id"));
        JsonArray cars = new JsonArray();
        if (p != null) {
            JsonObject type = CatalogApi.carType(r.st, p);
            String city = CatalogApi.site(r.st, p.get("site_id").getAsString()).get("city_id").getAsString();
            for (JsonElement e : r.st.list("products")) {
                JsonObject o = e.getAsJsonObject();
                if (o == p || !city.equals(CatalogApi.site(r.st, o.get("site_id").getAsString()).get("city_id").getAsString())) continue;
                if (CatalogApi.carType(r.st, o).get("level").equals(type.get("level"))) cars.add(car(r.st, o, null, null));
            }
        }
        JsonObject out = new JsonObject();
        out.add("cars", cars);
        return out;
    }

    /** Cities to take a car in, each with the cities it may be returned in (any other city with stores). */
    static JsonObject remoteCities(Req r) {
        JsonArray cities = new JsonArray();
        for (JsonElement e : r.st.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray back = new JsonArray();
            for (JsonElement o : r.st.list("cities")) {
                if (o == e) continue;
                JsonObject b = new JsonObject();
                b.add("city_id", o.getAsJsonObject().get("id"));
                b.add("city_name", o.getAsJsonObject().get("city"));
                back.add(b);
            }
            JsonObject v = new JsonObject();
            v.add("city_id", c.get("id"));
            v.add("city_name", c.get("city"));
            v.add("return_cities", back);
            cities.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("cities", cities);
        return out;
    }

    // ---- the car-owner side ----

    static JsonObject ownCar(State st, String carid) {
        if (carid == null) return null;
        for (JsonObject u : st.users.values()) {
            if (!u.has("cars")) continue;
            for (JsonElement e : u.getAsJsonArray("cars")) if (carid.equals(e.getAsJsonObject().get("carid").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Publishes a car (status 0: under review) or updates one the user owns. */
    static JsonObject saveCar(Req r, boolean add) {
        JsonObject user = r.user();
        if (!user.has("cars")) user.add("cars", new JsonArray());
        JsonObject car;
        if (add) {
            car = new JsonObject();
            car.addProperty("carid", "c" + r.st.nextId());
            car.addProperty("owner", user.get("uid").getAsString());
            car.addProperty("status", 0);
            car.addProperty("remote", 0);
            car.add("unavailables", new JsonArray());
            user.getAsJsonArray("cars").add(car);
            user.addProperty("role", 1); // an owner from the first published car on
        } else {
            car = ownCar(r.st, r.s("carid"));
            if (car == null || !user.get("uid").getAsString().equals(car.get("owner").getAsString())) throw new Req.Fail(2, "车辆不存在");
        }
        for (String k : new String[]{"address", "location", "available", "basics", "period", "pics", "prices", "rules", "auths", "unavailables"}) {
            if (r.p.has(k)) car.add(k, r.p.get(k).deepCopy());
        }
        if (car.has("basics") && car.getAsJsonObject("basics").has("number")) car.add("number", car.getAsJsonObject("basics").get("number"));
        if (car.has("basics") && car.getAsJsonObject("basics").has("type")) car.add("type", car.getAsJsonObject("basics").get("type"));
        if (car.has("pics") && car.getAsJsonObject("pics").has("pic1")) car.add("pic", car.getAsJsonObject("pics").get("pic1"));
        JsonObject out = new JsonObject();
        out.add("carid", car.get("carid"));
        return out;
    }

    static JsonObject myCars(Req r) {
        JsonObject user = r.user();
        String status = r.s("status");
        JsonArray cars = new JsonArray();
        if (user.has("cars")) {
            for (JsonElement e : user.getAsJsonArray("cars")) {
                JsonObject c = e.getAsJsonObject();
                if (status != null && !"-1".equals(status) && !status.equals(c.get("status").getAsString())) continue;
                JsonObject v = new JsonObject();
                for (String k : new String[]{"carid", "number", "type", "pic", "status", "remote"}) if (c.has(k)) v.add(k, c.get(k));
                cars.add(v);
            }
        }
        JsonObject out = new JsonObject();
        out.add("cars", CatalogApi.page(r, cars));
        return out;
    }

    static JsonObject unavailable(Req r) {
        JsonObject car = ownCar(r.st, r.s("carid"));
        if (car == null) throw new Req.Fail(2, "车辆不存在");
        JsonObject out = new JsonObject();
        out.add("unavailables", car.get("unavailables").deepCopy());
        return out;
    }

    static JsonObject setUnavailable(Req r) {
        JsonObject user = r.user();
        JsonObject car = ownCar(r.st, r.s("carid"));
        if (car == null || !user.get("uid").getAsString().equals(car.get("owner").getAsString())) throw new Req.Fail(2, "车辆不存在");
        car.add("unavailables", r.arr("unavailables"));
        return null;
    }

    // ---- orders on the old screens ----

    /** The owner's answer to a submitted order (0 -> 1 accepted, or 2 declined). */
    static JsonObject accept(Req r) {
        JsonObject o = OrderApi.order(r);
        if (o.get("status").getAsInt() != 0) throw new Req.Fail(2, "订单状态已变更");
        if (r.i("accept", 1) == 1) o.addProperty("status", 1);
        else OrderApi.cancelNow(r.st, o, "车主拒绝");
        return null;
    }

    /** The handover: a paid order's car is taken (4 -> 5), a car in use is given back (5 -> 6). */
    static JsonObject execute(Req r) {
        JsonObject o = OrderApi.order(r);
        int status = o.get("status").getAsInt();
        String side = status == 4 ? "take" : status == 5 ? "return" : null;
        if (side == null) throw new Req.Fail(2, "当前订单不能交接车辆");
        o.addProperty(side + "_fuel", r.s("fuel", ""));
        o.addProperty(side + "_miles", r.i("miles", 0));
        o.addProperty(side + "_time", State.now());
        if (r.has("sign_url")) o.addProperty(side + "_sign_url", r.s("sign_url"));
        o.addProperty("status", status == 4 ? 5 : 6);
        return null;
    }

    // ---- the car's tracker and remote control (a device) ----

    /** Where the car is: at the site of its order until taken, otherwise last seen there too. */
    static JsonObject position(State st, String carid) {
        JsonObject p = CatalogApi.product(st, carid);
        if (p != null) return CatalogApi.site(st, p.get("site_id").getAsString()).getAsJsonObject("location");
        JsonObject own = ownCar(st, carid);
        if (own != null && own.has("location")) return own.getAsJsonObject("location");
        return st.list("cities").get(0).getAsJsonObject().getAsJsonObject("gps");
    }

    static String carOf(Req r) {
        String carid = r.any("carid", "car_id");
        if (carid == null && r.any("orderid", "deviceId") != null) {
            JsonObject o = r.st.orders.get(r.any("orderid", "deviceId"));
            if (o != null) carid = o.get("carid").getAsString();
        }
        if (carid == null && r.has("deviceId")) carid = r.s("deviceId").replaceFirst("^gps-", "");
        return carid;
    }

    static JsonObject gpsAccount(Req r) {
        r.user();
        String carid = carOf(r);
        if (carid == null) throw new Req.Fail(2, "车辆不存在");
        JsonObject out = new JsonObject();
        out.addProperty("username", "gps-" + carid);
        out.addProperty("password", Integer.toHexString(carid.hashCode()));
        return out;
    }

    static JsonObject gpsLogin(Req r) {
        String name = r.s("name", "");
        if (!name.startsWith("gps-") || !Integer.toHexString(name.substring(4).hashCode()).equals(r.s("pass"))) throw new Req.Fail(2, "GPS账号错误");
        JsonObject device = new JsonObject();
        device.addProperty("deviceID", name);
        JsonObject out = new JsonObject();
        out.addProperty("state", "0");
        out.add("deviceInfo", device);
        return out;
    }

    static JsonObject gpsTracking(Req r) {
        JsonObject loc = position(r.st, carOf(r));
        JsonObject out = new JsonObject();
        out.addProperty("state", "0");
        out.addProperty("course", "0");
        out.addProperty("latitude", loc.get("lat").getAsString());
        out.addProperty("longitude", loc.get("lng").getAsString());
        return out;
    }

    /** Remote control of the car (status, search, open, close): it answers the car's state. */
    static JsonObject remote(Req r) {
        JsonObject user = r.user();
        String carid = carOf(r);
        if (carid == null) throw new Req.Fail(2, "车辆不存在");
        if (r.has("orderid")) {
            JsonObject o = r.st.orders.get(r.s("orderid"));
            if (o == null || o.get("user_id").getAsInt() != user.get("id").getAsInt() || o.get("status").getAsInt() != 5) {
                throw new Req.Fail(2, "用车中的订单才能远程控制车辆");
            }
        }
        String type = r.s("type", "STATUS");
        JsonObject status = new JsonObject();
        String door = "OPEN".equalsIgnoreCase(type) ? "OPEN" : "CLOSE";
        status.addProperty("door", door);
        status.addProperty("trunk", "CLOSE");
        status.addProperty("engine", "OFF");
        status.addProperty("handbrake", "ON");
        status.addProperty("light", "OFF");
        status.addProperty("horn", "SEARCH".equalsIgnoreCase(type) ? "ON" : "OFF");
        status.addProperty("alarm", "OFF");
        status.addProperty("belt", "OFF");
        status.addProperty("oil", 80);
        status.addProperty("odometer", 12000);
        status.add("location", position(r.st, carid).deepCopy());
        status.addProperty("transmission", "P");
        JsonObject out = new JsonObject();
        out.add("status", status);
        return out;
    }
}
