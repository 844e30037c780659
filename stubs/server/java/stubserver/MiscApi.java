package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Messages, feedback and complaints (work sheets), comments on finished orders (with the user's replies and
 * additional comments), favourites, multipart picture uploads (certificates and avatar land on the user),
 * long-term rental requests.
 */
final class MiscApi {

    private MiscApi() {
    }

    static void register(StubServer s) {
        s.on(MiscApi::messages, "user/message/search", "message/search");
        s.on(MiscApi::messageStatus, "user/message/status", "message/status");
        s.on(MiscApi::feedback, "worksheet/worksheet/add", "user/feedback/apply");
        s.on(r -> {
            worksheet(r.st, r.user(), "LONG_RENT", r.p.toString(), null);
            return null;
        }, "order/long/apply");
        s.on(MiscApi::mark, "mark/manage/mark", "order/mark");
        s.on(MiscApi::myMark, "mark/manage/get_detail");
        s.on(MiscApi::markReply, "mark/manage/reply");
        s.on(MiscApi::favourites, "user/favourite/get_list");
        s.on(MiscApi::addFavourite, "user/favourite/add");
        s.on(MiscApi::deleteFavourites, "user/favourite/delete");
        s.on(MiscApi::upload, "user/file/upload", "file/upload");
    }

    /** Sends the user a system message. */
    static void message(State st, JsonObject user, String title, String content, String orderid) {
        JsonObject m = new JsonObject();
        int id = st.nextId();
        m.addProperty("messageId", id);
        m.addProperty("id", id);
        m.addProperty("type", "SYSTEM"); // the message centre's notices (通知) are the SYSTEM list
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("fromDate", State.now());
        m.addProperty("time", State.now());
        m.addProperty("status", "UNREAD");
        m.addProperty("pic", "");
        m.addProperty("url", "");
        JsonObject extra = new JsonObject();
        extra.addProperty("forward", orderid == null ? "HOME" : "ORDER"); // tapped, it opens the order's detail, else the home page
        extra.addProperty("orderid", orderid == null ? "" : orderid);
        m.add("extra", extra);
        user.getAsJsonArray("messages").add(m);
    }

    static JsonObject messages(Req r) {
        JsonObject user = r.user();
        String type = r.s("type");
        JsonArray list = new JsonArray();
        JsonArray all = user.getAsJsonArray("messages");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (type == null || type.equals(m.get("type").getAsString()) || "ALL".equals(type)) list.add(m.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("messages", CatalogApi.page(r, list));
        return out;
    }

    static JsonObject messageStatus(Req r) {
        JsonObject user = r.user();
        String status = r.s("status", "READ");
        JsonArray ids = r.arr(r.has("messageIds") ? "messageIds" : "ids");
        JsonArray keep = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            boolean hit = OrderApi.contains(ids, m.get("messageId").getAsString());
            if (hit && "DELETE".equals(status)) continue;
            if (hit) m.addProperty("status", status);
            keep.add(m);
        }
        user.add("messages", keep);
        return null;
    }

    /** Keeps a feedback, complaint or request for the service staff. */
    static JsonObject worksheet(State st, JsonObject user, String type, String text, String orderid) {
        JsonObject w = new JsonObject();
        w.addProperty("id", st.nextId());
        w.addProperty("user_id", user.get("id").getAsInt());
        w.addProperty("type", type);
        w.addProperty("content", text);
        w.addProperty("orderid", orderid == null ? "" : orderid);
        w.addProperty("status", "OPEN");
        w.addProperty("create_time", State.now());
        st.worksheets.add(w);
        return w;
    }

    static JsonObject feedback(Req r) {
        JsonObject user = r.user();
        String text = r.any("feedback", "content", "comment");
        if (text == null || text.trim().isEmpty()) throw new Req.Fail(2, "请填写反馈内容");
        String orderid = r.any("order_id", "orderid");
        if (orderid != null && r.st.orders.get(orderid) == null) throw new Req.Fail(2, "订单不存在");
        String type = r.any("work_sheet_type", "type");
        JsonObject w = worksheet(r.st, user, type == null ? (orderid == null ? "FEEDBACK" : "COMPLAINT") : type, text, orderid);
        w.addProperty("userphone", r.s("userphone", user.get("uid").getAsString()));
        message(r.st, user, "反馈已收到", "感谢您的反馈，客服将尽快处理。", null);
        return null;
    }

