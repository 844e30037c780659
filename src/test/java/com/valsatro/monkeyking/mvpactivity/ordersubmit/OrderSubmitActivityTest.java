package com.valsatro.monkeyking.mvpactivity.ordersubmit;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.library.util.AuthStatusStore;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationActivity;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** J6: a car booked from the car list's sheet is submitted on the order form and goes on to the cashier desk. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the car list, taps its first car and books it on the car sheet; what the list started next. */
    private static Intent bookFirstCar(final CarListActivity list) throws Exception {
        final RecyclerView cars = list.getCarListView();
        await(() -> cars.getAdapter().getItemCount() > 1);
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        cars.layout(0, 0, 1080, 6000);
        cars.findViewById(R.id.car_content_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("car_detail");
        assertNotNull(sheet);
        sheet.getDialog().findViewById(R.id.booking_btn).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void anUnverifiedUserIsSentToTheIdentityCheck() throws Exception {
        backend.signIn("13800000000");
        Intent next = bookFirstCar(Robolectric.buildActivity(CarListActivity.class).setup().get());
        assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSheetsCarIsBookedAndPaidAtTheCashierDesk() throws Exception {
        backend.signIn("13800000000");
        new AuthStatusStore(RuntimeEnvironment.getApplication()).setAuthStatus(2);   // as identification leaves it
        Intent form = bookFirstCar(Robolectric.buildActivity(CarListActivity.class).setup().get());
        assertEquals(OrderSubmitActivity.class.getName(), form.getComponent().getClassName());

        final OrderSubmitActivity page = Robolectric.buildActivity(OrderSubmitActivity.class, form).setup().get();
        final TextView total = page.findViewById(R.id.tv_total_cost);
        await(() -> total.getText().length() > 0);                     // the price is calculated
        assertFalse(page.findViewById(R.id.btn_submit).isEnabled());    // not before the terms are agreed
        page.findViewById(R.id.ll_user_agree).performClick();            // the user agreement
        page.findViewById(R.id.btn_submit).performClick();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(CashierDeskActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("RENT", next[0].getStringExtra("BUNDLE_EXTRA_KEY"));
        List<JsonObject> orders = backend.state().orders("13800000000");
        assertEquals(1, orders.size());
        assertEquals(next[0].getStringExtra("ORDER_ID"), orders.get(0).get("orderid").getAsString());
    }
}
