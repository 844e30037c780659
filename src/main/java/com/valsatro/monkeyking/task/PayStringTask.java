/*
 * Runs Alipay's blocking payV2 call in doInBackground, then reports on the UI thread in
 * onPostExecute. Only the resultStatus entry of the returned map is read; a null map counts as a
 * failure.
 */
package com.valsatro.monkeyking.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an Alipay order string with Alipay's PayTask off the UI thread; resultStatus "9000" is a
 * finished payment, anything else a failure.
 */
public class PayStringTask extends AsyncTask<Void, Void, Map<String, String>> {

	public interface PayStringListener {
		void onSuccess();

		void onFailure();
	}

	private static final String PAY_SUCCEEDED = "9000";

	private final Activity activity;
	private final String payString;
	private final PayStringListener listener;

	public PayStringTask(Activity activity, String payString, PayStringListener listener) {
		this.activity = activity;
		this.payString = payString;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		// The second argument asks the SDK to show its own loading view while it waits.
		return new PayTask(activity).payV2(payString, true);
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		if (result != null && PAY_SUCCEEDED.equals(result.get("resultStatus"))) {
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}
}
