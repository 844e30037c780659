/*
 * Sends JPush broadcast actions to the application and checks what the manifest-declared receiver
 * does with them. deliver builds each intent with the package name as its category and a fixed
 * JSON extra, sends it, and idles the main looper so receivers run before the assertions. A
 * notification-opened broadcast must start MainActivity with the JPUSH_MAIN marker and the same
 * extra. A message-received broadcast must lead to an ACTION_ORDER_STATUS_CHANGED broadcast
 * carrying that extra unchanged.
 */
package com.valsatro.monkeyking.jpush;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does with the broadcasts JPush sends it (the receiver is declared in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class JPushMKReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void deliver(String action) {
		// Both tests use the same category and the same extra, so their assertions can compare
		// against that one JSON text.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
				.putExtra("cn.jpush.android.EXTRA", "{\"orderid\":\"20240101\"}"));
		// sendBroadcast only queues the delivery. Idling the main looper runs the receiver before
		// the test inspects what it did.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTappedNotificationBringsTheHomeScreenWithThePushExtras() {
		deliver("cn.jpush.android.intent.NOTIFICATION_OPENED");

		// Returns the earliest recorded activity start that has not been consumed yet, or null if
		// nothing was started, which the next line rules out.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		assertEquals("com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity", started.getComponent().getClassName());
		// The extra key "JPUSH_KET" is checked exactly as written.
		assertEquals("JPUSH_MAIN", started.getStringExtra("JPUSH_KET"));
		assertEquals("{\"orderid\":\"20240101\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
	}

	@Test
	public void aMessageTellsTheOrderScreensThatAnOrderChanged() {
		deliver("cn.jpush.android.intent.MESSAGE_RECEIVED");

		// The recorded broadcasts include the test's own MESSAGE_RECEIVED intent. The loop
		// therefore searches for the order-status action instead of checking a fixed position.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		boolean announced = false;
		for (Intent intent : sent) {
			// |= keeps any earlier match, so one matching intent anywhere in the list is enough.
			announced |= PushExtrasHelper.ACTION_ORDER_STATUS_CHANGED.equals(intent.getAction())
					&& "{\"orderid\":\"20240101\"}".equals(intent.getStringExtra("cn.jpush.android.EXTRA"));
		}
		assertTrue(announced);
	}
}
