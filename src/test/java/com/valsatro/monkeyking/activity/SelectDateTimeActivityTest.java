package com.valsatro.monkeyking.activity;

import android.content.Intent;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.date.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static com.valsatro.monkeyking.view.date.SelectBirthdayDialogTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old screens' date and time wheels (续租, 预约还车, pick-up and return, 线下支付). */
@RunWith(RobolectricTestRunner.class)
public class SelectDateTimeActivityTest {

    /** 续租 of an order that ends on 30 December: the wheels open on the day after, and one day on is 1 January. */
    @Test
    public void aReletOverTheNewYearReturnsTheFirstOfJanuaryOfTheNextYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDateTimeActivity.class);
        intent.putExtra("EXTRA_BUNDLE_KEY", "relet");
        intent.putExtra("EXTEA_START_TIME", year + "-12-28 10:00");
        intent.putExtra("EXTEA_END_TIME", year + "-12-30 10:00");
        intent.putExtra("EXTEA_DEF_TIME", year + "-12-31 10:00");
        SelectDateTimeActivity page = Robolectric.buildActivity(SelectDateTimeActivity.class, intent).setup().get();

        drag((LoopView) page.findViewById(R.id.l_day), 1);
        page.findViewById(R.id.btn_submit).performClick();

        assertEquals(4, shadowOf(page).getResultCode());
        assertEquals((year + 1) + "-01-01 10:00", shadowOf(page).getResultIntent().getStringExtra("DATE_KEY"));
    }
}
