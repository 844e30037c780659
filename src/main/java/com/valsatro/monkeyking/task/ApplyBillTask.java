/*
 * Posts the settlement entity through RequestTask and reports back on a listener. Only the code
 * "0" reply reaches onSuccess, as a plain BaseResult. Every other case ends in onFailure, after
 * RequestTask has already shown the error, so callers need not show it again.
 */
package com.valsatro.monkeyking.task;

import android.content.Context;

import com.valsatro.monkeyking.bean.ApplyBillEntityResult;
import com.valsatro.monkeyking.bean.BaseResult;

/** The owner's settlement application of an order (order/apply_bill) with the priced plan. */
public class ApplyBillTask extends RequestTask<BaseResult> {

	public interface ApplyBillListener {
		void onSuccess(BaseResult result);

		void onFailure();
	}

	private final ApplyBillListener listener;

	public ApplyBillTask(Context context, ApplyBillListener listener, ApplyBillEntityResult entity, boolean showLoading) {
		super(context, "order/apply_bill", entity, BaseResult.class, showLoading);
		this.listener = listener;
	}

	@Override
	protected void onSucceeded(BaseResult result) {
		listener.onSuccess(result);
	}

	@Override
	protected void onFailed(BaseResult status) {
		listener.onFailure();
	}
}
