package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Orders: price calculation (days x daily price + chosen services - coupons), submit, list,
 * detail, change of time, early return, relet, cancel, settlement. An order moves
 * 1 (accepted, rent unpaid) -> 4 (paid, waiting for the car) -> 5 (in use, from its start time)
 * -> 6 (car back, from its end time) -> 10 (bill accepted); 2 = cancelled. An unpaid order is
 * cancelled after 30 minutes.
 */
final class OrderApi {

    static final long PAY_WINDOW_MS = 30 * 60_000L;

    private OrderApi() {
    }

    static void register(StubServer s) {
        s.on(OrderApi::calc, "order/calc");
        s.on(OrderApi::add, "order/add");
        s.on(r -> detail(r.st, order(r)), "order/get_detail");
        s.on(OrderApi::list, "order/get_orders");
        s.on(OrderApi::modify, "order/modify");
        s.on(OrderApi::modifyCheck, "order/modify_check");
        s.on(OrderApi::cancelRelet, "order/history/relet_cancel");
        s.on(OrderApi::cancel, "order/delete");
        s.on(OrderApi::billCalc, "order/bill/calc");
        s.on(OrderApi::billAccept, "order/bill/accept", "order/accept_bill");
        s.on(OrderApi::applyBill, "order/apply_bill");
        s.on(OrderApi::depositCredit, "order/deposit/credit");
        s.on(OrderApi::share, "order/share/apply");
        s.on(OrderApi::marks, "order/get_marks");
        s.on(OrderApi::carImages, "order/car_image/upload");
    }

    /**
     * A store's comments (old CommentActivity): uid is the store's phone (old order detail) or its owner uid (s + site id,
     * an order's ownerid), carid one of its cars (old car detail). Counted, filtered (type GOOD, NEUTRAL, BAD) and paged as
     * mark/mall/get_list; rate0 is the average rating, rate1 that of the car (描述相符, rate1), rate2 of the service (态度, rate3).
     */
    static JsonObject marks(Req r) {
        String uid = r.s("uid", "");
        JsonObject site = r.st.find("sites", "phone", uid);
        String siteId = r.has("carid") ? CatalogApi.product(r.st, r.s("carid")).get("site_id").getAsString()
                : site != null ? site.get("id").getAsString() : uid.startsWith("s") ? uid.substring(1) : "";
        JsonObject out = CatalogApi.marks(r, siteId);
        String[] keys = {"rate", "rate1", "rate3"};
        for (int i = 0; i < 3; i++) out.addProperty("rate" + i, CatalogApi.average(r.st, siteId, keys[i]));
        out.add("tags", new JsonArray()); // no comment tags are kept (CommentSingleActivity reads them when marks come)
        return out;
    }

    /**
     * Take-car / return-car photos (old TakingPicturesActivity): kept on the order as take_car_image (accepted at once,
     * status_code 1) or return_car_image (under review, status_code 2, until approve_time 30 minutes on; the order
     * detail reports it approved, 1, after that). The app reads 0 as refused (AuditResultActivity "未通过审核").
     */
    static JsonObject carImages(Req r) {
        JsonObject o = order(r);
        JsonArray pics = r.arr("pics");
        if (pics.size() == 0) throw new Req.Fail(2, "请上传照片");
        boolean take = "TAKE_CAR".equals(r.s("type"));
        JsonObject images = new JsonObject();
        images.add("pics", pics.deepCopy());
        images.addProperty("status_code", take ? 1 : 2);
        images.addProperty("status_name", take ? "已提交" : "审核中");
        String approve = CatalogApi.format(new Date(System.currentTimeMillis() + 30 * 60_000L));
        images.addProperty("approve_time", approve);
        o.add(take ? "take_car_image" : "return_car_image", images);
        JsonObject out = new JsonObject();
        out.addProperty("approve_time", approve);
        out.addProperty("tips", take ? "取车照片已提交" : "还车照片已提交，预计" + approve + "完成审核");
        return out;
    }

    // ---- pricing ----

