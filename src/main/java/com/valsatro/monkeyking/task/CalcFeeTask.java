/*
 * Posts the trial request through RequestTask and forwards the parsed CalcResult to the listener.
 * onFailure carries no status, because RequestTask has already shown the reply's message or the
 * exception before onFailed runs.
 */
package com.valsatro.monkeyking.task;

import android.content.Context;

import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.CalcEntity;
import com.valsatro.monkeyking.bean.CalcResult;

/** The owner's trial of a settlement (order/calc, type "APPLY"): the fees for the car as returned. */
public class CalcFeeTask extends RequestTask<CalcResult> {

	public interface CalcFeeListener {
		void onSuccess(CalcResult result);

		void onFailure();
	}

	private final CalcFeeListener listener;

	public CalcFeeTask(Context context, CalcEntity request, CalcFeeListener listener, boolean showLoading) {
		super(context, "order/calc", request, CalcResult.class, showLoading);
		this.listener = listener;
	}

	@Override
	protected void onSucceeded(CalcResult result) {
		listener.onSuccess(result);
	}

	@Override
	protected void onFailed(BaseResult status) {
		listener.onFailure();
	}
}
