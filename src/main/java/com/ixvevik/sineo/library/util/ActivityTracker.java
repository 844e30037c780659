/*
 * Sends every event to Sensors Analytics' shared instance through track(event, properties), and
 * sends page resume and pause to Baidu's StatService. The overloads differ only in how they build
 * the properties object: a one-key object for page or label, a six-key object for pay clicks, or
 * common properties taken from the preference written by setSearchPart and from the current
 * screen's name. Several overloads take a Context they do not use.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.valsatro.library.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Usage statistics of the library's screens: page visits go to Baidu statistics, events with their
 * properties to Sensors Analytics.
 */
public class ActivityTracker {

    private static final String PREFS = "activity_tracker";
    private static final String KEY_SEARCH_PART = "search_part";

    /**
     * Page start and end go out as ordinary Sensors events carrying a page key, not as Baidu page
     * calls.
     */
    public static void trackStart(Context context, String page) {
        track("page_start", properties("page", page));
    }

    public static void trackEnd(Context context, String page) {
        track("page_end", properties("page", page));
    }

    public static void trackResume(Context context) {
        StatService.onResume(context);
    }

    public static void trackPause(Context context) {
        StatService.onPause(context);
    }

    public static void track(String event, JSONObject properties) {
        // A null properties object is sent as an empty one.
        SensorsDataAPI.sharedInstance().track(event, properties == null ? new JSONObject() : properties);
    }

    public static void trackEvent(String event, JSONObject properties) {
        track(event, properties);
    }

    /**
     * onEvent and both trackEvent(Context, ...) forms end here, each sending {"label": label}.
     */
    public static void track(Context context, String event, String label) {
        track(event, properties("label", label));
    }

    public static void onEvent(Context context, String event, String label) {
        track(context, event, label);
    }

    public static void trackEvent(Context context, String event, String label) {
        track(context, event, label);
    }

    public static void trackWithProperties(Context context, String event, String label, JSONObject properties) {
        // A non-null object is changed in place: the label key is added to the caller's own
        // object, replacing any label already in it.
        JSONObject all = properties == null ? new JSONObject() : properties;
        put(all, "label", label);
        track(event, all);
    }

    public static void trackPayClick(String entrance, String orderId, String paragraph, String button,
                                     boolean firstPay, String content) {
        // All six keys go into one object, and firstPay is stored as a JSON boolean rather than a
        // string.
        JSONObject properties = properties("entrance", entrance);
        put(properties, "order_id", orderId);
        put(properties, "paragraph_name", paragraph);
        put(properties, "button_name", button);
        put(properties, "is_first_pay", firstPay);
        put(properties, "payment_content", content);
        track("PayClick", properties);
    }

    /** Remembers where the user searched from; buildProperties adds it to later events. */
    public static void setSearchPart(Context context, String searchPart) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following buildProperties already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SEARCH_PART, searchPart).apply();
    }

    /**
     * The properties most events carry: the remembered search part and the screen in front.
     */
    public static JSONObject buildProperties(Context context, boolean withSearchPart, boolean withPage) {
        JSONObject properties = new JSONObject();
        if (withSearchPart) {
            // A value that was never set reads as an empty string, so search_part is present even
            // before setSearchPart runs.
            put(properties, "search_part", context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SEARCH_PART, ""));
        }
        if (withPage) {
            // The page name is read from a static field on BaseActivity at the moment of the call.
            put(properties, "page", BaseActivity.currentActivityName);
        }
        return properties;
    }

    public static JSONObject getCommonProperties(Context context, boolean withSearchPart, boolean withPage) {
        return buildProperties(context, withSearchPart, withPage);
    }

    public static JSONArray toJson(Collection<?> items) {
        JSONArray array = new JSONArray();
        // A null collection gives an empty array, and items are added as they are, without
        // conversion.
        if (items != null) {
            for (Object item : items) {
                array.put(item);
            }
        }
        return array;
    }

    private static JSONObject properties(String key, Object value) {
        JSONObject properties = new JSONObject();
        put(properties, key, value);
        return properties;
    }

    private static void put(JSONObject properties, String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            LogUtil.logError("ActivityTracker " + e);
        }
    }
}
