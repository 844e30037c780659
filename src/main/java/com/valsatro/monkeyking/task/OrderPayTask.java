package com.valsatro.monkeyking.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.util.PayUtils;

/**
 * Asks the backend to pay an order (order/pay, or the web page's own pay path). On success the
 * listener gets the result first, then the payment starts where its method needs an outside app:
 * "0" UnionPay, "6" WeChat, "7" Alipay through onPayString with the order string.
 */
public class OrderPayTask extends RequestTask<OrderPayResult> {

	public interface OrderPayListener {
		void onSuccess(OrderPayResult result);

		/** A reply with an error code; its message. */
		default void onError(String msg) {
		}

		/** No reply. */
		default void onFailed() {
		}

		/** After onError or onFailed. */
		default void onFailure() {
		}

		default void onPayString(String payString) {
		}
	}

	private final OrderPayListener listener;

	public OrderPayTask(Context context, OrderPayEntity entity, OrderPayListener listener, boolean showLoading) {
		this(context, "order/pay", entity, listener, showLoading);
	}

	public OrderPayTask(Context context, String path, OrderPayEntity entity, OrderPayListener listener, boolean showLoading) {
		super(context, path, entity, OrderPayResult.class, showLoading);
		this.listener = listener;
	}

	@Override
	protected void onSucceeded(OrderPayResult result) {
		listener.onSuccess(result);
		if (TextUtils.equals(result.getPay_method(), "0")) {
			PayUtils.startPay((Activity) context, result.getTn());
		} else if (TextUtils.equals(result.getPay_method(), "6")) {
			PayUtils.startWxPay(result.getTn());
		} else if (TextUtils.equals(result.getPay_method(), "7") && !TextUtils.isEmpty(result.getOrder_str())) {
			listener.onPayString(result.getOrder_str());
		}
	}

	@Override
	protected void onFailed(BaseResult status) {
		if (status != null) {
			listener.onError(status.getMsg());
		} else {
			listener.onFailed();
		}
		listener.onFailure();
	}
}
