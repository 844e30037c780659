package com.valsatro.monkeyking.util;

import android.content.Context;

import com.valsatro.monkeyking.network.CarRequest;
import com.valsatro.monkeyking.utils.WebViewLauncher;

/**
 * The "如何上传" help of the certificate upload screens.
 */
public class IntentUtils {

	public static void startActivity(Context context) {
		WebViewLauncher.openPlainWebPage(context, "如何上传", CarRequest.getText_url() + "/app/help/upload.html");
	}
}
