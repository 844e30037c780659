/*
 * Posts the payment-split request through RequestTask. The callback's onFinish runs on both paths,
 * after onSuccess on success and alone on failure. Code that hides progress or re-enables input
 * can therefore live in onFinish alone.
 */
package com.valsatro.monkeyking.task;

import android.content.Context;

import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.OrderCalcEntity;
import com.valsatro.monkeyking.bean.OrderCalcResult;

/** Prices how the renter pays a settlement (order/bill/calc): deposit, balance, coins, coupons. */
public class OrderCalcTask extends RequestTask<OrderCalcResult> {

	public interface OrderCalcCallback {
		void onSuccess(OrderCalcResult result);

		/** After every reply, success or not. */
		void onFinish();
	}

	private final OrderCalcCallback callback;

	public OrderCalcTask(Context context, OrderCalcEntity entity, OrderCalcCallback callback, boolean showLoading) {
		super(context, "order/bill/calc", entity, OrderCalcResult.class, showLoading);
		this.callback = callback;
	}

	@Override
	protected void onSucceeded(OrderCalcResult result) {
		// onSuccess runs before onFinish, so state it sets is already in place when onFinish runs.
		callback.onSuccess(result);
		callback.onFinish();
	}

	@Override
	protected void onFailed(BaseResult status) {
		callback.onFinish();
	}
}