    /** A comment on the user's finished order; it also counts for the order's store. */
    static JsonObject mark(Req r) {
        JsonObject o = OrderApi.order(r);
        JsonObject user = r.user();
        int status = o.get("status").getAsInt();
        if (status != 10 && status != 6 && status != 7) throw new Req.Fail(2, "订单完成后才能评价");
        if (o.getAsJsonArray("marks").size() > 0) throw new Req.Fail(2, "该订单已评价");
        // the old comment page (order/mark) sends its three star ratings, and "rate" as the good/medium/bad choice (0..2);
        // the new one (mark/manage/mark) sends the overall stars chosen as "rate"
        int rate = (int) Math.round("order/mark".equals(r.path) ? (r.d("rate1", 5) + r.d("rate2", 5) + r.d("rate3", 5)) / 3 : r.d("rate", 5));
        if (rate < 1 || rate > 5) throw new Req.Fail(2, "请选择评分");
        JsonObject m = new JsonObject();
        m.addProperty("id", r.st.nextId());
        m.addProperty("site_id", o.get("siteid").getAsString());
        m.addProperty("orderid", o.get("orderid").getAsString());
        m.addProperty("from_id", user.get("uid").getAsString());
        m.addProperty("to_id", o.get("ownerid").getAsString());
        String name = user.get("name").getAsString();
        m.addProperty("name", name.isEmpty() ? user.get("uid").getAsString().substring(0, 3) + "****" : name.charAt(0) + "**");
        m.addProperty("headimg_url", user.get("headimg_url").getAsString());
        m.addProperty("rate", rate);
        for (String k : new String[]{"rate1", "rate2", "rate3"}) m.addProperty(k, r.d(k, rate));
        m.addProperty("comment", r.s("comment", ""));
        m.add("images", r.arr("user_mark_images"));
        m.addProperty("reply", "");
        m.addProperty("time", State.now());
        r.st.marks.add(m);
        o.getAsJsonArray("marks").add(m.deepCopy());
        o.addProperty("renter_mark_time", State.now());
        o.addProperty("markid", m.get("id").getAsInt()); // the order list hides 评价送积分 for a positive markid
        return null;
    }

