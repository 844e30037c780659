/*
 * Drives the owner's hand-over page from a booked order to a finished hand-over. openBookedOrder
 * credits the user, books an order, pays the listed pay types and fetches the order detail through
 * CarLib. It starts the page with that detail and keeps the order id in a field for the backend
 * checks. The tests cover three routes: paid deposits through the renter's papers popup to the
 * check sheet and status 5, an unpaid car deposit collected in cash, and a drawn signature
 * uploaded before the sheet is sent.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.testing.BackendRule;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner hands the car over: deposits paid, the renter's papers checked, the check sheet sent; the car is in use. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCarActivityTest {

    /**
     * Each test signs in with this number, and openBookedOrder credits its balance.
     */
    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by openBookedOrder and read by the backend asserts; it is null until a test calls that
     * method.
     */
    private String orderId;

    /** The signed-in user's order, paid with the balance for these pay types, opened as the owner's hand-over. */
    private ConfirmCarActivity openBookedOrder(String... paid) throws Exception {
        // A balance of 10000 lets the pay calls below be settled from the balance.
        backend.state().setBalance(PHONE, 10000);
        // A plain Activity gives a context for the booking and paying calls before the page under
        // test exists.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        orderId = OrderFixture.book(context, "1001", 2);
        for (String type : paid) {
            OrderFixture.pay(context, orderId, type);
        }
        // The page is started from the backend's own order detail, so what it shows as paid
        // matches the pay calls above.
        OrderDetailResult detail = CarLib.getInstance(context).postRequest("{\"orderid\":\"" + orderId + "\"}", "order/get_detail", OrderDetailResult.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ConfirmCarActivity.class).putExtra("order_detail", detail);
        return Robolectric.buildActivity(ConfirmCarActivity.class, start).setup().get();
    }

    @Test
    public void aCarWithItsDepositsPaidIsHandedOver() throws Exception {
        backend.signIn(PHONE);
        JsonObject renter = backend.state().user(PHONE);
        renter.addProperty("name", "张三");
        renter.addProperty("id_no", "110101199001011234");
        renter.addProperty("id_card", backend.baseUrl() + "oss/cards/id.jpg");
        renter.addProperty("driver_card", backend.baseUrl() + "oss/cards/dr.jpg");
        final ConfirmCarActivity page = openBookedOrder("3", "1", "2"); // rent, car deposit, illegal-use deposit
        assertEquals("已支付", ((TextView) page.findViewById(R.id.btn_car_deposit)).getText().toString());
        page.findViewById(R.id.bottom_button).performClick();
        final TextView name = page.findViewById(R.id.popup_name_tv);
        // The popup's name fills in after an asynchronous load of the renter, so the test waits
        // for it before ticking the checks.
        AsyncWait.until(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());
        // The test ticks both the ID and the licence checks before pressing the bottom button
        // again.
        page.findViewById(R.id.popup_id_check_ll).performClick();
        page.findViewById(R.id.popup_dr_check_ll).performClick();
        page.findViewById(R.id.bottom_button).performClick(); // the cards are on file: straight to the check sheet
        // The bottom button's new text shows that the check sheet step is reached.
        assertEquals("确认交车", ((TextView) page.findViewById(R.id.bottom_button)).getText().toString());

        ((EditText) page.findViewById(R.id.tv_car_mileage_take)).setText("12000");
        // Sending with a mileage of 12000 finishes the page with 28681. It also sets the backend
        // order to status 5 with take_miles 12000.
        page.findViewById(R.id.bottom_button).performClick();
        AsyncWait.until(page::isFinishing);
        assertEquals(28681, shadowOf(page).getResultCode());
        assertEquals(5, backend.state().order(orderId).get("status").getAsInt());
        assertEquals(12000, backend.state().order(orderId).get("take_miles").getAsInt());
    }

    /** An unpaid car deposit keeps the first step locked until the owner collects it, here in cash. */
    @Test
    public void anUnpaidCarDepositIsCollectedOfflineBeforeTheHandOver() throws Exception {
        backend.signIn(PHONE);
        ConfirmCarActivity page = openBookedOrder("3");
        final TextView collect = page.findViewById(R.id.btn_car_deposit);
        assertEquals("线下收取", collect.getText().toString());
        assertEquals("扫码收取", ((TextView) page.findViewById(R.id.btn_car_deposit2)).getText().toString());
        // With the car deposit unpaid, the bottom button is not clickable.
        assertFalse(page.findViewById(R.id.bottom_button).isClickable());

        // The cash option is tapped, and the wait covers the asynchronous call that relabels it.
        collect.performClick();
        AsyncWait.until(() -> "已到店支付".equals(collect.getText().toString()));
        assertTrue(page.findViewById(R.id.bottom_button).isClickable());
        JsonObject order = backend.state().order(orderId);
        // The whole car deposit counts as paid while the account's frozen amount stays 0, so none
        // of it came from the balance.
        assertEquals(order.get("car_deposit").getAsDouble(), order.get("car_deposit_paid").getAsDouble(), 0.01);
        assertEquals(0, backend.state().user(PHONE).getAsJsonObject("account").get("frozen_amount").getAsDouble(), 0.01); // cash, not the balance
    }

    /** The renter signs the check sheet; the signature's uploaded address goes with the hand-over. */
    @Test
    public void theSignatureIsSentWithTheCheckSheet() throws Exception {
        backend.signIn(PHONE);
        JsonObject renter = backend.state().user(PHONE);
        renter.addProperty("name", "张三");
        renter.addProperty("id_card", backend.baseUrl() + "oss/cards/id.jpg");
        renter.addProperty("driver_card", backend.baseUrl() + "oss/cards/dr.jpg");
        ConfirmCarActivity page = openBookedOrder("3", "1", "2");
        page.findViewById(R.id.bottom_button).performClick();
        AsyncWait.until(() -> ((TextView) page.findViewById(R.id.popup_name_tv)).getText().length() > 0);
        page.findViewById(R.id.popup_id_check_ll).performClick();
        page.findViewById(R.id.popup_dr_check_ll).performClick();
        page.findViewById(R.id.bottom_button).performClick();

        new File(ConfirmCarActivity.signFilePath).getParentFile().mkdirs(); // the app's folder, left by its earlier screens
        page.findViewById(R.id.img_sign).performClick();
        // The pad was started for a result, and it is built from that intent so it gets the page's
        // extras.
        Intent pad = shadowOf(page).getNextStartedActivityForResult().intent;
        HandWriteActivity sign = Robolectric.buildActivity(HandWriteActivity.class, pad).setup().get();
        long now = SystemClock.uptimeMillis();
        View line = sign.findViewById(R.id.view);
        // A down, a move and an up draw one stroke from (10,10) to (60,40), so the pad has a mark
        // to save.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 40, 0));
        sign.findViewById(R.id.save).performClick();
        // Only the pad's result code is handed back; no data intent goes with it.
        shadowOf(page).receiveResult(pad, shadowOf(sign).getResultCode(), null);
        // isSignUploading is private, so reflection reads it. The wait ends once the upload
        // started by the result has finished, before the sheet is sent.
        Field uploading = ConfirmCarActivity.class.getDeclaredField("isSignUploading");
        uploading.setAccessible(true);
        AsyncWait.until(() -> {
            try {
                return !uploading.getBoolean(page);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        ((EditText) page.findViewById(R.id.tv_car_mileage_take)).setText("12000");
        page.findViewById(R.id.bottom_button).performClick();
        AsyncWait.until(page::isFinishing);
        JsonObject order = backend.state().order(orderId);
        assertTrue(order.has("take_sign_url"));
        // The saved address must lie under the backend's files/ path, showing that the uploaded
        // signature's address went with the hand-over.
        assertTrue(order.get("take_sign_url").getAsString().startsWith(backend.baseUrl() + "files/"));
    }
}
