package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;

/**
 * Wallet and payments: balance, account/points/coin records, recharge, withdrawal, order payment
 * and the payment query. Paying from the balance (method 8) debits it at once (deposits are
 * frozen in it); WeChat (6), Alipay (7, 14, 17), UnionPay (0) and bank card (12) are outside
 * billing services: their payments are recorded and stay unpaid. A deposit the owner collects at hand-over (10)
 * is paid as recorded.
 */
final class WalletApi {

    static final int BALANCE = 8;
    /** A deposit the owner collected at hand-over, in cash (the renter's balance is not touched). */
    static final int COLLECT = 10;

    private WalletApi() {
    }

    static void register(StubServer s) {
        s.on(WalletApi::amount, "account/get_amount");
        s.on(r -> records(r, "records"), "account/get_records");
        s.on(r -> records(r, "jf_records"), "account/jf/get_records");
        s.on(r -> records(r, "wk_records"), "account/wkcoin/get_records");
        s.on(WalletApi::recharge, "account/recharge");
        s.on(WalletApi::withdraw, "account/withdraw/apply");
        s.on(WalletApi::transferCoins, "account/wkcoin/transfer");
        s.on(WalletApi::pay, "order/pay");
        s.on(WalletApi::query, "pay/query");
    }

    static JsonObject amount(Req r) {
        JsonObject out = r.user().getAsJsonObject("account").deepCopy();
        out.addProperty("coupon", CouponApi.usable(r.user()).size());
        out.add("pay_method_avai", r.st.list("pay_methods").deepCopy());
        return out;
    }

