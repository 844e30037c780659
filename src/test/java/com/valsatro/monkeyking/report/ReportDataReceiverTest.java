/*
 * Checks the usage-report path against the stub backend. A page time recorded by a logged-in user
 * should be sent and removed from the local queue. The queue's delete-by-id should also leave
 * other users' rows alone. The first test stores a backend login in SharedPreferencesUtil before
 * recording, then runs the main looper until SubmitDataManager's queue drains or 10 s pass. The
 * second test works on the local queue alone and needs no server.
 */
package com.valsatro.monkeyking.report;

import android.os.Looper;

import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The usage time a screen records reaches the backend through ReportDataReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataReceiverTest {

	/**
	 * Before each test the rule clears the ReportDataManager and SubmitDataManager singletons, so
	 * the getInstance calls below build them with this test's application.
	 */
	@Rule
	public BackendRule backend = new BackendRule();

	@Test
	public void recordedUsageTimeIsPostedAndTheQueueEmptied() throws Exception {
		// The server issues the token, and the uid comes from the server's own user record, so the
		// report is sent as a user the backend knows.
		String token = backend.state().login("13800000000");
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
		sp.setString(SharedPreferencesUtil.TOKEN_KEY, token);
		sp.setUid(backend.state().user("13800000000").get("uid").getAsString());

		// No report was sent within the hour, so the first recorded page time is sent at once.
		ReportDataManager.getInstance(RuntimeEnvironment.getApplication()).addUserTime(ReportContants.PAGE_MORE);

		SubmitDataManager queue = SubmitDataManager.getInstance(RuntimeEnvironment.getApplication());
		// Each pass sleeps so the background submission can run, then idles the main looper for
		// whatever it posted. The loop stops once the count reaches 0 or after 10000 ms, and the
		// assertion then shows what was left.
		long deadline = System.currentTimeMillis() + 10000;
		while (queue.getCountOfSubmitDatas() > 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, queue.getCountOfSubmitDatas());
		// The backend sets last_active on the user only when it receives the report, so this
		// proves the post reached the server, not just that the queue was cleared.
		assertTrue(backend.state().user("13800000000").has("last_active"));
	}

	@Test
	public void deletingTheSentEntryKeepsAnotherUsersRows() {
		SubmitDataManager queue = SubmitDataManager.getInstance(RuntimeEnvironment.getApplication());
		// Three rows go in: two for u1 two seconds apart, with u2's row between them by time.
		queue.insert("u1", null, ReportContants.PAGE_MORE, "2026-12-01 10:00:00");
		queue.insert("u2", null, ReportContants.PAGE_MORE, "2026-12-01 10:00:01");
		queue.insert("u1", null, ReportContants.PAGE_MORE, "2026-12-01 10:00:02");

		// the entry merged from u1's two rows is the one sent first
		queue.deleteSubmitDataById(queue.getSubmitFailDatas().get(0).getId());

		// Only one entry is left from three rows, so deleting u1's entry removed both of u1's
		// rows.
		assertEquals(1, queue.getCountOfSubmitDatas());
		assertEquals("u2", queue.getSubmitFailDatas().get(0).getUid());
	}
}
