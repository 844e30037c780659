/*
 * Sends a request bean to a backend path chosen by the bean's simple class name, and returns the
 * parsed reply through a callback. send looks up the path and turns the bean into JSON with Gson
 * on the caller's thread, then posts the call to a shared cached thread pool. The result or an
 * error code goes to deliver, which logs it and posts the outcome to the main looper. Callbacks
 * therefore run only on the main thread, and a request without a callback still runs, but its
 * outcome is dropped.
 */
package com.ixvevik.sineo.library.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvevik.sineo.library.callback.HttpCallback;
import com.valsatro.library.util.LogUtil;
import com.valsatro.monkeyking.network.CarLib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

/**
 * A request of the older library: posts the request bean as JSON to the backend path of its type
 * (through CarLib, so to EnvConfig's API base) and hands the reply, parsed into the result class,
 * to the callback on the main thread.
 */
public class HttpRequest<T> {

    /**
     * These are the failure codes given to onFailure. deliver uses 0 to mean no failure, so none
     * of these may be 0.
     */
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_PARSE = 1004;
    public static final int ERROR_SERVER = 1006;

    /** the backend path of each request type */
    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        // Keys are simple class names, so two beans with the same simple name in different
        // packages get the same path. Several types share a path: SettlementPayEntity, PayRequest
        // and OrderPayRequest all post to order/pay.
        PATHS.put("RemoteCityRequest", "city/remote/get_list");
        PATHS.put("CarDetailRequest", "car/get_detail");
        PATHS.put("CarTypeSearchRequest", "cartype/search");
        PATHS.put("SitesRequest", "site/get_sites");
        PATHS.put("SiteQuery", "site/get_sites");
        PATHS.put("CouponsRequest", "account/get_coupons");
        PATHS.put("AddCouponRequest", "account/coupon/active");
        PATHS.put("AddCouponsEntity", "account/coupon/active");
        PATHS.put("ProxyPayRequest", "order/bill/accept");
        PATHS.put("SettlementPayEntity", "order/pay");
        PATHS.put("PayRequest", "order/pay");
        PATHS.put("OrderPayRequest", "order/pay");
        PATHS.put("PayQueryRequest", "pay/query");
        PATHS.put("RechargeRequest", "account/recharge");
        PATHS.put("OrderDetailRequest", "order/get_detail");
        PATHS.put("SiteInfoCommentRequest", "mark/mall/get_list");
        PATHS.put("BizDistrictRequest", "city/mall/bd/get_list");
        PATHS.put("TakingPicRequest", "order/car_image/upload");
        PATHS.put("SiteInfoRequest", "scsite/app/get_detail");
    }

    /**
     * All requests share this pool. A cached pool starts a new thread when no idle one is free, so
     * concurrent sends do not wait on each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Class<T> resultClass;
    /**
     * This is not final, because setCallback may replace it after send. deliver reads it only when
     * the main-thread post runs, so the callback set last before then gets the outcome.
     */
    private HttpCallback callback;

    public HttpRequest(Context context, Class<T> resultClass) {
        this(context, resultClass, null);
    }

    public HttpRequest(Context context, Class<T> resultClass, HttpCallback callback) {
        this.context = context;
        this.resultClass = resultClass;
        this.callback = callback;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /** The backend path for a request bean's type; an unknown type is a programming error. */
    public static String pathOf(Object request) {
        String path = PATHS.get(request.getClass().getSimpleName());
        // This throws on the caller's thread before anything is queued, so an unmapped bean never
        // reaches the callback.
        if (path == null) {
            throw new IllegalArgumentException("no backend path for " + request.getClass().getName());
        }
        return path;
    }

    public void send(final Object request) {
        final String path = pathOf(request);
        // The bean is turned into JSON before queuing, so changes made to it after send do not
        // alter what is posted.
        final String json = new Gson().toJson(request);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on a pool thread, and the reply comes back already parsed into
                    // resultClass.
                    T result = CarLib.getInstance(context).postRequest(json, path, resultClass);
                    deliver(result, 0);
                } catch (TimeoutException e) {
                    deliver(null, ERROR_NETWORK);
                } catch (IOException e) {
                    deliver(null, ERROR_SERVER);
                } catch (JsonParseException e) {
                    deliver(null, ERROR_PARSE);
                }
            }
        });
    }

    private void deliver(final T result, final int error) {
        LogUtil.log("HttpRequest " + resultClass.getSimpleName() + (error == 0 ? " ok" : " failed " + error));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // A code of 0 with a null result is not passed on as onSuccess(null):
                // deliver(null, 0) ends in onFailure(1004).
                if (error == 0 && result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(error == 0 ? ERROR_PARSE : error);
                }
            }
        });
    }
}
