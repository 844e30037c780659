/*
 * Runs the hand-over flow from a booked and paid order to the deposit code page and back. The
 * order's detail is fetched straight through CarLib and passed to ConfirmCarActivity, whose
 * collect button starts QRCodePayActivity. The code page checks the backend for the deposit and
 * schedules its next check. The test waits for the code and that first check, pays the deposit as
 * the renter, and advances the main looper so the scheduled check runs. It then feeds the page's
 * result back to the hand-over screen.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hand over: the owner shows the renter a code for the car deposit; once the renter has paid, the hand-over goes on. */
@RunWith(RobolectricTestRunner.class)
public class QRCodePayActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theDepositCodeIsShownUntilTheRenterHasPaid() throws Exception {
        backend.signIn(PHONE);
        backend.state().setBalance(PHONE, 10000);
        // A bare Activity serves as the context for the direct OrderFixture and CarLib calls.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(context, "1001", 2);
        OrderFixture.pay(context, orderId, "3");
        // The detail is fetched synchronously and passed as an extra, so ConfirmCarActivity opens
        // on the backend's current state of the paid order.
        OrderDetailResult detail = CarLib.getInstance(context).postRequest("{\"orderid\":\"" + orderId + "\"}", "order/get_detail", OrderDetailResult.class);
        ConfirmCarActivity handOver = Robolectric.buildActivity(ConfirmCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmCarActivity.class).putExtra("order_detail", detail)).setup().get();

        handOver.findViewById(R.id.btn_car_deposit2).performClick(); // 扫码收取
        Intent start = shadowOf(handOver).getNextStartedActivity();
        final QRCodePayActivity page = Robolectric.buildActivity(QRCodePayActivity.class, start).setup().get();
        final ImageView code = page.findViewById(R.id.img_qrcode);
        // the code and the page's first look at the deposit are two requests; that look, finding it unpaid, schedules
        // the next one 5 s on, which the idle below runs once the renter has paid
        AsyncWait.until(() -> code.getDrawable() != null
                && shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 1000);
        JsonObject asked = null;
        // Keeps the last payment request for this order; if the page never asked, asked stays null
        // and assertNotNull fails.
        for (JsonObject p : backend.state().payments().values()) if (orderId.equals(p.get("orderid").getAsString())) asked = p;
        assertNotNull(asked);
        assertEquals(1, asked.get("pay_type").getAsInt());

        OrderFixture.pay(context, orderId, "1"); // the renter pays the car deposit
        // Advancing the main looper by 5 s reaches the time of the check the page scheduled;
        // without it, that check would never run in the test.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AsyncWait.until(page::isFinishing);
        // The page hands its deposit status back in the result, under the key exposed by its
        // Kotlin companion.
        assertEquals("已支付", shadowOf(page).getResultIntent().getStringExtra(QRCodePayActivity.Companion.getDepositStatusNameKey()));
        assertTrue(backend.state().order(orderId).get("car_deposit_paid").getAsDouble() > 0);
        // Robolectric does not pass results between activities by itself, so the code page's
        // result is handed to the hand-over screen by hand before its next button is checked.
        shadowOf(handOver).receiveResult(start, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(handOver.findViewById(R.id.bottom_button).isClickable()); // 下一步
    }
}
