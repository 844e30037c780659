package com.valsatro.monkeyking.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Push for the signed-out user: unregister stops it.
 */
public class PushManager {

	public static void unregister(Context context) {
		JPushInterface.stopPush(context);
	}
}
