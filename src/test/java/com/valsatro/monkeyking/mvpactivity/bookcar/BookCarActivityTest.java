/*
 * Signs in and puts a rental window on LiveDataBus's CHANGE_CONDITION_TIME_KEY. It then starts
 * BookCarActivity through Companion.start from a plain activity and builds the page from the
 * recorded intent, so the page receives exactly the extras start set. After book_total shows a
 * numeric total, it submits and expects the cashier desk to open. The desk intent must carry RENT
 * and an order id whose backend record has the booked product and start time.
 */
package com.valsatro.monkeyking.mvpactivity.bookcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** The older booking form (nothing in the program opens it) prices a store's car and submits the order. */
@RunWith(RobolectricTestRunner.class)
public class BookCarActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCarIsPricedAndTheOrderGoesOnToTheCashierDesk() throws Exception {
        // The user is signed in before the page exists, so the pricing and order calls run as this
        // user.
        backend.signIn("13800000000");
        // the rental times as the condition card hands them on (tomorrow 10:00, two days)
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        // Seconds and milliseconds are not cleared. The minute-level format used in the final
        // assertion ignores them.
        start.set(Calendar.MINUTE, 0);
        HashMap<String, Date> times = new HashMap<>();
        times.put("CHANGE_CONDITION_TIME_START", start.getTime());
        // The end is exactly 48 hours after the start; for example, 10:00 tomorrow gives 10:00 on
        // the day after.
        times.put("CHANGE_CONDITION_TIME_END", new Date(start.getTimeInMillis() + 2 * 24 * 3600 * 1000L));
        // setValue stores the value synchronously on the test's main thread, so the page can read
        // it once it is created.
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY").setValue(times);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "1001" is the product that the backend order must later show as site_car_type_id.
        BookCarActivity.Companion.start(host, "1001", "101", "101");
        final BookCarActivity page = Robolectric.buildActivity(BookCarActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView total = page.findViewById(R.id.book_total);
        // Requires a digit right after "合计 ¥", so the test waits until a real price is shown.
        await(() -> total.getText().toString().matches("合计 ¥\\d.*"));
        assertEquals(true, page.findViewById(R.id.book_submit).isEnabled());

        page.findViewById(R.id.book_submit).performClick();
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the started Intent; the one-element array lets
        // the lambda write to it.
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(CashierDeskActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("RENT", next[0].getStringExtra("BUNDLE_EXTRA_KEY"));
        // The ORDER_ID extra is the key of the order in backend state, where the product id is
        // checked.
        assertEquals("1001", backend.state().order(next[0].getStringExtra("ORDER_ID")).get("site_car_type_id").getAsString());
        // The backend's start_time has to equal the chosen start, formatted to the minute.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(start.getTime()),
                backend.state().order(next[0].getStringExtra("ORDER_ID")).get("start_time").getAsString());
    }
}
