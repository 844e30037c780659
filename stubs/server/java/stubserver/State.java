package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in backend's whole state, in memory. The seed (stubserver/seed.json) gives cities,
 * sites, car types, services, coupons, ads and the other fixed lists; users, logins, codes,
 * orders, payments, records, messages, favourites, comments and uploads are made by requests.
 * Entities are kept as JSON objects under the member names the app's beans read. Tests arrange
 * and assert on it through the public methods (see BackendRule).
 */
public final class State {

    JsonObject seed;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> payments = new LinkedHashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final List<JsonObject> worksheets = new ArrayList<>();
    final List<JsonObject> marks = new ArrayList<>();
    final Random random = new Random();
    final String baseUrl;
    private int nextId;

    /** Fresh state from the seed; "{base}" in it stands for the server's own base URL. */
    State(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        reset();
    }

    /** Back to the seed: every user, login, code, order, payment, file and comment made since is gone. */
    public synchronized void reset() throws IOException {
        InputStream in = State.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
        seed = JsonParser.parseString(new String(Req.readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl)).getAsJsonObject();
        users.clear();
        tokens.clear();
        codes.clear();
        orders.clear();
        payments.clear();
        blobs.clear();
        worksheets.clear();
        marks.clear();
        nextId = 1000;
    }

    int nextId() {
        return ++nextId;
    }

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The seed entry of the named list whose member key equals value (compared as text). */
    JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        }
        return null;
    }

    static String now() {
        return time(new Date());
    }

    static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- users and logins ----

    synchronized JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject findUser(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(u.get("uid").getAsString())) return u;
        return null;
    }

    /** The user with this phone, made (not yet verified) when there is none. */
    public synchronized JsonObject user(String phone) {
        JsonObject found = findUser(phone);
        if (found != null) return found;
        int id = nextId();
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("user_id", id);
        u.addProperty("uid", phone);
        u.addProperty("phone", phone);
        u.addProperty("name", "");
        u.addProperty("nickname", "");
        u.addProperty("gender", "");
        u.addProperty("birthday", "");
        u.addProperty("email", "");
        u.addProperty("headimg_url", "");
        u.addProperty("id_no", "");
        u.addProperty("role", 0); // a renter; car/add makes an owner (1)
        u.addProperty("rolename", "V1"); // the member level as "V" + level (the mine tab shows what follows the V)
        u.addProperty("create_time", now());
        u.addProperty("activate", 0);
        u.addProperty("isnew", true);
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("total_amount", 0.0);
        account.addProperty("frozen_amount", 0.0);
        account.addProperty("available_amount", 0.0);
        account.addProperty("wkcoin", 0.0);
        account.addProperty("jf", 0.0);
        account.addProperty("coupon", 0);
        account.addProperty("wkcoin_transfer", 0);
        u.add("account", account);
        JsonObject auth = new JsonObject();
        auth.addProperty("status", "未认证");
        auth.addProperty("status_code", 0);
        auth.addProperty("reapply", 1);
        u.add("auth", auth);
        u.add("certs", new JsonObject());
        u.add("thirdparty", new JsonArray());
        u.add("coupons", new JsonArray());
        u.add("records", new JsonArray());
        u.add("jf_records", new JsonArray());
        u.add("wk_records", new JsonArray());
        u.add("messages", new JsonArray());
        u.add("favourites", new JsonArray());
        users.put(id, u);
        return u;
    }

    /** Logs the user with this phone in (making the user when needed) and returns the new token. */
    public synchronized String login(String phone) {
        JsonObject u = user(phone);
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(u.get("id").getAsInt());
        tokens.put(token, u.get("id").getAsInt());
        return token;
    }

    /** Ends a login, so the next request with this token is answered code 3. */
    public synchronized void expire(String token) {
        tokens.remove(token);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // ---- wallet ----

    public synchronized double balance(String phone) {
        return user(phone).getAsJsonObject("account").get("available_amount").getAsDouble();
    }

    public synchronized void setBalance(String phone, double amount) {
        JsonObject a = user(phone).getAsJsonObject("account");
        double frozen = a.get("frozen_amount").getAsDouble();
        a.addProperty("available_amount", money(amount));
        a.addProperty("total_amount", money(amount + frozen));
    }

    /**
     * Adds delta to the balance and books an account record (type 1 income, 2 payment, 3 recharge,
     * 4 withdrawal, 5 frozen, 6 unfrozen); false (nothing changed) when it would go below 0.
     */
    synchronized boolean move(JsonObject user, double delta, int type, String title, String orderid) {
        JsonObject a = user.getAsJsonObject("account");
        double now = a.get("available_amount").getAsDouble();
        if (now + delta < -0.001) return false;
        a.addProperty("available_amount", money(now + delta));
        a.addProperty("total_amount", money(a.get("total_amount").getAsDouble() + delta));
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId());
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("name", title);
        r.addProperty("amount", money(Math.abs(delta)));
        r.addProperty("balance", money(now + delta));
        r.addProperty("orderid", orderid == null ? "" : orderid);
        r.addProperty("create_time", now());
        r.addProperty("time", now());
        user.getAsJsonArray("records").add(r);
        return true;
    }

    // ---- orders ----

    /** The orders of the user with this phone, oldest first. */
    public synchronized List<JsonObject> orders(String phone) {
        int id = user(phone).get("id").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) if (o.get("user_id").getAsInt() == id) out.add(o);
        return out;
    }

    public synchronized JsonObject order(String orderid) {
        return orders.get(orderid);
    }

    /** The payments asked for (paid or not), by out_trade_no. */
    public synchronized Map<String, JsonObject> payments() {
        return payments;
    }
}
