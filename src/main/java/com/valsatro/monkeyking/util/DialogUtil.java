package com.valsatro.monkeyking.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Calls from the old screens: the customer service line, or a site's phone.
 */
public class DialogUtil {

	private static final String SERVICE_NUMBER = "400-0000-000";

	public static void onDial(Context context) {
		onSiteDial(context, SERVICE_NUMBER);
	}

	/** Opens the dialer with phone filled in. */
	public static void onSiteDial(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
