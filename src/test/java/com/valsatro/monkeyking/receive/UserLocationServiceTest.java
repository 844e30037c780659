/*
 * Creates UserLocationService with a login token stored and a position given through the
 * monkeyking.location system property. It then polls until the backend records a location for that
 * user. The upload carries a locations array whose first entry holds the latitude, the longitude
 * and a time.
 */
package com.valsatro.monkeyking.receive;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service uploads the signed-in user's position once the location client has a fix. */
@RunWith(RobolectricTestRunner.class)
public class UserLocationServiceTest {

	@Rule
	public BackendRule backend = new BackendRule();

	@After
	public void clearPosition() {
		// System properties are process-wide, so the position is cleared after each test to keep
		// it from reaching other tests.
		System.clearProperty("monkeyking.location");
	}

	@Test
	public void uploadsThePositionOfTheSignedInUser() throws Exception {
		System.setProperty("monkeyking.location", "39.915,116.404");
		SharedPreferencesUtil.getInstance().setString(SharedPreferencesUtil.TOKEN_KEY,
				backend.state().login("13800000000"));

		Robolectric.buildService(UserLocationService.class).create();

		long deadline = System.currentTimeMillis() + 10000;
		// Waits up to 10 seconds, idling the main looper every 50 ms so callbacks posted to it run
		// while the upload is under way.
		while (!backend.state().user("13800000000").has("location") && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		JsonObject sent = backend.state().user("13800000000").getAsJsonObject("location");
		JsonObject position = sent.getAsJsonArray("locations").get(0).getAsJsonObject();
		// The coordinates must match the given 39.915,116.404 to within 1e-6 degrees.
		assertEquals(39.915, position.get("lat").getAsDouble(), 1e-6);
		assertEquals(116.404, position.get("lng").getAsDouble(), 1e-6);
		assertTrue(position.has("time"));
	}
}