    /** The user's own comment (its id) as kept on the order it was made for. */
    static JsonObject ownMark(Req r, String id) {
        JsonObject user = r.user();
        for (JsonObject o : r.st.orders.values()) {
            if (o.get("user_id").getAsInt() != user.get("id").getAsInt()) continue;
            for (JsonElement e : o.getAsJsonArray("marks")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        throw new Req.Fail(2, "评价不存在");
    }

    static JsonObject reply(int id, String type, String title, String time, String comment) {
        JsonObject reply = new JsonObject();
        reply.addProperty("reply_id", id);
        reply.addProperty("type", type);
        reply.addProperty("title", title);
        reply.addProperty("time", time);
        reply.addProperty("comment", comment);
        return reply;
    }

    /** One comment of the user with the order's car: the store's reply (reply) first, then the replies and additional comments sent since. */
    static JsonObject myMark(Req r) {
        JsonObject m = ownMark(r, r.s("mark_id", ""));
        JsonObject o = r.st.orders.get(m.get("orderid").getAsString());
        JsonObject out = new JsonObject();
        for (String k : new String[]{"car_type_name", "transmission", "transmission_name", "displacement", "capacity"}) out.add(k, o.get(k).deepCopy());
        for (String k : new String[]{"id", "rate", "time", "comment", "images"}) out.add(k, m.get(k).deepCopy());
        JsonArray replys = new JsonArray();
        String storeReply = m.get("reply").getAsString();
        if (!storeReply.isEmpty()) replys.add(reply(m.get("id").getAsInt(), "STORE", "门店回复", m.get("time").getAsString(), storeReply));
        if (m.has("replys")) replys.addAll(m.getAsJsonArray("replys").deepCopy());
        out.add("replys", replys);
        out.add("additionals", m.has("additionals") ? m.get("additionals").deepCopy() : new JsonArray());
        return out;
    }

    /** The user's additional comment on its comment (id), or with reply_id its reply to a reply of it. */
    static JsonObject markReply(Req r) {
        JsonObject m = ownMark(r, r.s("id", ""));
        String content = r.s("content", "");
        if (content.trim().isEmpty()) throw new Req.Fail(2, "请输入内容");
        String replyId = r.s("reply_id", "");
        if (replyId.isEmpty()) {
            long days = (System.currentTimeMillis() - CatalogApi.time(m.get("time").getAsString()).getTime()) / 86_400_000L;
            JsonObject a = new JsonObject();
            a.addProperty("additional_id", r.st.nextId());
            a.addProperty("comment", content);
            a.addProperty("days_desc", days == 0 ? "评价当天追加" : "评价" + days + "天后追加");
            if (!m.has("additionals")) m.add("additionals", new JsonArray());
            m.getAsJsonArray("additionals").add(a);
        } else {
            JsonObject reply = reply(r.st.nextId(), r.s("reply_type", "USER"), "我的回复", State.now(), content);
            reply.addProperty("to_reply_id", replyId);
            if (!m.has("replys")) m.add("replys", new JsonArray());
            m.getAsJsonArray("replys").add(reply);
        }
        return null;
    }

    static JsonObject favourites(Req r) {
        JsonObject user = r.user();
        JsonArray list = new JsonArray();
        JsonArray all = user.getAsJsonArray("favourites");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i).getAsJsonObject();
            JsonObject product = CatalogApi.product(r.st, f.get("site_car_type_id").getAsString());
            JsonObject v = CatalogApi.productView(r.st, product, CatalogApi.time(f.get("start_time").getAsString()),
                    CatalogApi.time(f.get("end_time").getAsString()), null);
            for (Map.Entry<String, JsonElement> e : f.entrySet()) v.add(e.getKey(), e.getValue().deepCopy());
            boolean valid = CatalogApi.time(f.get("start_time").getAsString()) == null
                    || CatalogApi.time(f.get("start_time").getAsString()).getTime() > System.currentTimeMillis();
            v.addProperty("status", valid && v.get("non_rent").getAsInt() == 0 ? "ON" : "OFF");
            v.addProperty("favourite_price", v.getAsJsonObject("prices").get("avg").getAsFloat());
            list.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("favourites", list);
        return out;
    }

    static JsonObject addFavourite(Req r) {
        JsonObject user = r.user();
        JsonObject product = CatalogApi.product(r.st, r.any("site_car_type_id", "car_type_id"));
        if (product == null) throw new Req.Fail(2, "车型不存在");
        JsonObject f = new JsonObject();
        int id = r.st.nextId();
        f.addProperty("favourite_id", id);
        f.addProperty("user_id", String.valueOf(user.get("id").getAsInt()));
        f.addProperty("site_car_type_id", product.get("id").getAsString());
        f.addProperty("start_time", r.s("start_time", ""));
        f.addProperty("end_time", r.s("end_time", ""));
        f.addProperty("return_site_id", r.s("return_site_id", product.get("site_id").getAsString()));
        if (r.obj("location") != null) f.add("location", r.obj("location"));
        if (r.obj("return_location") != null) f.add("return_location", r.obj("return_location"));
        f.addProperty("address", r.s("address", ""));
        f.addProperty("return_address", r.s("return_address", ""));
        user.getAsJsonArray("favourites").add(f);
        JsonObject out = new JsonObject();
        out.addProperty("favourite_id", id);
        return out;
    }

    static JsonObject deleteFavourites(Req r) {
        JsonObject user = r.user();
        JsonArray ids = r.has("favourite_ids") ? r.arr("favourite_ids") : r.has("ids") ? r.arr("ids") : r.arr("favourite_id");
        JsonArray keep = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("favourites")) {
            if (!OrderApi.contains(ids, e.getAsJsonObject().get("favourite_id").getAsString())) keep.add(e);
        }
        if (keep.size() == user.getAsJsonArray("favourites").size()) throw new Req.Fail(2, "收藏不存在");
        user.add("favourites", keep);
        return null;
    }

    /**
     * Multipart upload: keeps each file and answers its URL as file1, file2...; with a picture
     * type it becomes the user's avatar (64) or a certificate awaiting review (UserApi.CERT_TYPES).
     */
    static JsonObject upload(Req r) {
        JsonObject user = r.user();
        if (r.files.isEmpty()) throw new Req.Fail(2, "请选择图片");
        JsonObject out = new JsonObject();
        int n = 1;
        String type = r.s("type", "");
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = r.fileNames.get(f.getKey()).replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "files/" + r.st.nextId() + "/" + name;
            r.st.blobs.put(path, f.getValue());
            String url = r.st.baseUrl + path;
            out.addProperty("file" + n++, url);
            if ("64".equals(type)) user.addProperty("headimg_url", url);
            for (String[] t : UserApi.CERT_TYPES) {
                if (t[0].equals(type)) user.getAsJsonObject("certs").add(t[1], UserApi.cert(url));
            }
        }
        return out;
    }
}
