package com.valsatro.monkeyking.util;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.valsatro.library.util.WxHelper;
import com.valsatro.monkeyking.CarApp;

/**
 * Starts the outside payment of a trade number: UnionPay's screen (its answer comes back to the
 * activity as the "pay_result" extra) or WeChat (its answer comes as the WXPay broadcast).
 */
public class PayUtils {

	/** UnionPay's production environment. */
	private static final String UNION_PAY_MODE = "00";

	public static void startPay(Activity activity, String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, UNION_PAY_MODE);
	}

	public static void startWxPay(String tn) {
		new WxHelper(CarApp.getInstance()).sendPayRequest(tn);
	}
}
