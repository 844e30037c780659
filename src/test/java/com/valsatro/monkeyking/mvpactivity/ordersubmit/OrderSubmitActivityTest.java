/*
 * Follows a booking from the car list to the order form, with BackendRule as backend. bookFirstCar
 * lays out the car list, taps the first car row, finds the "car_detail" sheet and taps its booking
 * button, returning the intent the list started. With no auth status stored, that intent leads to
 * identification; with auth status 2, it leads to OrderSubmitActivity. The form tests then build
 * the page from that intent and check the deposit labels, the agreement gate on submit, the single
 * order created on the backend, and the pick-up person chosen on ChooseGetCarActivity.
 */
package com.valsatro.monkeyking.mvpactivity.ordersubmit;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.library.util.AuthStatusStore;
import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.choosegeter.ChooseGetCarActivity;
import com.valsatro.monkeyking.mvpactivity.choosegeter.ChooseGetCarActivityTest;
import com.valsatro.monkeyking.mvpactivity.creditverification.CreditVerificationActivity;
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationActivity;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/**
 * A car booked from the car list's sheet is submitted on the order form and goes on to the cashier desk; the
 * form's deposit choices (the card one asks for a card on the credit-card page, CreditVerificationActivityTest binds it).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the car list, taps its first car and books it on the car sheet; what the list started next. */
    private static Intent bookFirstCar(final CarListActivity list) throws Exception {
        final RecyclerView cars = list.getCarListView();
        // The list is awaited until it has more than one item before any row is tapped.
        await(() -> cars.getAdapter().getItemCount() > 1);
        // A 6000 px height gives room for rows to be created, and findViewById then returns the
        // first matching descendant, which is the first row's car_content_ll.
        cars.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        cars.layout(0, 0, 1080, 6000);
        cars.findViewById(R.id.car_content_ll).performClick();
        // Idling lets the sheet fragment's transaction commit, so the tag lookup below can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("car_detail");
        assertNotNull(sheet);
        // The booking button belongs to the sheet's dialog, not to the activity's own views.
        sheet.getDialog().findViewById(R.id.booking_btn).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void anUnverifiedUserIsSentToTheIdentityCheck() throws Exception {
        backend.signIn("13800000000");
        // No auth status has been stored in this test, so booking leads to IdentificationActivity
        // instead of the order form.
        Intent next = bookFirstCar(Robolectric.buildActivity(CarListActivity.class).setup().get());
        assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theCreditCardDepositAsksForACardOnTheCardPage() throws Exception {
        backend.signIn("13800000000");
        new AuthStatusStore(RuntimeEnvironment.getApplication()).setAuthStatus(2);   // as identification leaves it
        Intent form = bookFirstCar(Robolectric.buildActivity(CarListActivity.class).setup().get());
        final OrderSubmitActivity page = Robolectric.buildActivity(OrderSubmitActivity.class, form).setup().get();
        final RadioButton card = page.findViewById(R.id.btn_submitodr_cardeposit_union);
        await(() -> card.getText().length() > 0);                       // the deposit options of the price
        // All three deposit labels carry the same 5000 taken from the price.
        assertEquals("芝麻信用免押金¥5000", ((RadioButton) page.findViewById(R.id.btn_submitodr_cardeposit_zm)).getText().toString());
        assertEquals("在线支付押金¥5000", ((RadioButton) page.findViewById(R.id.btn_submitodr_cardeposit2_online)).getText().toString());
        assertEquals("信用卡免押金¥5000", card.getText().toString());

        card.performClick();
        // Tapping the card option raises a dialog, and only its positive button, 去验证, starts the
        // card page.
        AlertDialog verify = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去验证", verify.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(CreditVerificationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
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
        // The one-slot array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes what it returns, so the intent must be captured on the same call that finds it.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(CashierDeskActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("RENT", next[0].getStringExtra("BUNDLE_EXTRA_KEY"));
        // Exactly one order exists for the phone, and its id is the one handed to the cashier
        // desk.
        List<JsonObject> orders = backend.state().orders("13800000000");
        assertEquals(1, orders.size());
        assertEquals(next[0].getStringExtra("ORDER_ID"), orders.get(0).get("orderid").getAsString());
    }

    @Test
    public void thePersonChosenOnThePickUpListPicksTheCarUp() throws Exception {
        backend.signIn("13800000000");
        new AuthStatusStore(RuntimeEnvironment.getApplication()).setAuthStatus(2);   // as identification leaves it
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        // The user's own name and id card are stored first, so the form's pick-up person starts as
        // 张三 before any choice is made.
        prefs.setName("张三");
        prefs.setIdCard("110101198001011234");
        // Adds a second verified person through ChooseGetCarActivityTest's helper, so the pick-up
        // list has someone else to choose.
        ChooseGetCarActivityTest.addVerifiedPerson(backend, 12);
        Intent form = bookFirstCar(Robolectric.buildActivity(CarListActivity.class).setup().get());
        final OrderSubmitActivity page = Robolectric.buildActivity(OrderSubmitActivity.class, form).setup().get();
        final TextView getter = page.findViewById(R.id.view_get_car_user_name);
        // This is checked right after setup, without waiting, because the default comes from the
        // stored prefs.
        assertEquals("张三", getter.getText().toString());

        page.findViewById(R.id.btn_submitodr_instead_book).performClick();
        ChooseGetCarActivity list = Robolectric.buildActivity(ChooseGetCarActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.choose_get_car_recycler);
        await(() -> rows.getAdapter().getItemCount() >= 2);
        // The row Views.row returns for 2 is the one for 李四, whose layout is tapped; the dialog
        // that follows must be confirmed before the choice applies.
        Views.row(rows, 2).findViewById(R.id.item_choose_get_car_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // the agreement
        // The form's label updates in the same activity once the agreement dialog is confirmed.
        assertEquals("李四", getter.getText().toString());
    }
}