    static JsonObject records(Req r, String list) {
        JsonObject user = r.user();
        JsonArray all = user.getAsJsonArray(list);
        JsonArray newestFirst = new JsonArray();
        double total = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            newestFirst.add(all.get(i));
            total += all.get(i).getAsJsonObject().get("amount").getAsDouble();
        }
        JsonObject out = new JsonObject();
        out.add("records", CatalogApi.page(r, newestFirst));
        // the old coin page (mk GetWkrecordsResult) reads the same page as "wkrecords"
        if ("wk_records".equals(list)) out.add("wkrecords", out.get("records"));
        out.addProperty("total", "jf_records".equals(list) ? user.getAsJsonObject("account").get("jf").getAsDouble()
                : "wk_records".equals(list) ? user.getAsJsonObject("account").get("wkcoin").getAsDouble() : total);
        return out;
    }

    static void points(State st, JsonObject user, int points, String title, String orderid) {
        if (points <= 0) return;
        JsonObject p = new JsonObject();
        p.addProperty("id", st.nextId());
        p.addProperty("type", 1);
        p.addProperty("point", points);
        p.addProperty("amount", points);
        p.addProperty("title", title);
        p.addProperty("name", title);
        p.addProperty("orderid", orderid);
        p.addProperty("time", State.now());
        user.getAsJsonArray("jf_records").add(p);
    }

    /** A payment asked for; unpaid until the balance pays it. */
    static JsonObject payment(State st, JsonObject user, String kind, String orderid, int payType, int method, double amount) {
        JsonObject p = new JsonObject();
        String tn = "T" + System.currentTimeMillis() + st.nextId();
        p.addProperty("out_trade_no", tn);
        p.addProperty("kind", kind);
        p.addProperty("user_id", user.get("id").getAsInt());
        p.addProperty("orderid", orderid == null ? "" : orderid);
        p.addProperty("pay_type", payType);
        p.addProperty("pay_method", method);
        p.addProperty("amount", State.money(amount));
        p.addProperty("status", 0);
        p.addProperty("create_time", State.now());
        st.payments.put(tn, p);
        return p;
    }

    static JsonObject recharge(Req r) {
        JsonObject user = r.user();
        double amount = r.d("amount", 0) / 100;
        int method = r.i("pay_method", -1);
        if (amount <= 0) throw new Req.Fail(2, "请输入充值金额");
        if (method == BALANCE || method < 0) throw new Req.Fail(2, "请选择支付方式");
        JsonObject p = payment(r.st, user, "RECHARGE", null, 0, method, amount);
        JsonObject out = thirdParty(r.st, p);
        out.addProperty("pay_str", out.get("order_str").getAsString());
        out.addProperty("enable_pay_channels", "");
        out.addProperty("disable_pay_channels", "");
        return out;
    }

    /** What the app hands the outside payment SDK; that service never reports it paid. */
    static JsonObject thirdParty(State st, JsonObject p) {
        String tn = p.get("out_trade_no").getAsString();
        JsonObject out = new JsonObject();
        out.addProperty("pay_method", p.get("pay_method").getAsInt());
        out.addProperty("tn", tn);
        // An Alipay app-payment order string is signed and carries the app id and business
        // content. This one holds only out_trade_no and total_amount, so a real payment SDK cannot
        // take it.
        out.addProperty("order_str", "out_trade_no=" + tn + "&total_amount=" + p.get("amount").getAsDouble());
        out.addProperty("url", st.baseUrl + "web/pay/" + tn);
        return out;
    }

    /**
     * Coins from the signed-in user to another registered user (to_uid = phone): refused above the sender's coins; both
     * get a coin record (4 transferred out, 3 transferred in).
     */
    static JsonObject transferCoins(Req r) {
        JsonObject from = r.user();
        JsonObject to = r.st.findUser(r.s("to_uid", ""));
        if (to == null || to == from) throw new Req.Fail(2, "转入用户不存在");
        double amount = r.d("amount", 0);
        JsonObject fromAccount = from.getAsJsonObject("account");
        if (amount <= 0 || amount > fromAccount.get("wkcoin").getAsDouble()) throw new Req.Fail(2, "悟空币余额不足");
        JsonObject toAccount = to.getAsJsonObject("account");
        fromAccount.addProperty("wkcoin", fromAccount.get("wkcoin").getAsDouble() - amount);
        toAccount.addProperty("wkcoin", toAccount.get("wkcoin").getAsDouble() + amount);
        String now = CatalogApi.format(new Date());
        for (Object[] side : new Object[][]{{from, 4}, {to, 3}}) {
            JsonObject rec = new JsonObject();
            rec.addProperty("type", (Integer) side[1]);
            rec.addProperty("amount", amount);
            rec.addProperty("time", now);
            rec.addProperty("description", r.s("comments", ""));
            ((JsonObject) side[0]).getAsJsonArray("wk_records").add(rec);
        }
        return null;
    }

    static JsonObject withdraw(Req r) {
        JsonObject user = r.user();
        double amount = r.d("amount", 0);
        if (amount <= 0) throw new Req.Fail(2, "请输入提现金额");
        if (!r.st.move(user, -amount, 4, "提现", null)) throw new Req.Fail(2, "可提现余额不足");
        return null;
    }

    /** What an order payment of this type owes now. */
    static double due(JsonObject o, int payType) {
        int status = o.get("status").getAsInt();
        switch (payType) {
            case 1:
                return o.get("car_deposit").getAsDouble() - o.get("car_deposit_paid").getAsDouble();
            case 2:
                return o.get("illegal_deposit").getAsDouble() - o.get("illegal_deposit_paid").getAsDouble();
            case 4:
                return status == 6 || status == 7 ? OrderApi.due(o) : 0;
            case 12:
                return o.has("relet") ? o.getAsJsonObject("relet").get("total_amount").getAsDouble() : 0;
            default:
                return status == 1 ? OrderApi.due(o) : 0;
        }
    }

    static JsonObject pay(Req r) {
        JsonObject o = OrderApi.order(r);
        JsonObject user = r.user();
        int payType = r.i("pay_type", 3);
        int method = r.i("pay_method", -1);
        double due = due(o, payType);
        if (due <= 0.001) throw new Req.Fail(2, "该订单无需支付");
        if (method < 0) throw new Req.Fail(2, "请选择支付方式");
        JsonObject p = payment(r.st, user, "ORDER", o.get("orderid").getAsString(), payType, method, due);
        boolean collected = method == COLLECT && (payType == 1 || payType == 2);
        if (method != BALANCE && !collected) return thirdParty(r.st, p);
        JsonObject a = user.getAsJsonObject("account");
        if (!collected && a.get("available_amount").getAsDouble() + 0.001 < due) throw new Req.Fail(2, "账户余额不足，请充值或选择其他支付方式");
        settle(r.st, p);
        JsonObject out = new JsonObject();
        out.addProperty("pay_method", method);
        out.addProperty("tn", "0");
        out.addProperty("out_trade_no", p.get("out_trade_no").getAsString());
        return out;
    }

    /** Pays a payment from the balance and applies it to its order. */
    static void settle(State st, JsonObject p) {
        JsonObject user = st.users.get(p.get("user_id").getAsInt());
        JsonObject o = st.orders.get(p.get("orderid").getAsString());
        double amount = p.get("amount").getAsDouble();
        int payType = p.get("pay_type").getAsInt();
        String orderid = o.get("orderid").getAsString();
        if (payType == 1 || payType == 2) {
            if (p.get("pay_method").getAsInt() == COLLECT) o.addProperty("deposit_collected", collected(o) + amount);
            else freeze(st, user, amount, payType == 1 ? "车辆押金冻结" : "违章押金冻结", orderid);
            String key = payType == 1 ? "car_deposit_paid" : "illegal_deposit_paid";
            o.addProperty(key, o.get(key).getAsDouble() + amount);
        } else {
            st.move(user, -amount, 2, payType == 12 ? "续租支付" : payType == 4 ? "结算支付" : "租金支付", orderid);
            if (payType == 12) {
                applyRelet(st, o);
            } else {
                o.addProperty("paid", o.get("paid").getAsDouble() + amount);
                if (payType == 3 && o.get("status").getAsInt() == 1 && OrderApi.due(o) <= 0.001) {
                    o.addProperty("status", 4);
                    o.addProperty("pay_time", State.now());
                    MiscApi.message(st, user, "支付成功", "订单" + orderid + "租金已支付，请按时到店取车。", orderid);
                    OrderApi.advance(st, o);
                }
            }
        }
        p.addProperty("status", 1);
        p.addProperty("pay_time", State.now());
        o.getAsJsonArray("payments").add(p.get("out_trade_no"));
    }

    /** A paid (or free) relet takes effect: the order runs to the relet's end. */
    static void applyRelet(State st, JsonObject o) {
        JsonObject relet = o.getAsJsonObject("relet");
        Date start = CatalogApi.time(o.get("start_time").getAsString());
        Date end = CatalogApi.time(relet.get("end_time").getAsString());
        OrderApi.record(o, "RELET", new Date[]{start, end});
        JsonObject q = OrderApi.requote(st, o, start, end);
        JsonObject old = o.getAsJsonObject("quote");
        q.addProperty("discount", old.get("discount").getAsDouble());
        q.addProperty("total", q.get("total").getAsDouble() - old.get("discount").getAsDouble());
        q.add("coupons", old.get("coupons"));
        o.add("quote", q);
        double added = relet.get("total_amount").getAsDouble();
        o.addProperty("amount", o.get("amount").getAsDouble() + added);
        o.addProperty("paid", o.get("paid").getAsDouble() + Math.max(0, added));
        o.addProperty("end_time", CatalogApi.format(end));
        o.remove("relet");
    }

    static void freeze(State st, JsonObject user, double amount, String title, String orderid) {
        JsonObject a = user.getAsJsonObject("account");
        if (a.get("available_amount").getAsDouble() + 0.001 < amount) throw new Req.Fail(2, "账户余额不足，请充值或选择其他支付方式");
        a.addProperty("available_amount", State.money(a.get("available_amount").getAsDouble() - amount));
        a.addProperty("frozen_amount", State.money(a.get("frozen_amount").getAsDouble() + amount));
        book(st, user, 5, title, amount, orderid);
    }

    /** What of an order's deposits the owner collected in cash; the owner hands that back, the balance never held it. */
    static double collected(JsonObject o) {
        return o.has("deposit_collected") ? o.get("deposit_collected").getAsDouble() : 0;
    }

    /** Gives an order's frozen deposits back to the balance. */
    static void unfreeze(State st, JsonObject user, JsonObject o, double amount) {
        amount -= collected(o);
        o.remove("deposit_collected");
        o.addProperty("car_deposit_paid", 0.0);
        o.addProperty("illegal_deposit_paid", 0.0);
        if (amount <= 0) return;
        JsonObject a = user.getAsJsonObject("account");
        a.addProperty("available_amount", State.money(a.get("available_amount").getAsDouble() + amount));
        a.addProperty("frozen_amount", State.money(a.get("frozen_amount").getAsDouble() - amount));
        book(st, user, 6, "押金解冻", amount, o.get("orderid").getAsString());
    }

    private static void book(State st, JsonObject user, int type, String title, double amount, String orderid) {
        JsonObject rec = new JsonObject();
        rec.addProperty("id", st.nextId());
        rec.addProperty("type", type);
        rec.addProperty("title", title);
        rec.addProperty("name", title);
        rec.addProperty("amount", State.money(amount));
        rec.addProperty("balance", user.getAsJsonObject("account").get("available_amount").getAsDouble());
        rec.addProperty("orderid", orderid);
        rec.addProperty("create_time", State.now());
        rec.addProperty("time", State.now());
        user.getAsJsonArray("records").add(rec);
    }

    static JsonObject query(Req r) {
        JsonObject user = r.user();
        JsonObject p = r.st.payments.get(r.s("out_trade_no"));
        if (p == null || p.get("user_id").getAsInt() != user.get("id").getAsInt()) throw new Req.Fail(2, "支付记录不存在");
        JsonObject out = new JsonObject();
        boolean paid = p.get("status").getAsInt() == 1;
        out.addProperty("status", paid ? "SUCCESS" : "FAIL");
        out.addProperty("msg", paid ? "支付成功" : "未支付");
        out.addProperty("out_trade_no", p.get("out_trade_no").getAsString());
        out.addProperty("amount", p.get("amount").getAsDouble());
        return out;
    }
}
