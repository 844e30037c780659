package com.valsatro.library.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's log: every call writes one line (or several for long text) to the Android log under TAG.
 */
public class LogUtil {

    public static final String TAG = "monkeyking";
    /** Logcat cuts a line at about 4k characters; logSplit writes longer text in pieces of this size. */
    private static final int SPLIT = 3000;

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logIfNotDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logSplit(String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += SPLIT) {
            Log.d(TAG, text.substring(i, Math.min(text.length(), i + SPLIT)));
        }
    }

    public static void logIntentExtras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Log.d(TAG, "extra " + key + " = " + extras.get(key));
        }
    }
}
