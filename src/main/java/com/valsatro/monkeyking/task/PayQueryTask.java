/*
 * Posts the query through RequestTask and passes the parsed state to the callback. Only a reply
 * with code "0" counts as success. For any other reply or no reply, RequestTask shows the error
 * and then onFailure runs.
 */
package com.valsatro.monkeyking.task;

import android.content.Context;

import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.PayQueryEntity;
import com.valsatro.monkeyking.bean.PayQueryResult;

/** Asks the backend for the state of a payment (pay/query) by its trade number. */
public class PayQueryTask extends RequestTask<PayQueryResult> {

	public interface PayQueryCallback {
		void onSuccess(PayQueryResult result);

		void onFailure();
	}

	private final PayQueryCallback callback;

	public PayQueryTask(Context context, PayQueryEntity entity, PayQueryCallback callback, boolean showLoading) {
		super(context, "pay/query", entity, PayQueryResult.class, showLoading);
		this.callback = callback;
	}

	@Override
	protected void onSucceeded(PayQueryResult result) {
		callback.onSuccess(result);
	}

	@Override
	protected void onFailed(BaseResult status) {
		callback.onFailure();
	}
}
