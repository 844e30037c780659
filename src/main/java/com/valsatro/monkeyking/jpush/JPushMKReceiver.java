/*
 * Receives push-service broadcasts and dispatches each one on its action string: registration,
 * custom message, notification arrival, notification open and connection change. Each intent that
 * gets past the null checks is logged with its extras before dispatch. Message, arrival and open
 * events go to PushExtrasHelper, and registration and message arrival are also reported to Sensors
 * Data analytics. Intents with no action are ignored.
 */
package com.valsatro.monkeyking.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valsatro.library.util.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * <pre>
 * 接收以下消息：
 * - 通知到达
 * - 通知被点击
 * </pre>
 */
public class JPushMKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch switches on the action, so both the intent and the action must be present;
        // extras may still be null past this point.
        if (intent == null) return;
        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        if (action == null) return;

        LogUtil.log("onReceive - " + action + ", extras: " + PushExtrasHelper.describeExtras(extras));

        if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            // registered
            handleRegistration(intent);
            // sa analytics jpush id
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            PushExtrasHelper.onMessageReceived(context, extras);
            // sa analytics
            trackReceivedNotification(intent);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
            LogUtil.log(" 接收到推送下来的通知");
            PushExtrasHelper.onNotificationReceived(context, extras);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            LogUtil.log("用户点击打开了通知");
            PushExtrasHelper.onNotificationOpened(context, extras);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {

        } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
            // Logs false when the connection-change extra is absent.
            LogUtil.log(action + " connected state change to " + intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
        }
    }

    private void handleRegistration(Intent intent) {

        try {
            // A null extras bundle throws here and the empty catch drops it, so no push id is
            // recorded.
            String regId = intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID");

            // Stores the registration id on the analytics user profile under the key "jgId".
            SensorsDataAPI.sharedInstance().profilePushId("jgId", regId);

        } catch (Exception e) {

        }
    }

    /**
     * Custom messages are tracked under the event name "AppReceivedNotification", with the title
     * and message id as properties.
     */
    private void trackReceivedNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        try {
            JSONObject properties = new JSONObject();
            // A null extras bundle throws on this line and the event is not sent. With org.json, a
            // null title or id just leaves that key out of the properties.
            properties.put("msg_title", extras.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
            properties.put("msg_id", extras.getString("cn.jpush.android.MSG_ID"));
            SensorsDataAPI.sharedInstance().track("AppReceivedNotification", properties);
        } catch (Exception e) {

        }
    }
}
