package com.valsatro.monkeyking.mvpactivity;

import android.content.Context;
import android.os.Looper;

import com.valsatro.library.api.RetrofitHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Orders made on the backend stand-in as the order form submits them, and waiting for replies. */
public final class OrderFixture {

    private OrderFixture() {
    }

    /** Books product (site_car_type_id) for the signed-in user from tomorrow on for days days; the new order id. */
    public static String book(Context context, String product, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd 10:00", Locale.CHINA);
        long day = 24 * 3600 * 1000L;
        long start = System.currentTimeMillis() + day;
        Map<String, String> form = new HashMap<>();
        form.put("site_car_type_id", product);
        form.put("start_time", f.format(start));
        form.put("end_time", f.format(start + days * day));
        RetrofitHelper retrofit = RetrofitHelper.getInstance(context);
        return retrofit.getApiService().addOrder(form).blockingFirst().getOrderid();
    }

    /** Pays the order's part payType (3: the rent) from the signed-in user's balance, as the cashier desk does. */
    public static void pay(Context context, String orderId, String payType) {
        Map<String, String> pay = new HashMap<>();
        pay.put("orderid", orderId);
        pay.put("pay_type", payType);
        pay.put("pay_method", "8");
        RetrofitHelper.getInstance(context).getApiService().payOrder(pay).blockingFirst();
    }

    /** Runs the main looper until done (the presenters subscribe on io and answer on the main thread). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
