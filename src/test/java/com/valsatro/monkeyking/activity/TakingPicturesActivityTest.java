package com.valsatro.monkeyking.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.OrderDetailResult;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Return the car: the return-photo page asks for the illegal-use deposit first; it is paid on the pay
 * platform, and the page, handed the order back, turns to the photos. (Taking the photos goes through the
 * camera, which Robolectric can't start with a file Uri.)
 */
@RunWith(RobolectricTestRunner.class)
public class TakingPicturesActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theIllegalUseDepositIsPaidBeforeTheReturnPhotos() throws Exception {
        backend.signIn(PHONE);
        backend.state().setBalance(PHONE, 10000);
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(context, "1001", 2);
        OrderFixture.pay(context, orderId, "3");
        backend.state().order(orderId).addProperty("status", 5);
        OrderDetailResult detail = CarLib.getInstance(context).postRequest("{\"orderid\":\"" + orderId + "\"}", "order/get_detail", OrderDetailResult.class);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), TakingPicturesActivity.class)
                .putExtra("FLAG_TAKING_PIC", TakingPicturesActivity.Companion.getRETURN_PIC_FLAG()).putExtra("KEY_ORDER_DETAIL", detail);
        ActivityController<TakingPicturesActivity> controller = Robolectric.buildActivity(TakingPicturesActivity.class, start).setup();
        TakingPicturesActivity page = controller.get();
        final Button submit = page.findViewById(R.id.submitButton);
        // the deposit page enables the button at once from the order it is handed; the page's own look at the order
        // answers apart, and its unpaid answer must not land after the one asked for on coming back from the cashier
        AsyncWait.until(() -> submit.isEnabled() && !page.isPollRunning());
        assertEquals("确认还车", ((TextView) page.findViewById(R.id.mainTitle)).getText().toString());
        assertEquals("立即支付", submit.getText().toString());

        submit.performClick();
        Intent platform = shadowOf(page).getNextStartedActivity();
        assertEquals("DEPOSIT_FOR_ILLEGAL", platform.getStringExtra("flag_cashier_desk"));
        final PaymentsPlatformActivity cashier = Robolectric.buildActivity(PaymentsPlatformActivity.class, platform).setup().get();
        final TextView amount = cashier.findViewById(R.id.pay_cost_detail);
        AsyncWait.until(() -> amount.getText().length() > 0);
        assertEquals("违章押金", ((TextView) cashier.findViewById(R.id.pay_cost_title)).getText().toString());
        cashier.findViewById(R.id.bottom_button).performClick();
        AsyncWait.until(cashier::isFinishing);
        double illegal = backend.state().order(orderId).get("illegal_deposit").getAsDouble();
        assertEquals(illegal, backend.state().order(orderId).get("illegal_deposit_paid").getAsDouble(), 0.01);

        Intent back = shadowOf(cashier).getNextStartedActivity();
        assertEquals(TakingPicturesActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        AsyncWait.until(() -> "提交".equals(submit.getText().toString()));
    }

    /** The page opened on return photos under review: its poll finds them approved and shows the audit result. */
    @Test
    public void approvedReturnPhotosOpenTheAuditResult() throws Exception {
        backend.signIn(PHONE);
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(context, "1001", 2);
        JsonObject images = new JsonObject();
        images.add("pics", JsonParser.parseString("['p1','p2','p3','p4']"));
        images.addProperty("status_code", 2);
        images.addProperty("status_name", "审核中");
        images.addProperty("approve_time", "2020-01-01 10:00"); // the review's time has come
        backend.state().order(orderId).add("return_car_image", images);
        OrderDetailResult detail = CarLib.getInstance(context).postRequest("{\"orderid\":\"" + orderId + "\"}", "order/get_detail", OrderDetailResult.class);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), TakingPicturesActivity.class)
                .putExtra("FLAG_TAKING_PIC", TakingPicturesActivity.Companion.getRETURN_FINISH_FLAG()).putExtra("KEY_ORDER_DETAIL", detail);
        final TakingPicturesActivity page = Robolectric.buildActivity(TakingPicturesActivity.class, start).setup().get();
        AsyncWait.until(page::isFinishing);
        Intent audit = shadowOf(page).getNextStartedActivity();
        assertEquals(AuditResultActivity.class.getName(), audit.getComponent().getClassName());
        AuditResultActivity result = Robolectric.buildActivity(AuditResultActivity.class, audit).setup().get();
        assertEquals("通过审核", ((TextView) result.findViewById(R.id.resultDataView).findViewById(R.id.title)).getText().toString());
    }
}
