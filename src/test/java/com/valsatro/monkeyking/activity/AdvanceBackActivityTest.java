/*
 * Books an order through OrderFixture, changes its status in the backend's state, and opens
 * AdvanceBackActivity with the order's id, total and times. The screen first quotes the default
 * return time, then a time taken from the date-picker result. Confirming sends the change. The
 * test then checks the backend's end time, and that the screen swaps its content for the success
 * view.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Early return of a car in use, from the old order screens (the quote for the new return time, then the change). */
@RunWith(RobolectricTestRunner.class)
public class AdvanceBackActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void anOrderInUseIsReturnedEarlier() throws ParseException {
        backend.signIn("13800000000");
        // The order is booked through the app's own request path, so the backend holds it with its
        // start and end times.
        String orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 3);
        JsonObject order = backend.state().order(orderId);
        String start = order.get("start_time").getAsString();
        String end = order.get("end_time").getAsString();
        // Changes the status directly in the backend's state, before the screen loads the order.
        order.addProperty("status", 5);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvanceBackActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("total_amount", 300f);
        intent.putExtra("start_time", start);
        intent.putExtra("end_time", end);
        final AdvanceBackActivity page = Robolectric.buildActivity(AdvanceBackActivity.class, intent).setup().get();
        final TextView total = page.findViewById(R.id.order_advance_total_tv);
        // the default return time (now + 2 h) lies before this order's start: the quote fails and shows no amounts
        AsyncWait.until(() -> ShadowToast.getLatestToast() != null);
        // After the failed quote, the total stays empty.
        assertEquals("", total.getText().toString());

        // the return time comes back from the date picker the screen opens: one day before the booked end
        page.findViewById(R.id.order_advance_back_date_ll).performClick();
        // The tap starts the picker for a result. The test takes that intent and answers it below,
        // in place of the picker.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // Parses the first 16 characters of end ("yyyy-MM-dd HH:mm"), subtracts 24 hours, and
        // formats the result the same way. For example, an end at 10:00 on one day gives 10:00 the
        // day before.
        String earlier = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(end.substring(0, 16)).getTime() - 24 * 3600 * 1000L);
        // The chosen time is passed back under the key DATE_KEY.
        shadowOf(page).receiveResult(picker, 0, new Intent().putExtra("DATE_KEY", earlier));
        assertEquals(earlier, ((TextView) page.findViewById(R.id.order_advance_back_date_tv)).getText().toString());
        // A non-empty total shows that the new time was quoted before the change is confirmed.
        AsyncWait.until(() -> total.getText().length() > 0);
        // Calls the confirm handler directly. The View argument is null.
        page.sure(null);
        AsyncWait.until(() -> page.findViewById(R.id.order_advance_succ_ll).getVisibility() == View.VISIBLE);

        // The backend's end time, cut to minutes, must equal the chosen time.
        assertEquals(earlier, backend.state().order(orderId).get("end_time").getAsString().substring(0, 16));
        assertTrue(page.findViewById(R.id.order_advance_content_ll).getVisibility() == View.GONE);
    }
}
