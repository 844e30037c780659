package com.valsatro.monkeyking.task;

import android.content.Context;

import com.valsatro.monkeyking.bean.AcceptBillResult;
import com.valsatro.monkeyking.bean.BaseResult;

/** The renter's acceptance of a settlement (order/accept_bill) with how it is paid. */
public class SettleTask extends RequestTask<BaseResult> {

	public interface SettleCallback {
		void onSuccess(BaseResult result);

		/** After every reply, success or not. */
		void onFinish();
	}

	private final SettleCallback callback;

	public SettleTask(Context context, SettleCallback callback, AcceptBillResult entity, boolean showLoading) {
		super(context, "order/accept_bill", entity, BaseResult.class, showLoading);
		this.callback = callback;
	}

	@Override
	protected void onSucceeded(BaseResult result) {
		callback.onSuccess(result);
		callback.onFinish();
	}

	@Override
	protected void onFailed(BaseResult status) {
		callback.onFinish();
	}
}
