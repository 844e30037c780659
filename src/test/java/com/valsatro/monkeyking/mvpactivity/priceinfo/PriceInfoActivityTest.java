/*
 * Opens PriceInfoActivity for a car type at a store, the way its Companion.start does. The tests
 * count the calendar's tv_amount views whose text contains the ¥128 daily price. The calendar is
 * measured and laid out at a fixed 1080x8000 before every count so its cells exist. An unknown car
 * type shows the empty view and hides the calendar instead.
 */
package com.valsatro.monkeyking.mvpactivity.priceinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** The price calendar of a car at a store (the product detail's daily prices). */
@RunWith(RobolectricTestRunner.class)
public class PriceInfoActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Walks the view tree depth-first and counts only TextViews with id tv_amount that contain the
     * text, so the same price shown in any other view is not counted.
     */
    private static int count(View root, String text) {
        int n = root instanceof TextView && root.getId() == R.id.tv_amount
                && ((TextView) root).getText().toString().contains(text) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    private PriceInfoActivity open(String siteCarTypeId, String siteId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PriceInfoActivity.Companion.start(host, siteCarTypeId, siteId);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PriceInfoActivity.class, started).setup().get();
    }

    /**
     * Re-measured on every call, because the await below polls it while the prices are still
     * arriving.
     */
    private static int pricedDays(View calendar) {
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 8000);
        return count(calendar, "\u00a5128");
    }

    @Test
    public void theCarsDailyPricesFillTheCalendar() throws Exception {
        final PriceInfoActivity page = open("1001", "101");     // 128 a day at store 101
        final View calendar = page.findViewById(R.id.price_calendar_view);
        // The await only shows that prices arrived; the full count is then checked on its own.
        await(() -> pricedDays(calendar) > 0);
        assertEquals(30, pricedDays(calendar));                 // the next 30 days, today included
        assertEquals(View.VISIBLE, calendar.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void anUnknownCarShowsTheEmptyState() throws Exception {
        // The backend has no prices for car type 9999 at store 101, so the empty view is expected.
        final PriceInfoActivity page = open("9999", "101");
        await(() -> page.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.price_calendar_view).getVisibility());
    }
}
