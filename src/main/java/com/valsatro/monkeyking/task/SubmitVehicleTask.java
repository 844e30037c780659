/*
 * Posts the handover check through RequestTask. The callback gets the reply only when its code is
 * "0"; otherwise onFailed runs with no status, after RequestTask has shown the message.
 */
package com.valsatro.monkeyking.task;

import android.content.Context;

import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.ExecuteEntity;

/** Sends the handover check of a car (order/execute): fuel, mileage, accessories, photos, signature. */
public class SubmitVehicleTask extends RequestTask<BaseResult> {

	public interface SubmitCallback {
		void onSuccess(BaseResult result);

		void onFailed();
	}

	private final SubmitCallback callback;

	public SubmitVehicleTask(Context context, ExecuteEntity entity, SubmitCallback callback, boolean showLoading) {
		super(context, "order/execute", entity, BaseResult.class, showLoading);
		this.callback = callback;
	}

	@Override
	protected void onSucceeded(BaseResult result) {
		callback.onSuccess(result);
	}

	@Override
	protected void onFailed(BaseResult status) {
		callback.onFailed();
	}
}
