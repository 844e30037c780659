package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Users: SMS code (printed to the log), login by phone and code (or password on the old
 * screens), detail, update, logout, identity/licence submission and its status, certificate
 * pictures, third-party bindings, IM. WeChat's own OAuth (WeChatService) is a sign-in service: it
 * answers as for a user who declined.
 */
final class UserApi {

    /** Members kept inside the user that the user's detail does not show. */
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList(
            "coupons", "records", "jf_records", "wk_records", "messages", "favourites", "password", "certs"));

    /** Upload type -> certificate slot of the user's certs ("64" is the avatar). */
    static final String[][] CERT_TYPES = {{"10", "bank_card"}, {"11", "car_front"}, {"12", "car_back"},
            {"13", "drive_front"}, {"14", "drive_back"}, {"15", "id_card"}, {"16", "qulification"},
            {"60", "cert_more_1"}, {"61", "cert_more_2"}, {"62", "cert_more_3"}, {"63", "cert_more_4"}};

    private UserApi() {
    }

    static void register(StubServer s) {
        s.on(UserApi::sendCode, "user/sms/send_vcode", "common/send_vcode");
        s.on(UserApi::login, "user/mall/login", "user/login");
        s.on(UserApi::register, "user/add");
        s.on(r -> detail(r.st, r.user()), "user/mall/get_detail");
        s.on(r -> {
            JsonObject me = r.user();
            String uid = r.s("uid", null);
            if (r.has("public_classification") && uid != null && !uid.equals(me.get("uid").getAsString())) {
                // another user's detail (the old coin transfer's receiver, the owner's view of a renter); an
                // unregistered phone answers no uid
                JsonObject other = r.st.findUser(uid);
                if (other == null) return new JsonObject();
                me = other;
            }
            JsonObject out = detail(r.st, me);
            out.addProperty("unread_messages", String.valueOf(out.getAsJsonObject("message").get("count").getAsInt()));
            return out;
        }, "user/get_detail");
        s.on(UserApi::update, "user/update");
        s.on(UserApi::logout, "user/logout");
        s.on(UserApi::password, "user/update_password");
        s.on(UserApi::applyAuth, "user/auth/apply");
        s.on(UserApi::authDetail, "user/auth/get_detail");
        s.on(UserApi::zhima, "user/zhima/auth");
        s.on(UserApi::zhimaNotify, "user/zhima/notify");
        s.on(UserApi::thirdDetail, "user/thirdparty/get_detail");
        s.on(UserApi::thirdCheck, "user/thirdparty/check");
        s.on(UserApi::thirdBind, "user/thirdparty/binding");
        s.on(UserApi::thirdUnbind, "user/thirdparty/unbinding");
        s.on(UserApi::aliyunToken, "user/aliyun/token");
        s.on(UserApi::members, "user/member/get_list", "user/member/add", "user/member/update", "user/member/delete");
        s.on(UserApi::verifyCards, "user/verify_card/get_list", "user/verify_card/bind", "user/verify_card/unbind");
        s.on(UserApi::imBind, "im/bind");
        s.on(UserApi::imInfos, "im/get_infos");
        s.on(r -> {
            // WeChat's own OAuth returns an access token and openid for a valid code; this stub
            // ignores the code and answers every call with errcode 40029, so no WeChat sign-in can
            // succeed here.
            JsonObject declined = new JsonObject();
            declined.addProperty("errcode", 40029);
            declined.addProperty("errmsg", "invalid code");
            declined.addProperty("code", 2);
            declined.addProperty("msg", "用户拒绝授权");
            return declined;
        }, "oauth2/access_token", "sns/oauth2/access_token", "userinfo", "sns/userinfo");
        s.on(r -> {
            r.user().add("location", r.p);
            return null;
        }, "user/location/create");
        s.on(r -> {
            r.user().addProperty("last_active", State.now());
            return null;
        }, "user/time");
    }

    static JsonObject sendCode(Req r) {
        String phone = r.any("phone", "uid", "mobile");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Req.Fail(2, "请输入正确的手机号");
        // From the third request for a phone, an app that offers a picture code (pic_flag 1) must send the
        // picture's code (pic_vcode, logged and kept as "pic:<phone>", one use): else it gets only pic_message.
        int asked = Integer.parseInt(r.st.codes.getOrDefault("asked:" + phone, "0")) + 1;
        r.st.codes.put("asked:" + phone, String.valueOf(asked));
        String picCode = r.st.codes.get("pic:" + phone);
        if (asked > 2 && "1".equals(r.s("pic_flag")) && (picCode == null || !picCode.equals(r.s("pic_vcode")))) {
            String pic = String.format("%04d", r.st.random.nextInt(10000));
            r.st.codes.put("pic:" + phone, pic);
            System.out.println("[server] picture code for " + phone + ": " + pic);
            JsonObject out = new JsonObject();
            out.addProperty("pic_message", picCode == null ? "请输入图形验证码" : "图形验证码错误，请重新输入");
            return out;
        }
        r.st.codes.remove("pic:" + phone);
        String code = String.format("%04d", r.st.random.nextInt(10000));
        r.st.codes.put(phone, code);
        System.out.println("[server] vcode for " + phone + ": " + code);
        JsonObject u = r.st.findUser(phone);
        boolean known = u != null && !u.get("isnew").getAsBoolean();
        JsonObject out = new JsonObject();
        out.addProperty("is_new", known ? 0 : 1);
        return out;
    }

    /** Checks the phone's last code; a used code is gone. */
    private static void checkCode(Req r, String phone, String code) {
        String sent = r.st.codes.get(phone);
        if (sent == null || !sent.equals(code)) throw new Req.Fail(2, "验证码错误");
        r.st.codes.remove(phone);
    }

    static JsonObject login(Req r) {
        String uid = r.any("uid", "phone");
        if (r.has("unionid") || "ZUCHE_WEIXIN".equals(r.s("type"))) {
            JsonObject bound = boundTo(r.st, r.s("unionid"));
            if (bound == null) throw new Req.Fail(2, "该微信未绑定手机号");
            return loginResult(r.st, bound.get("uid").getAsString());
        }
        if (uid == null) throw new Req.Fail(2, "请输入正确的手机号");
        if (r.has("vcode")) {
            checkCode(r, uid, r.s("vcode"));
        } else {
            JsonObject u = r.st.findUser(uid);
            String kept = u == null || !u.has("password") ? null : u.get("password").getAsString();
            // the old screens send the MD5 of the password (lower-case hex) with "encrypt":"md5"
            if (kept != null && "md5".equals(r.s("encrypt"))) kept = md5(kept);
            if (kept == null || !kept.equalsIgnoreCase(r.s("password", ""))) {
                throw new Req.Fail(2, "用户名或密码错误");
            }
        }
        return loginResult(r.st, uid);
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject register(Req r) {
        String uid = r.any("uid", "phone");
        if (uid == null) throw new Req.Fail(2, "请输入正确的手机号");
        checkCode(r, uid, r.s("vcode"));
        JsonObject u = r.st.user(uid);
        if (r.has("password")) u.addProperty("password", r.s("password"));
        if (r.has("invite_code")) u.addProperty("invite_code", r.s("invite_code"));
        return loginResult(r.st, uid);
    }

    static JsonObject loginResult(State st, String phone) {
        JsonObject u = st.user(phone);
        String token = st.login(phone);
        JsonObject out = detail(st, u);
        out.addProperty("isnew", u.get("isnew").getAsBoolean());
        out.addProperty("manager_alert", 0);
        out.addProperty("token", token);
        u.addProperty("isnew", false);
        return out;
    }

    /** The user as the detail and login replies show it. */
    static JsonObject detail(State st, JsonObject u) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) out.add(e.getKey(), e.getValue().deepCopy());
        }
        int status = u.getAsJsonObject("auth").get("status_code").getAsInt();
        out.addProperty("user_auth_status", status);
        out.addProperty("car_auth_status", status);
        out.add("pics", u.getAsJsonObject("certs").deepCopy());
        out.add("certs", u.getAsJsonObject("certs").deepCopy());
        JsonObject driver = new JsonObject();
        driver.addProperty("status", status);
        out.add("driver_card_info", driver);
        JsonObject account = out.getAsJsonObject("account");
        account.addProperty("coupon", CouponApi.usable(u).size());
        account.add("pay_method_avai", st.list("pay_methods").deepCopy()); // the recharge page's pay methods
        int unread = 0;
        JsonArray ids = new JsonArray();
        for (JsonElement m : u.getAsJsonArray("messages")) {
            if (!"UNREAD".equals(m.getAsJsonObject().get("status").getAsString())) continue;
            unread++;
            ids.add(m.getAsJsonObject().get("messageId"));
        }
        JsonArray unreadList = new JsonArray();
        if (unread > 0) {
            JsonObject msgs = new JsonObject();
            msgs.addProperty("type", "SYSTEM");
            msgs.addProperty("count", unread);
            msgs.addProperty("person", unread);
            msgs.add("common", ids);
            unreadList.add(msgs);
        }
        out.add("unread_messages", unreadList);
        JsonObject message = new JsonObject();
        message.addProperty("count", unread);
        out.add("message", message);
        return out;
    }

    static JsonObject update(Req r) {
        JsonObject u = r.user();
        for (String k : new String[]{"name", "nickname", "gender", "birthday", "headimg_url", "email", "id_no"}) {
            if (r.has(k)) u.addProperty(k, r.s(k));
        }
        if (r.obj("contact") != null) u.add("contact", r.obj("contact"));
        if (r.has("email")) u.addProperty("activate", 1);
        return null;
    }

    static JsonObject logout(Req r) {
        r.user();
        r.st.expire(r.token);
        return null;
    }

    static JsonObject password(Req r) {
        String uid = r.any("uid", "phone");
        JsonObject u = r.st.userByToken(r.token);
        if (u == null) {
            if (uid == null) throw new Req.Fail(2, "请输入正确的手机号");
            checkCode(r, uid, r.s("vcode"));
            u = r.st.user(uid);
        } else if (r.has("vcode")) {
            checkCode(r, u.get("uid").getAsString(), r.s("vcode"));
        } else if (u.has("password") && !u.get("password").getAsString().equalsIgnoreCase(r.s("oldpass", ""))) {
            throw new Req.Fail(2, "原密码错误");
        }
        String pass = r.any("newpass", "password");
        if (pass == null) throw new Req.Fail(2, "请输入新密码");
        u.addProperty("password", pass);
        return null;
    }

    /**
     * Pick-up persons (取车人) of the user, kept on the user under "members": the list answers the account
     * holder first (member_id 0, auth as the user's own), then the added ones (awaiting review).
     */
    static JsonObject members(Req r) {
        JsonObject u = r.user();
        if (!u.has("members")) u.add("members", new JsonArray());
        JsonArray members = u.getAsJsonArray("members");
        int id = r.i("member_id", 0);
        JsonObject found = null;
        for (JsonElement e : members) if (e.getAsJsonObject().get("member_id").getAsInt() == id) found = e.getAsJsonObject();
        if (r.path.endsWith("delete")) {
            if (found == null) throw new Req.Fail(2, "取车人不存在");
            members.remove(found);
            return null;
        }
        if (r.path.endsWith("add") || r.path.endsWith("update")) {
            if (r.path.endsWith("update") && found == null) throw new Req.Fail(2, "取车人不存在");
            if (r.s("name", "").isEmpty() || r.s("id_card_no", "").isEmpty()) throw new Req.Fail(2, "请填写姓名和身份证号");
            JsonObject m = found != null ? found : new JsonObject();
            if (found == null) {
                m.addProperty("member_id", r.st.nextId());
                m.addProperty("auth_status", "USER_AUTHING");
                members.add(m);
            }
            m.addProperty("name", r.s("name"));
            m.addProperty("id_card_no", r.s("id_card_no"));
            m.addProperty("member_phone", r.s("member_phone", ""));
            return null;
        }
        JsonArray list = new JsonArray();
        JsonObject self = new JsonObject();
        int status = u.getAsJsonObject("auth").has("status_code") ? u.getAsJsonObject("auth").get("status_code").getAsInt() : 0;
        self.addProperty("member_id", 0);
        self.addProperty("name", u.has("name") ? u.get("name").getAsString() : u.get("uid").getAsString());
        self.addProperty("id_card_no", u.has("id_no") ? u.get("id_no").getAsString() : "");
        self.addProperty("member_phone", u.get("uid").getAsString());
        self.addProperty("auth_status", status == 1 ? "USER_AUTHED" : status == 2 ? "USER_AUTHING" : "USER_NOAUTH");
        list.add(self);
        for (JsonElement e : members) list.add(e.deepCopy());
        JsonObject out = new JsonObject();
        out.add("member_list", list);
        out.addProperty("protocol_url", r.st.baseUrl + "web/member_protocol");
        return out;
    }

    /** Identity and driving licence: kept on the user, whose auth turns to "under review" (1). */
    static JsonObject applyAuth(Req r) {
        JsonObject u = r.user();
        String name = r.s("name");
        String idNo = r.s("id_no");
        if (name != null) u.addProperty("name", name);
        if (idNo != null) u.addProperty("id_no", idNo);
        for (String k : new String[]{"id_card", "driver_card", "driver_card_back", "driver_card_no",
                "driver_card_issue_date", "driver_card_class"}) {
            if (r.has(k)) u.addProperty(k, r.s(k));
        }
        if (r.has("more")) u.add("more", r.arr("more"));
        JsonObject certs = u.getAsJsonObject("certs");
        if (r.has("id_card")) certs.add("id_card", cert(r.s("id_card")));
        if (r.has("driver_card")) certs.add("drive_front", cert(r.s("driver_card")));
        if (r.has("driver_card_back")) certs.add("drive_back", cert(r.s("driver_card_back")));
        if (!u.has("name") || u.get("name").getAsString().isEmpty() || !u.has("id_no") || u.get("id_no").getAsString().isEmpty()) {
            throw new Req.Fail(2, "请填写姓名和身份证号");
        }
        JsonObject auth = u.getAsJsonObject("auth");
        auth.addProperty("status", "审核中");
        auth.addProperty("status_code", 2); // as the app reads it: 1 passed, 2 under review
        auth.remove("comments");
        return null;
    }

    static JsonObject cert(String url) {
        JsonObject c = new JsonObject();
        c.addProperty("url", url);
        c.addProperty("status", 0);
        c.addProperty("create_time", State.now());
        return c;
    }

    static JsonObject authDetail(Req r) {
        JsonObject u = r.user();
        JsonObject out = new JsonObject();
        out.addProperty("email", u.get("email").getAsString());
        out.addProperty("activate", u.get("activate").getAsInt());
        out.add("certs", u.getAsJsonObject("certs").deepCopy());
        JsonArray bound = thirdparty(u, "ZUCHE_WEIXIN");
        if (bound.size() > 0) out.add("thirdparty", bound.get(0));
        out.add("auth", u.getAsJsonObject("auth").deepCopy());
        if (u.has("zhima")) out.add("zhima", u.get("zhima").deepCopy());
        return out;
    }

    /** Zhima (Sesame credit) is an outside credit service: the app gets the parameters to call it with. */
    static JsonObject zhima(Req r) {
        JsonObject u = r.user();
        JsonObject out = new JsonObject();
        out.addProperty("appid", "stub-zhima");
        // On Alipay's open platform, Zhima parameters are signed with the app's RSA key under a
        // registered app id. Here the app id is fixed and the sign is only a hex String hashCode,
        // so the values suit this server alone.
        out.addProperty("params", "user_id=" + u.get("id").getAsInt() + "&name=" + u.get("name").getAsString());
        out.addProperty("sign", Integer.toHexString(("stub-zhima" + u.get("id")).hashCode()));
        return out;
    }

    /** The credit service's answer as the app hands it on: kept, and shown unauthorised until it says otherwise. */
    static JsonObject zhimaNotify(Req r) {
        JsonObject u = r.user();
        JsonObject z = new JsonObject();
        z.addProperty("params", r.s("params", ""));
        z.addProperty("sign", r.s("sign", ""));
        boolean passed = r.s("params", "").contains("success=true");
        z.addProperty("status", passed ? 1 : 0);
        z.addProperty("authorized", passed);
        u.add("zhima", z);
        return null;
    }

    static JsonObject boundTo(State st, String unionid) {
        if (unionid == null) return null;
        for (JsonObject u : st.users.values()) {
            for (JsonElement t : u.getAsJsonArray("thirdparty")) {
                if (unionid.equals(t.getAsJsonObject().get("unionid").getAsString())) return u;
            }
        }
        return null;
    }

    static JsonArray thirdparty(JsonObject u, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement t : u.getAsJsonArray("thirdparty")) {
            if (type == null || type.equals(t.getAsJsonObject().get("type").getAsString())) out.add(t.deepCopy());
        }
        return out;
    }

    static JsonObject thirdDetail(Req r) {
        JsonObject u = r.st.userByToken(r.token);
        if (u == null && r.has("unionid")) u = boundTo(r.st, r.s("unionid"));
        // the old bind screen checks the phone with its SMS code here; the binding it sends next carries no code
        if (u == null && r.has("uid") && r.has("vcode")) {
            checkCode(r, r.s("uid"), r.s("vcode"));
            r.st.codes.put("bind:" + r.s("uid"), "1");
            u = r.st.findUser(r.s("uid"));
        }
        JsonObject out = new JsonObject();
        JsonArray list = u == null ? new JsonArray() : thirdparty(u, r.s("type"));
        out.addProperty("exist", u == null ? 1 : 0);   // as the app reads it: 0 the user exists, 1 not
        out.add("thirdparty", list);
        return out;
    }

    static JsonObject thirdCheck(Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("exist", boundTo(r.st, r.s("unionid")) == null ? 1 : 0);   // 0 bound (log in), 1 not (bind)
        return out;
    }

    /** Binds a third-party account to the logged-in user, or to the phone+code given (then logs in). */
    static JsonObject thirdBind(Req r) {
        String unionid = r.s("unionid");
        if (unionid == null) throw new Req.Fail(2, "授权失败");
        JsonObject u = r.st.userByToken(r.token);
        if (u == null) {
            String phone = r.any("phone", "uid");
            if (phone == null) throw new Req.Fail(3, "登录过期，请重新登录");
            if (r.has("vcode") || r.st.codes.remove("bind:" + phone) == null) checkCode(r, phone, r.s("vcode"));
            u = r.st.user(phone);
        }
        JsonObject other = boundTo(r.st, unionid);
        if (other != null && other != u) throw new Req.Fail(2, "该账号已绑定其他手机号");
        if (other == null) {
            JsonObject t = new JsonObject();
            t.addProperty("type", r.s("type", "ZUCHE_WEIXIN"));
            t.addProperty("unionid", unionid);
            t.addProperty("openid", r.s("openid", ""));
            t.addProperty("nickname", r.s("nickname", ""));
            t.addProperty("headimgurl", r.s("headimgurl", ""));
            u.getAsJsonArray("thirdparty").add(t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("isnew", u.get("isnew").getAsBoolean());
        out.addProperty("token", r.st.login(u.get("uid").getAsString()));
        u.addProperty("isnew", false);
        return out;
    }

    static JsonObject thirdUnbind(Req r) {
        JsonObject u = r.user();
        String type = r.s("type", "ZUCHE_WEIXIN");
        JsonArray keep = new JsonArray();
        for (JsonElement t : u.getAsJsonArray("thirdparty")) {
            if (!type.equals(t.getAsJsonObject().get("type").getAsString())) keep.add(t);
        }
        if (keep.size() == u.getAsJsonArray("thirdparty").size()) throw new Req.Fail(2, "未绑定");
        u.add("thirdparty", keep);
        return null;
    }

    /** Credentials for the OSS client, which PUTs to {oss endpoint}/{bucket}/{key} (this server in runs and tests). */
    static JsonObject aliyunToken(Req r) {
        JsonObject u = r.user();
        // Aliyun STS issues credentials that OSS itself accepts. Here the key id is "stub-" plus
        // the user id and the secret and token are random hex, so they work only against this
        // server. As with STS's default duration, they expire one hour after issue.
        JsonObject c = new JsonObject();
        c.addProperty("AccessKeyId", "stub-" + u.get("id").getAsInt());
        c.addProperty("AccessKeySecret", Long.toHexString(r.st.random.nextLong()));
        c.addProperty("SecurityToken", Long.toHexString(r.st.random.nextLong()));
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        c.addProperty("Expiration", iso.format(new java.util.Date(System.currentTimeMillis() + 3600_000L)));
        JsonObject out = new JsonObject();
        out.add("Credentials", c);
        return out;
    }

    static JsonObject im(JsonObject u) {
        JsonObject out = new JsonObject();
        out.addProperty("ref_id", String.valueOf(u.get("id").getAsInt()));
        out.addProperty("im_username", "u" + u.get("id").getAsInt());
        out.addProperty("im_password", Integer.toHexString(("im" + u.get("id")).hashCode()));
        out.addProperty("im_nickname", u.get("nickname").getAsString().isEmpty() ? u.get("uid").getAsString() : u.get("nickname").getAsString());
        out.addProperty("im_headimg_url", u.get("headimg_url").getAsString());
        return out;
    }

    /** The verified user's credit card for the deposit-free pre-authorisation: one card, listed masked. */
    static JsonObject verifyCards(Req r) {
        JsonObject u = r.user();
        JsonArray cards = u.has("verify_cards") ? u.getAsJsonArray("verify_cards") : new JsonArray();
        if (r.path.endsWith("bind") && !r.path.endsWith("unbind")) {
            String no = r.s("acc_no", "");
            if (!no.matches("\\d{15,19}")) throw new Req.Fail(2, "请输入正确的信用卡号");
            if (u.get("id_no").getAsString().isEmpty()) throw new Req.Fail(2, "请先完成实名认证");
            if (!r.s("name", "").equals(u.get("name").getAsString()) || !r.s("id_no", "").equals(u.get("id_no").getAsString()))
                throw new Req.Fail(2, "持卡人与实名认证不符");
            if (!r.s("phone", "").matches("1\\d{10}")) throw new Req.Fail(2, "请输入正确的手机号");
            JsonObject card = new JsonObject();
            card.addProperty("id", r.st.nextId());
            card.addProperty("acc_no", "**** **** **** " + no.substring(no.length() - 4));
            card.addProperty("bank_name", no.startsWith("4") ? "VISA" : no.startsWith("5") ? "MasterCard" : "中国银联");
            card.addProperty("bank_logo", "");
            card.addProperty("card_type", "信用卡");
            cards = new JsonArray();
            cards.add(card);
        } else if (r.path.endsWith("unbind")) {
            if (cards.size() == 0) throw new Req.Fail(2, "未绑定信用卡");
            cards = new JsonArray();
        }
        if (!r.path.endsWith("get_list")) u.add("verify_cards", cards);
        JsonObject out = new JsonObject();
        out.add("cards", cards.deepCopy());
        return out;
    }

    static JsonObject imBind(Req r) {
        JsonObject u = r.user();
        JsonObject out = im(u);
        out.addProperty("im_is_new", u.has("im_bound") ? 0 : 1);
        u.addProperty("im_bound", true);
        return out;
    }

    /** IM names of the users and stores asked for (usernames "u<id>" or "s<siteid>"). */
    static JsonObject imInfos(Req r) {
        r.user();
        JsonArray ims = new JsonArray();
        for (JsonElement e : r.arr(r.has("im_usernames") ? "im_usernames" : "usernames")) {
            String name = e.getAsString();
            JsonObject i = new JsonObject();
            i.addProperty("im_username", name);
            JsonObject site = name.startsWith("s") ? r.st.find("sites", "id", name.substring(1)) : null;
            JsonObject user = name.startsWith("u") ? r.st.users.get(Integer.parseInt("0" + name.substring(1).replaceAll("\\D", ""))) : null;
            i.addProperty("im_nickname", site != null ? site.get("name").getAsString() : user != null ? user.get("uid").getAsString() : name);
            i.addProperty("im_headimg_url", site != null ? site.get("pic").getAsString() : "");
            i.addProperty("lastTime", System.currentTimeMillis());
            ims.add(i);
        }
        JsonObject out = new JsonObject();
        out.add("ims", ims);
        return out;
    }
}
