package com.valsatro.monkeyking.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * What the app does with a JPush delivery: a message or an arrived notification tells the open
 * order screens that an order changed; a tapped notification brings the home screen forward.
 */
public class PushExtrasHelper {

	/** Broadcast the order screens listen to; carries the push extras (cn.jpush.android.EXTRA...). */
	public static final String ACTION_ORDER_STATUS_CHANGED = "BROADCAST_JPUSH_ORDER_STATUS_CHANGED";

	public static String describeExtras(Bundle extras) {
		if (extras == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("{");
		for (String key : extras.keySet()) {
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(key).append('=').append(extras.get(key));
		}
		return sb.append('}').toString();
	}

	public static void onMessageReceived(Context context, Bundle extras) {
		notifyOrderChanged(context, extras);
	}

	public static void onNotificationReceived(Context context, Bundle extras) {
		notifyOrderChanged(context, extras);
	}

	public static void onNotificationOpened(Context context, Bundle extras) {
		// The home screen (mvpactivity/maintrip/MainActivity) acts on JPUSH_KET in onNewIntent.
		Intent intent = new Intent().setClassName(context, "com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity");
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra("JPUSH_KET", "JPUSH_MAIN");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	private static void notifyOrderChanged(Context context, Bundle extras) {
		Intent intent = new Intent(ACTION_ORDER_STATUS_CHANGED);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
	}
}