    /** Days x daily price + forced and chosen insurance per day + chosen services per day each - coupons. */
    static JsonObject quote(State st, JsonObject product, Date start, Date end, JsonArray insuranceIds,
                            JsonArray optionals, JsonArray couponIds, JsonObject user) {
        int days = CatalogApi.days(start, end);
        double price = product.get("price").getAsDouble();
        double rent = days * price;
        double insurance = 0;
        JsonArray insurances = new JsonArray();
        for (JsonElement e : st.list("insurances")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("forced").getAsInt() == 1 || contains(insuranceIds, i.get("id").getAsString())) {
                insurance += days * i.get("price").getAsDouble();
                insurances.add(i.get("id"));
            }
        }
        double optional = 0;
        JsonArray names = new JsonArray();
        JsonArray chosen = new JsonArray();
        for (JsonElement e : optionals) {
            JsonObject o = e.getAsJsonObject();
            String id = o.has("party_optional_service_id") ? o.get("party_optional_service_id").getAsString() : o.get("id").getAsString();
            JsonObject service = st.find("optional_services", "id", id);
            int num = o.has("num") ? o.get("num").getAsInt() : 1;
            if (service == null || num <= 0) continue;
            num = Math.min(num, service.get("max_num").getAsInt());
            optional += days * num * service.get("price").getAsDouble();
            names.add(service.get("name").getAsString() + "x" + num);
            JsonObject c = new JsonObject();
            c.addProperty("party_optional_service_id", Integer.parseInt(id));
            c.addProperty("num", num);
            chosen.add(c);
        }
        double subtotal = rent + insurance + optional;
        JsonArray applied = new JsonArray();
        double discount = 0;
        JsonArray avai = new JsonArray();
        if (user != null) {
            String siteId = product.get("site_id").getAsString();
            for (JsonElement e : CouponApi.usable(user)) {
                JsonObject c = e.getAsJsonObject();
                if (CouponApi.fits(c, siteId, subtotal)) avai.add(c.deepCopy());
            }
            if (couponIds == null) {
                JsonObject best = null;
                for (JsonElement e : avai) if (best == null || e.getAsJsonObject().get("amount").getAsInt() > best.get("amount").getAsInt()) best = e.getAsJsonObject();
                couponIds = new JsonArray();
                if (best != null) couponIds.add(best.get("id"));
            }
            for (JsonElement id : couponIds) {
                for (JsonElement e : avai) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("id").getAsString().equals(id.getAsString()) && discount < subtotal) {
                        discount = Math.min(subtotal, discount + c.get("amount").getAsInt());
                        applied.add(c.get("id"));
                    }
                }
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("days", days);
        q.addProperty("price", price);
        q.addProperty("rent", rent);
        q.addProperty("insurance", insurance);
        q.addProperty("optional", optional);
        q.addProperty("discount", discount);
        q.addProperty("total", subtotal - discount);
        q.add("insurances", insurances);
        q.add("optional_services", chosen);
        q.add("optional_service_names", names);
        q.add("coupons", applied);
        q.add("avai_coupons", avai);
        return q;
    }

    static boolean contains(JsonArray a, String v) {
        if (a == null) return false;
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    /** Coupon ids the request names; null when it names none (then the best one is chosen). */
    static JsonArray couponIds(Req r) {
        return r.p.has("coupons") ? r.arr("coupons") : null;
    }

    /** The quote for an order's own choices over [start, end), without coupons. */
    static JsonObject requote(State st, JsonObject o, Date start, Date end) {
        JsonObject product = CatalogApi.product(st, o.get("site_car_type_id").getAsString());
        return quote(st, product, start, end, o.getAsJsonArray("insurances"), o.getAsJsonArray("optional_services"), new JsonArray(), null);
    }

    static JsonObject calc(Req r) {
        String type = r.s("type", "");
        if (r.has("orderid") && !type.isEmpty()) return difference(r, type);
        JsonObject product = CatalogApi.product(r.st, r.any("site_car_type_id", "car_type_id", "carid"));
        if (product == null && r.has("orderid")) {
            JsonObject o = order(r);
            product = CatalogApi.product(r.st, o.get("site_car_type_id").getAsString());
        }
        if (product == null) throw new Req.Fail(2, "请选择车型");
        Date start = CatalogApi.time(r.s("start_time"));
        Date end = CatalogApi.time(r.s("end_time"));
        if (start == null || end == null || !end.after(start)) throw new Req.Fail(2, "请选择正确的取还车时间");
        JsonObject user = r.st.userByToken(r.token);
        JsonObject q = quote(r.st, product, start, end, r.arr("order_insurance_service"), r.arr("order_optional_service"), couponIds(r), user);
        JsonObject out = calcResult(r.st, product, q, start, end);
        depositOptions(out, CatalogApi.carType(r.st, product), user);
        return out;
    }

    /**
     * The booking form's deposit choices (widget/PrepaidDepositView) for the car type's deposits: waived on Zhima credit,
     * paid online, or held on a credit card (enabled 1: no card bound yet, the form asks for one on the credit-card
     * page; 2: the bound card is used).
     */
    static void depositOptions(JsonObject out, JsonObject type, JsonObject user) {
        String car = CatalogApi.num(type.get("car_deposit").getAsDouble()).getAsString();
        String illegal = CatalogApi.num(type.get("illegal_deposit").getAsDouble()).getAsString();
        String total = CatalogApi.num(type.get("car_deposit").getAsDouble() + type.get("illegal_deposit").getAsDouble()).getAsString();
        String amounts = "车辆押金¥" + car + "、违章押金¥" + illegal;
        String online = "取车前在线支付" + amounts + "，还车后退还";
        boolean card = user != null && user.has("verify_cards") && user.getAsJsonArray("verify_cards").size() > 0;
        out.add("deposit_credit", depositOption("芝麻信用免押金¥" + total, "芝麻信用分达标可免" + amounts, 1));
        out.add("deposit_online", depositOption("在线支付押金¥" + total, online, 1));
        out.add("deposit_inet", depositOption("信用卡免押金¥" + total, "信用卡预授权冻结" + amounts + "，不扣款", card ? 2 : 1));
        JsonObject tip = new JsonObject();
        tip.addProperty("name", online);
        JsonArray tips = new JsonArray();
        tips.add(tip);
        out.add("deposit_tips", tips);
    }

    static JsonObject depositOption(String name, String description, int enabled) {
        JsonObject d = new JsonObject();
        d.addProperty("name", name);
        d.addProperty("title", name);
        d.addProperty("description", description);
        d.addProperty("show", 1);
        d.addProperty("is_vip", 0);
        d.addProperty("enabled", enabled);
        return d;
    }

    static JsonObject calcResult(State st, JsonObject product, JsonObject q, Date start, Date end) {
        JsonObject out = new JsonObject();
        int days = q.get("days").getAsInt();
        out.addProperty("rent_amount_name", "租金(" + days + "天)");
        out.addProperty("rent_amount", CatalogApi.num(q.get("rent").getAsDouble()).getAsString());
        out.addProperty("insurance_amount_name", "保障服务费");
        out.addProperty("insurance_amount", CatalogApi.num(q.get("insurance").getAsDouble()).getAsString());
        out.addProperty("optional_service_amount_name", "增值服务费");
        out.addProperty("optional_service_amount", CatalogApi.num(q.get("optional").getAsDouble()).getAsString());
        out.addProperty("send_service_amount", "0");
        out.addProperty("return_service_amount", "0");
        out.addProperty("discount_amount_name", "优惠券");
        out.addProperty("discount_amount", (int) q.get("discount").getAsDouble());
        out.addProperty("coupon_pay", (int) q.get("discount").getAsDouble());
        out.add("coupons", q.get("coupons"));
        out.add("avai_coupons", q.get("avai_coupons"));
        out.addProperty("total_amount_name", "订单总额");
        String total = CatalogApi.num(q.get("total").getAsDouble()).getAsString();
        out.addProperty("total_amount", total);
        out.addProperty("order_total_amount", total);
        out.addProperty("actual_total_amount", total);
        out.addProperty("avg_price", CatalogApi.num(q.get("price").getAsDouble()).getAsString());
        out.add("prices", CatalogApi.prices(product, start, end).get("others"));
        out.addProperty("wkcoin_pay", 0);
        out.addProperty("wkcoin_avai_pay", 0);
        out.addProperty("wkcoin_pay_hide", true);
        out.add("optional_service", new JsonArray());
        out.add("avai_activities", new JsonArray());
        out.add("deposit_tips", new JsonArray());
        out.addProperty("insurance_url", st.baseUrl + "web/insurance");
        out.add("bill_show", billShow(q, q.get("total").getAsDouble()));
        return out;
    }

    static JsonObject line(String title, String amount, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("name", title);
        o.addProperty("amount", amount);
        o.addProperty("content", content);
        return o;
    }

    /** The change in price that relet (RELET), early return (ADVANCE) or a new time (TIME) would make. */
    static JsonObject difference(Req r, String type) {
        JsonObject o = order(r);
        Date[] span = newSpan(r, o, type);
        double diff = requote(r.st, o, span[0], span[1]).get("total").getAsDouble()
                - requote(r.st, o, CatalogApi.time(o.get("start_time").getAsString()), CatalogApi.time(o.get("end_time").getAsString())).get("total").getAsDouble();
        JsonObject product = CatalogApi.product(r.st, o.get("site_car_type_id").getAsString());
        JsonObject out = calcResult(r.st, product, requote(r.st, o, span[0], span[1]), span[0], span[1]);
        JsonObject d = new JsonObject();
        d.addProperty("title", diff >= 0 ? "需补交" : "预计退款");
        d.addProperty("amount", CatalogApi.num(Math.abs(diff)).getAsString());
        d.addProperty("content", "¥" + d.get("amount").getAsString()); // the amount text the relet, early-return and time-change pages show
        JsonObject change = billLine(d.get("title").getAsString(), "¥", Math.abs(diff), "");
        change.addProperty("description", "新租期 " + CatalogApi.format(span[0]) + " 至 " + CatalogApi.format(span[1]));
        JsonArray show = new JsonArray();
        show.add(change);
        d.add("bill_show", show);
        out.add("difference", d);
        if (diff < 0) out.addProperty("refund_amount", CatalogApi.num(-diff).getAsString());
        return out;
    }

    /** The span an order change asks for, checked against the order's state. */
    static Date[] newSpan(Req r, JsonObject o, String type) {
        JsonObject time = r.obj("time");
        String endText = time != null && time.has("end") ? time.get("end").getAsString() : r.s("end_time");
        String startText = time != null && time.has("start") ? time.get("start").getAsString() : r.s("start_time");
        Date start = CatalogApi.time(o.get("start_time").getAsString());
        Date end = CatalogApi.time(o.get("end_time").getAsString());
        Date newEnd = CatalogApi.time(endText);
        int status = o.get("status").getAsInt();
        if ("RELET".equals(type)) {
            if (status != 4 && status != 5) throw new Req.Fail(2, "当前订单不能续租");
            if (newEnd == null || !newEnd.after(end)) throw new Req.Fail(2, "续租还车时间需晚于原还车时间");
            JsonObject product = CatalogApi.product(r.st, o.get("site_car_type_id").getAsString());
            if (CatalogApi.available(r.st, product, end, newEnd, o.get("orderid").getAsString()) <= 0) throw new Req.Fail(2, "该时段车辆已被预订，无法续租");
            return new Date[]{start, newEnd};
        }
        // The old early-return screen (activity/AdvanceBackActivity) asks with type TIME on an order in use.
        if ("ADVANCE".equals(type) || ("TIME".equals(type) && status == 5)) {
            if (status != 5) throw new Req.Fail(2, "当前订单不能提前还车");
            if (newEnd == null || !newEnd.before(end) || !newEnd.after(start)) throw new Req.Fail(2, "请选择原还车时间之前的时间");
            return new Date[]{start, newEnd};
        }
        if (status != 1 && status != 4) throw new Req.Fail(2, "取车后不能修改时间");
        Date newStart = CatalogApi.time(startText);
        if (newStart == null) newStart = start;
        if (newEnd == null) newEnd = end;
        if (!newEnd.after(newStart)) throw new Req.Fail(2, "还车时间需晚于取车时间");
        JsonObject product = CatalogApi.product(r.st, o.get("site_car_type_id").getAsString());
        if (CatalogApi.available(r.st, product, newStart, newEnd, o.get("orderid").getAsString()) <= 0) throw new Req.Fail(2, "该时段车辆已被预订");
        return new Date[]{newStart, newEnd};
    }

    // ---- orders ----

    static JsonObject add(Req r) {
        JsonObject user = r.user();
        JsonObject product = CatalogApi.product(r.st, r.any("site_car_type_id", "car_type_id", "carid"));
        if (product == null) throw new Req.Fail(2, "请选择车型");
        Date start = CatalogApi.time(r.s("start_time"));
        Date end = CatalogApi.time(r.s("end_time"));
        if (start == null || end == null || !end.after(start)) throw new Req.Fail(2, "请选择正确的取还车时间");
        if (CatalogApi.available(r.st, product, start, end, null) <= 0) throw new Req.Fail(2, "该车型已被订完，请选择其他车型或时间");
        JsonObject q = quote(r.st, product, start, end, r.arr("order_insurance_service"), r.arr("order_optional_service"), couponIds(r), user);
        JsonObject site = CatalogApi.site(r.st, product.get("site_id").getAsString());
        JsonObject ret = CatalogApi.site(r.st, r.any("return_siteid", "return_site_id"));
        if (ret == null) ret = site;
        JsonObject type = CatalogApi.carType(r.st, product);
        JsonObject o = new JsonObject();
        String orderid = "Z" + new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()) + r.st.nextId();
        o.addProperty("orderid", orderid);
        o.addProperty("id", orderid);
        o.addProperty("user_id", user.get("id").getAsInt());
        o.addProperty("uid", user.get("uid").getAsString());
        o.addProperty("renterid", user.get("uid").getAsString());
        o.addProperty("renter_name", user.get("name").getAsString());
        o.addProperty("ownerid", "s" + site.get("id").getAsString());
        o.addProperty("site_car_type_id", product.get("id").getAsString());
        o.addProperty("carid", product.get("id").getAsString());
        o.addProperty("car_type_id", type.get("id").getAsString());
        o.addProperty("type", type.get("car_type_name").getAsString());
        o.addProperty("car_type_name", type.get("car_type_name").getAsString());
        o.addProperty("number", plate(r.st, site));
        o.add("pic", type.getAsJsonArray("pics").get(0));
        for (String k : new String[]{"transmission", "transmission_name", "displacement", "carriage"}) o.add(k, type.get(k));
        o.add("capacity", type.get("capacity"));
        o.addProperty("siteid", site.get("id").getAsString());
        o.addProperty("return_siteid", ret.get("id").getAsString());
        o.add("location", r.obj("location") != null ? r.obj("location") : site.get("location").deepCopy());
        o.addProperty("address", r.s("address", site.get("address").getAsString()));
        o.add("return_location", r.obj("return_location") != null ? r.obj("return_location") : ret.get("location").deepCopy());
        o.addProperty("return_address", r.s("return_address", ret.get("address").getAsString()));
        o.addProperty("start_time", CatalogApi.format(start));
        o.addProperty("end_time", CatalogApi.format(end));
        o.addProperty("submit_time", State.now());
        o.addProperty("accept_time", State.now());
        o.addProperty("auto_cancel_time", State.time(new Date(System.currentTimeMillis() + PAY_WINDOW_MS)));
        o.addProperty("channel", r.s("channel", "APP"));
        o.addProperty("channel_name", "APP");
        o.addProperty("status", 1);
        o.add("insurances", q.get("insurances"));
        o.add("optional_services", q.get("optional_services"));
        o.add("optional_service_names", q.get("optional_service_names"));
        o.add("coupons", q.get("coupons"));
        o.add("quote", q);
        o.addProperty("amount", q.get("total").getAsDouble());
        o.addProperty("paid", 0.0);
        o.addProperty("send_service_mile", r.s("send_service_mile", "0"));
        o.addProperty("return_service_mile", r.s("return_service_mile", "0"));
        o.add("marks", new JsonArray());
        o.add("payments", new JsonArray());
        o.add("history", new JsonArray());
        o.addProperty("car_deposit", type.get("car_deposit").getAsDouble());
        o.addProperty("illegal_deposit", type.get("illegal_deposit").getAsDouble());
        o.addProperty("car_deposit_paid", 0.0);
        o.addProperty("illegal_deposit_paid", 0.0);
        CouponApi.use(user, q.getAsJsonArray("coupons"), orderid);
        r.st.orders.put(orderid, o);
        MiscApi.message(r.st, user, "订单提交成功", "您的订单" + orderid + "已提交，请在30分钟内支付租金。", orderid);
        JsonObject out = new JsonObject();
        out.addProperty("orderid", orderid);
        return out;
    }

    static String plate(State st, JsonObject site) {
        String prefix = "1".equals(site.get("city_id").getAsString()) ? "京A" : "2".equals(site.get("city_id").getAsString()) ? "沪A" : "浙A";
        return prefix + String.format("%05d", st.random.nextInt(100000));
    }

    /** The order the request names (orderid or order_id), which must be the logged-in user's. */
    static JsonObject order(Req r) {
        JsonObject user = r.user();
        JsonObject o = r.st.orders.get(r.any("orderid", "order_id", "id"));
        if (o == null || o.get("user_id").getAsInt() != user.get("id").getAsInt()) throw new Req.Fail(2, "订单不存在");
        advance(r.st, o);
        return o;
    }

    /** Moves an order along with the clock: unpaid ones lapse, paid ones start and end. */
    static void advance(State st, JsonObject o) {
        long now = System.currentTimeMillis();
        int status = o.get("status").getAsInt();
        if (status == 1 && o.get("paid").getAsDouble() == 0 && CatalogApi.time(o.get("auto_cancel_time").getAsString()).getTime() <= now) {
            cancelNow(st, o, "超时未支付，订单自动取消");
        } else if (status == 4 && CatalogApi.time(o.get("start_time").getAsString()).getTime() <= now) {
            o.addProperty("status", 5);
            o.addProperty("take_time", State.now());
            advance(st, o);
        } else if (status == 5 && CatalogApi.time(o.get("end_time").getAsString()).getTime() <= now) {
            o.addProperty("status", 6);
            o.addProperty("return_time", State.now());
        }
    }

    static void cancelNow(State st, JsonObject o, String reason) {
        o.addProperty("status", 2);
        o.addProperty("cancel_time", State.now());
        o.addProperty("cancel_reason", reason);
        JsonObject user = st.users.get(o.get("user_id").getAsInt());
        double refund = o.get("paid").getAsDouble();
        if (refund > 0) st.move(user, refund, 1, "订单取消退款", o.get("orderid").getAsString());
        double deposits = o.get("car_deposit_paid").getAsDouble() + o.get("illegal_deposit_paid").getAsDouble();
        if (deposits > 0) WalletApi.unfreeze(st, user, o, deposits);
        o.addProperty("paid", 0.0);
        CouponApi.release(user, o.get("orderid").getAsString());
        o.remove("relet");
        MiscApi.message(st, user, "订单已取消", "订单" + o.get("orderid").getAsString() + "已取消：" + reason, o.get("orderid").getAsString());
    }

    static final String[] STATUS_NAMES = {"已提交", "待支付", "已取消", "", "待取车", "用车中", "待结算", "待支付结算", "", "", "已完成"};
    /** The same statuses as the old order manager names them in its status_list. */
    static final String[] OLD_STATUS_NAMES = {"ORDER_SUBMITTED", "ORDER_ACCEPTED", "ORDER_CANCELED", "ORDER_CAR_PAYED", "ORDER_ILLEGAL_PAYED",
            "ORDER_EXECUTING", "ORDER_BILL_APPLIED", "ORDER_BILL_ACCEPTED", "", "", "ORDER_FINISTHED"};

    /** What the user still owes on the rent (the total less what is paid). */
    static double due(JsonObject o) {
        return Math.max(0, o.get("amount").getAsDouble() - o.get("paid").getAsDouble());
    }

    static JsonObject deposit(State st, String type, String name, double amount, boolean paid, boolean enabled) {
        JsonObject d = new JsonObject();
        d.addProperty("type", type);
        d.addProperty("type_name", name);
        d.addProperty("amount", State.money(amount));
        d.addProperty("payed", paid ? 1 : 0);
        // an unpaid deposit (2) is one the owner may collect at hand-over (ConfirmCarActivity): in cash, or by a pay code (QRCodePayActivity)
        boolean collectable = !"RENT".equals(type);
        d.addProperty("status_code", paid ? 0 : collectable ? 2 : 1);
        d.addProperty("status_name", paid ? "已支付" : "未支付");
        d.addProperty("status", paid ? "PAID" : "UNPAID");
        d.addProperty("enabled", enabled ? 1 : 0);
        JsonArray methods = st.list("pay_methods").deepCopy();
        if (collectable) {
            JsonObject collect = new JsonObject();
            collect.addProperty("id", WalletApi.COLLECT);
            collect.addProperty("name", "到店支付");
            collect.addProperty("description", "车主线下或扫码收取");
            collect.addProperty("check", 0);
            methods.add(collect);
        }
        d.add("pay_method_avai", methods);
        return d;
    }

    /** The order as the detail and list beans read it. */
    static JsonObject detail(State st, JsonObject o) {
        advance(st, o);
        JsonObject back = o.has("return_car_image") ? o.getAsJsonObject("return_car_image") : null;
        if (back != null && back.get("status_code").getAsInt() == 2
                && CatalogApi.time(back.get("approve_time").getAsString()).getTime() <= System.currentTimeMillis()) {
            back.addProperty("status_code", 1);
            back.addProperty("status_name", "审核通过");
        }
        JsonObject out = new JsonObject();
        for (String k : new String[]{"orderid", "id", "markid", "uid", "renterid", "renter_name", "ownerid", "site_car_type_id", "carid", "car_type_id",
                "type", "car_type_name", "number", "pic", "transmission", "transmission_name", "displacement", "carriage", "capacity",
                "siteid", "location", "address", "return_location", "return_address", "start_time", "end_time", "submit_time",
                "accept_time", "pay_time", "cancel_time", "take_time", "return_time", "finish_time", "auto_cancel_time", "channel",
                "channel_name", "status", "optional_service_names", "coupons", "marks", "send_service_mile", "return_service_mile", "relet", "bill", "take_car_image", "return_car_image"}) {
            if (o.has(k)) out.add(k, o.get(k).deepCopy());
        }
        int status = o.get("status").getAsInt();
        out.addProperty("status_name", STATUS_NAMES[status]);
        out.addProperty("status_description", STATUS_NAMES[status]);
        JsonObject q = o.getAsJsonObject("quote");
        double amount = o.get("amount").getAsDouble();
        out.addProperty("amount", (int) Math.round(amount));
        out.addProperty("total_amount", (int) Math.round(amount));
        out.addProperty("payment", status == 1 ? (int) Math.round(due(o)) : 0);
        out.addProperty("order_total_amount", CatalogApi.num(amount).getAsString());
        out.addProperty("discount_amount", (int) q.get("discount").getAsDouble());
        String price = CatalogApi.num(q.get("price").getAsDouble()).getAsString();
        out.addProperty("avg_price", price);
        out.addProperty("day_price", price);
        out.addProperty("hour_price", CatalogApi.num(Math.ceil(q.get("price").getAsDouble() / 8)).getAsString());
        int days = q.get("days").getAsInt();
        out.addProperty("basic_insurance", (int) Math.round(insurancePerDay(st, o, true)));
        out.addProperty("additional_insurance", (int) Math.round(insurancePerDay(st, o, false)));
        out.addProperty("hour_insurance", 0);
        JsonObject product = CatalogApi.product(st, o.get("site_car_type_id").getAsString());
        Date start = CatalogApi.time(o.get("start_time").getAsString());
        Date end = CatalogApi.time(o.get("end_time").getAsString());
        out.add("prices", CatalogApi.prices(product, start, end).get("others"));
        JsonObject site = CatalogApi.site(st, o.get("siteid").getAsString());
        out.add("site", CatalogApi.siteView(st, site, product, start, end));
        out.add("return_site", CatalogApi.siteView(st, CatalogApi.site(st, o.get("return_siteid").getAsString()), product, start, end));
        out.addProperty("phone", site.get("phone").getAsString());
        JsonArray deposits = new JsonArray();
        deposits.add(deposit(st, "RENT", "租金", status == 1 ? due(o) : o.get("paid").getAsDouble(), status != 1 && status != 0, status == 1));
        double carDeposit = o.get("car_deposit").getAsDouble();
        double illegal = o.get("illegal_deposit").getAsDouble();
        boolean carPaid = o.get("car_deposit_paid").getAsDouble() >= carDeposit;
        boolean illegalPaid = o.get("illegal_deposit_paid").getAsDouble() >= illegal;
        deposits.add(deposit(st, "DEPOSIT_FOR_CAR", "车辆押金", carDeposit, carPaid, (status == 4 || status == 5) && !carPaid));
        deposits.add(deposit(st, "DEPOSIT_FOR_ILLEGAL", "违章押金", illegal, illegalPaid, (status == 4 || status == 5 || status == 6) && !illegalPaid));
        out.add("deposit", deposits);
        out.addProperty("renew_enabled", status == 5 || status == 4 ? 1 : 0);
        out.addProperty("advance_return_enabled", status == 5 ? 1 : 0);
        out.addProperty("change_car", status == 1 || status == 4 ? 1 : 0);
        out.addProperty("deposit_car_enabled", carPaid ? 1 : 0);
        out.addProperty("deposit_illegal_enabled", illegalPaid ? 1 : 0);
        out.addProperty("is_car_rentable", 1);
        out.addProperty("remote", 1);
        out.addProperty("share", status == 10 ? 1 : 0);
        out.addProperty("car_deposit", o.get("car_deposit").getAsDouble());
        out.addProperty("illegal_deposit", o.get("illegal_deposit").getAsDouble());
        out.addProperty("send_service", 0);
        out.addProperty("return_service", 0);
        if (!out.has("bill")) out.add("bill", bill(st, o));
        out.addProperty("plan_id", out.getAsJsonObject("bill").get("plan_id").getAsString());
        JsonObject usage = new JsonObject();
        for (String k : new String[]{"take_fuel", "take_miles", "return_fuel", "return_miles"}) if (o.has(k)) usage.add(k, o.get(k));
        usage.addProperty("days", days);
        usage.addProperty("start_time", o.get("start_time").getAsString());
        usage.addProperty("end_time", o.get("end_time").getAsString());
        out.add("usage", usage);
        JsonObject description = new JsonObject();
        description.add("problem", new JsonArray());
        description.addProperty("status", STATUS_NAMES[status]);
        out.add("order_description", description);
        out.add("im", CatalogApi.im(site));
        return out;
    }

    static double insurancePerDay(State st, JsonObject o, boolean forced) {
        double sum = 0;
        for (JsonElement e : st.list("insurances")) {
            JsonObject i = e.getAsJsonObject();
            if ((i.get("forced").getAsInt() == 1) == forced && contains(o.getAsJsonArray("insurances"), i.get("id").getAsString())) sum += i.get("price").getAsDouble();
        }
        return sum;
    }

    static JsonObject list(Req r) {
        JsonObject user = r.user();
        String status = r.s("status");
        JsonArray names = r.arr("status_list");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : r.st.orders.values()) {
            if (o.get("user_id").getAsInt() != user.get("id").getAsInt() || o.has("deleted")) continue;
            advance(r.st, o);
            if (names.size() > 0 ? !names.contains(new JsonPrimitive(OLD_STATUS_NAMES[o.get("status").getAsInt()]))
                    : status != null && !status.equals(o.get("status").getAsString())) continue;
            mine.add(0, o);
        }
        JsonArray all = new JsonArray();
        for (JsonObject o : mine) {
            JsonObject v = detail(r.st, o);
            v.addProperty("return_site", v.getAsJsonObject("return_site").get("name").getAsString());
            all.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("orders", CatalogApi.page(r, all));
        out.addProperty("total", all.size());
        return out;
    }

    /** Time change (TIME), early return (ADVANCE) or relet (RELET). */
    static JsonObject modify(Req r) {
        JsonObject o = order(r);
        JsonObject user = r.user();
        String type = r.s("type", "TIME");
        Date[] span = newSpan(r, o, type);
        JsonObject q = requote(r.st, o, span[0], span[1]);
        JsonObject old = o.getAsJsonObject("quote");
        double diff = q.get("total").getAsDouble() - (old.get("total").getAsDouble() + old.get("discount").getAsDouble());
        String orderid = o.get("orderid").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("vip", 0);
        out.addProperty("need_pay", 0);
        if ("RELET".equals(type)) {
            JsonObject relet = new JsonObject();
            relet.addProperty("order_id", orderid);
            relet.addProperty("start_time", o.get("end_time").getAsString());
            relet.addProperty("end_time", CatalogApi.format(span[1]));
            relet.addProperty("created_stamp", State.now());
            relet.addProperty("auto_cancel_time", State.time(new Date(System.currentTimeMillis() + PAY_WINDOW_MS)));
            relet.addProperty("description", "续租至" + CatalogApi.format(span[1]) + "，需支付¥" + CatalogApi.num(diff).getAsString());
            relet.addProperty("rent_amount", (int) Math.round(q.get("rent").getAsDouble() - old.get("rent").getAsDouble()));
            relet.addProperty("insurance_amount", (int) Math.round(q.get("insurance").getAsDouble() - old.get("insurance").getAsDouble()));
            relet.addProperty("optional_service_amount", (int) Math.round(q.get("optional").getAsDouble() - old.get("optional").getAsDouble()));
            relet.addProperty("total_amount", (int) Math.round(diff));
            relet.addProperty("status", "WAIT_PAY");
            relet.addProperty("enabled", 1);
            relet.addProperty("order_history_id", r.st.nextId());
            relet.add("pay_method_avai", r.st.list("pay_methods").deepCopy());
            o.add("relet", relet);
            out.addProperty("need_pay", diff > 0 ? 1 : 0);
            if (diff <= 0) WalletApi.applyRelet(r.st, o);
            return out;
        }
        record(o, type, span);
        double discount = old.get("discount").getAsDouble();
        q.addProperty("discount", discount);
        q.addProperty("total", Math.max(0, q.get("total").getAsDouble() - discount));
        q.add("coupons", old.get("coupons"));
        o.add("quote", q);
        o.addProperty("start_time", CatalogApi.format(span[0]));
        o.addProperty("end_time", CatalogApi.format(span[1]));
        o.addProperty("amount", q.get("total").getAsDouble());
        double paid = o.get("paid").getAsDouble();
        if (paid > o.get("amount").getAsDouble()) {
            double refund = paid - o.get("amount").getAsDouble();
            r.st.move(user, refund, 1, "ADVANCE".equals(type) ? "提前还车退款" : "修改订单退款", orderid);
            o.addProperty("paid", o.get("amount").getAsDouble());
        } else if (paid > 0 && paid < o.get("amount").getAsDouble()) {
            o.addProperty("status", 1);
            o.addProperty("auto_cancel_time", State.time(new Date(System.currentTimeMillis() + PAY_WINDOW_MS)));
            out.addProperty("need_pay", 1);
        }
        if ("ADVANCE".equals(type)) advance(r.st, o);
        return out;
    }

    static void record(JsonObject o, String type, Date[] span) {
        JsonObject h = new JsonObject();
        h.addProperty("type", type);
        h.addProperty("old_start_time", o.get("start_time").getAsString());
        h.addProperty("old_end_time", o.get("end_time").getAsString());
        h.addProperty("start_time", CatalogApi.format(span[0]));
        h.addProperty("end_time", CatalogApi.format(span[1]));
        h.addProperty("time", State.now());
        o.getAsJsonArray("history").add(h);
    }

    static JsonObject modifyCheck(Req r) {
        JsonObject o = order(r);
        int status = o.get("status").getAsInt();
        boolean can = status == 4 || status == 5;
        JsonObject out = new JsonObject();
        out.addProperty("need_tel", 0);
        out.addProperty("need_pay", 0); // 1 would send the renter to pay on the website; the app pays a relet itself
        out.addProperty("next", can && !o.has("relet") ? 1 : 0);
        out.addProperty("prompt", !can ? "当前订单不能续租" : o.has("relet") ? "已有待支付的续租" : "");
        out.addProperty("last_time", reletDeadline(r.st, o));
        return out;
    }

    /**
     * The latest return time a relet allows: 90 days after the booked end (the time wheel's own span), or
     * sooner, the start of the booking that takes the product's last car.
     */
    static String reletDeadline(State st, JsonObject o) {
        Date end = CatalogApi.time(o.get("end_time").getAsString());
        Date last = new Date(end.getTime() + 90 * 24 * 3600 * 1000L);
        JsonObject product = CatalogApi.product(st, o.get("site_car_type_id").getAsString());
        for (JsonObject other : st.orders.values()) {
            Date start = CatalogApi.time(other.get("start_time").getAsString());
            if (!start.before(end) && start.before(last)
                    && CatalogApi.available(st, product, end, new Date(start.getTime() + 60_000L), o.get("orderid").getAsString()) <= 0) last = start;
        }
        return CatalogApi.format(last);
    }

    static JsonObject cancelRelet(Req r) {
        JsonObject o = order(r);
        if (!o.has("relet")) throw new Req.Fail(2, "没有待支付的续租");
        o.remove("relet");
        return null;
    }

    static JsonObject cancel(Req r) {
        JsonObject o = order(r);
        int status = o.get("status").getAsInt();
        if (status == 2 || status == 10) {
            o.addProperty("deleted", true);
            return null;
        }
        if (status != 0 && status != 1 && status != 4) throw new Req.Fail(2, "已取车的订单不能取消");
        cancelNow(r.st, o, r.s("reason", "用户取消"));
        return null;
    }

    // ---- settlement ----

    /** The final bill: rent and services of the actual span against what is paid. */
    static JsonObject bill(State st, JsonObject o) {
        double total = o.get("amount").getAsDouble();
        double paid = o.get("paid").getAsDouble();
        JsonObject q = o.getAsJsonObject("quote");
        JsonObject b = new JsonObject();
        b.addProperty("real_start_time", o.has("take_time") ? o.get("take_time").getAsString() : o.get("start_time").getAsString());
        b.addProperty("real_end_time", o.has("return_time") ? o.get("return_time").getAsString() : o.get("end_time").getAsString());
        b.addProperty("rent_amount", q.get("rent").getAsDouble());
        b.addProperty("insurance_amount", q.get("insurance").getAsDouble());
        b.addProperty("other_amount", q.get("optional").getAsDouble());
        b.addProperty("discount_amount", q.get("discount").getAsDouble());
        b.addProperty("coupon_pay", q.get("discount").getAsDouble());
        b.addProperty("account_pay", paid);
        b.addProperty("third_pay", 0);
        b.addProperty("total_amount", CatalogApi.num(total).getAsString());
        b.addProperty("paid_amount", CatalogApi.num(paid).getAsString());
        b.addProperty("more_pay", CatalogApi.num(Math.max(0, total - paid)).getAsString());
        b.addProperty("plan_id", "plan-" + o.get("orderid").getAsString());
        b.add("bill_show", billShow(q, total));
        return b;
    }

    /** A quote's lines as the fee lists (booking's cost page, settlement) show them: title, amount in content, formula. */
    static JsonObject billShow(JsonObject q, double total) {
        JsonObject show = new JsonObject();
        JsonArray rent = new JsonArray();
        rent.add(billLine("租金", "¥", q.get("rent").getAsDouble(), q.get("days").getAsInt() + "天 x ¥" + CatalogApi.num(q.get("price").getAsDouble()).getAsString()));
        JsonArray service = new JsonArray();
        service.add(billLine("保障服务费", "¥", q.get("insurance").getAsDouble(), ""));
        service.add(billLine("增值服务费", "¥", q.get("optional").getAsDouble(), ""));
        JsonArray discount = new JsonArray();
        discount.add(billLine("优惠券", "-¥", q.get("discount").getAsDouble(), ""));
        show.add("rent_show", rent);
        show.add("service_show", service);
        show.add("discount_show", discount);
        show.addProperty("total_amount", CatalogApi.num(total).getAsString());
        return show;
    }

    static JsonObject billLine(String title, String sign, double amount, String formula) {
        String text = CatalogApi.num(amount).getAsString();
        JsonObject l = line(title, text, sign + text);
        l.addProperty("formula", formula);
        return l;
    }

    static JsonObject billCalc(Req r) {
        JsonObject o = order(r);
        int status = o.get("status").getAsInt();
        if (status != 6 && status != 7) throw new Req.Fail(2, "车辆尚未归还，暂不能结算");
        JsonObject b = bill(r.st, o);
        o.add("bill", b);
        JsonObject out = new JsonObject();
        out.addProperty("plan_id", b.get("plan_id").getAsString());
        out.addProperty("more_pay", b.get("more_pay").getAsString());
        out.addProperty("third_pay", b.get("more_pay").getAsString());
        out.addProperty("third_avai_pay", b.get("more_pay").getAsString());
        JsonObject account = r.user().getAsJsonObject("account");
        out.addProperty("account_avai_pay", CatalogApi.num(account.get("available_amount").getAsDouble()).getAsString());
        out.addProperty("deposit_avai_pay", CatalogApi.num(o.get("car_deposit_paid").getAsDouble()).getAsString());
        out.addProperty("deposit_pay", "0");
        out.addProperty("coupon_pay", "0");
        out.addProperty("wkcoin_pay", "0");
        out.add("coupons", new JsonArray());
        out.add("avai_coupons", new JsonArray());
        out.add("checked", new JsonArray());
        out.add("pay_method_avai", r.st.list("pay_methods").deepCopy());
        if (Double.parseDouble(b.get("more_pay").getAsString()) > 0) o.addProperty("status", 7);
        return out;
    }

    /** The renter asks to settle (old screens): the car is taken back now. */
    static JsonObject applyBill(Req r) {
        JsonObject o = order(r);
        if (o.get("status").getAsInt() != 5) throw new Req.Fail(2, "当前订单不能申请结算");
        o.addProperty("status", 6);
        o.addProperty("return_time", State.now());
        return bill(r.st, o);
    }

    /** Accepting the bill finishes the order once it is paid, and gives the deposits back. */
    static JsonObject billAccept(Req r) {
        JsonObject o = order(r);
        int status = o.get("status").getAsInt();
        if (status != 6 && status != 7) throw new Req.Fail(2, "当前订单不能结算");
        if (r.i("accept", 1) == 0) {
            MiscApi.worksheet(r.st, r.user(), "BILL_DISPUTE", r.s("reason", "对账单有异议"), o.get("orderid").getAsString());
            return null;
        }
        double accountPay = Math.min(r.d("account_pay", 0), due(o));
        if (accountPay > 0.001) {
            // the settlement's balance share (the cashier desk sends no request for it): debited now
            if (!r.st.move(r.user(), -accountPay, 2, "结算支付", o.get("orderid").getAsString())) throw new Req.Fail(2, "账户余额不足，请充值或选择其他支付方式");
            o.addProperty("paid", o.get("paid").getAsDouble() + accountPay);
        }
        if (due(o) > 0.001) throw new Req.Fail(2, "请先支付结算金额¥" + CatalogApi.num(due(o)).getAsString());
        JsonObject user = r.user();
        double deposits = o.get("car_deposit_paid").getAsDouble() + o.get("illegal_deposit_paid").getAsDouble();
        if (deposits > 0) WalletApi.unfreeze(r.st, user, o, deposits);
        o.addProperty("status", 10);
        o.addProperty("finish_time", State.now());
        o.addProperty("accept_bill_time", State.now());
        user.getAsJsonObject("account").addProperty("jf", user.getAsJsonObject("account").get("jf").getAsDouble() + Math.floor(o.get("amount").getAsDouble()));
        WalletApi.points(r.st, user, (int) Math.floor(o.get("amount").getAsDouble()), "订单完成积分", o.get("orderid").getAsString());
        MiscApi.message(r.st, user, "订单已完成", "订单" + o.get("orderid").getAsString() + "已结算完成，欢迎评价。", o.get("orderid").getAsString());
        return null;
    }

    /**
     * Credit-based deposit waiver: an Alipay pre-authorisation (a billing service), recorded and
     * left unpaid like the other outside payments.
     */
    static JsonObject depositCredit(Req r) {
        JsonObject user = r.user();
        JsonObject product = CatalogApi.product(r.st, r.s("site_car_type_id"));
        JsonObject type = product != null ? CatalogApi.carType(r.st, product) : r.st.find("car_types", "id", r.s("car_type_id"));
        if (type == null) throw new Req.Fail(2, "请选择车型");
        double amount = type.get("car_deposit").getAsDouble();
        JsonObject p = WalletApi.payment(r.st, user, "CREDIT", null, 1, 17, amount);
        JsonObject out = WalletApi.thirdParty(r.st, p);
        out.addProperty("pay_id", p.get("out_trade_no").getAsString());
        return out;
    }

    static JsonObject share(Req r) {
        JsonObject o = order(r);
        JsonObject out = new JsonObject();
        out.addProperty("orderid", o.get("orderid").getAsString());
        out.addProperty("title", "我租了一辆" + o.get("type").getAsString());
        out.addProperty("description", "租期 " + o.get("start_time").getAsString() + " 至 " + o.get("end_time").getAsString());
        out.add("pic", o.get("pic"));
        out.addProperty("url", r.st.baseUrl + "web/share/order/" + o.get("orderid").getAsString());
        return out;
    }
}
