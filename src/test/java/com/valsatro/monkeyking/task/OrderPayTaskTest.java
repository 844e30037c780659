/*
 * Runs OrderPayTask against the stub backend with an order id the server does not know. Each
 * listener callback is recorded in calls, in the order it arrives. run builds the payment entity,
 * waits for the task's background step, then idles the main looper so the callbacks queued there
 * fire. The test compares the callback sequence for the real pay path with the one for a path the
 * server does not serve. It also checks the toast showing the server's message.
 */
package com.valsatro.monkeyking.task;

import android.os.Looper;

import com.valsatro.monkeyking.bean.OrderPayEntity;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old screens' payment request: a refused payment and an unanswered one reach the listener apart. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTaskTest {

	@Rule
	public BackendRule backend = new BackendRule();

	/**
	 * Holds the callbacks in arrival order; the test clears it between the two runs so each
	 * sequence is compared on its own.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final OrderPayTask.OrderPayListener listener = new OrderPayTask.OrderPayListener() {
		@Override
		public void onSuccess(OrderPayResult result) {
			calls.add("success");
		}

		@Override
		public void onError(String msg) {
			calls.add("error " + msg);
		}

		@Override
		public void onFailed() {
			calls.add("failed");
		}

		@Override
		public void onFailure() {
			calls.add("failure");
		}
	};

	private void run(String path) throws Exception {
		OrderPayEntity entity = new OrderPayEntity();
		entity.setOrderid("no-such-order");
		entity.setPay_method(8);
		entity.setPay_type(3);
		OrderPayTask task = new OrderPayTask(RuntimeEnvironment.getApplication(), path, entity, listener, false);
		// get() blocks until the background step ends; the listener calls are queued on the main
		// looper, so idle() runs them before calls is read.
		task.execute().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void refusedPaymentGivesTheServersMessageAndUnansweredOneOnlyFails() throws Exception {
		// The token is stored first so the pay request goes out as a logged-in user and reaches
		// the server's own order check.
		SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN_KEY,
				backend.state().login("13800000000"));

		run("order/pay");
		// A refusal the server answers gives onError with its message, then onFailure as well.
		assertEquals("[error 订单不存在, failure]", calls.toString());
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());

		calls.clear();
		run("order/no_such_pay");
		// With no answer from the server, onFailed replaces onError, and onFailure still follows.
		assertEquals("[failed, failure]", calls.toString());
	}
}
