/*
 * Rates finished orders from the main screen's order list, and reaches the comment page after
 * paying a settlement bill. Both tests check what the in-process backend stores and what the
 * screens show. Orders are seeded with OrderFixture and their status is set directly in
 * backend.state(). Each later page is built from the Intent the previous activity started, as read
 * from its shadow. rate is the shared step: it opens the comment page from a row, fills the four
 * rating bars and the text, then submits and waits for the page to finish and the row to refresh.
 */
package com.valsatro.monkeyking.mvpactivity.sendcomment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.library.api.RetrofitHelper;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.mvpactivity.orderaccept.OrderAcceptActivity;
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity;
import com.valsatro.monkeyking.mvpactivity.pay.result.PaySuccessActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.valsatro.monkeyking.testing.MainLooper.waitFor;
import static com.valsatro.monkeyking.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finished orders rated and commented from the order list's "评价送积分". */
@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The Robolectric application, used as the context for booking and for starting the main
     * screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ratedOrdersKeepTheirStarsAndTheirRowsShowThemRated() throws Exception {
        backend.signIn("13800000000");
        String older = OrderFixture.book(app, "1001", 2);
        String newer = OrderFixture.book(app, "1001", 3);
        backend.state().order(older).addProperty("status", 10);
        backend.state().order(newer).addProperty("status", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Switches to the order tab, which loads the order list.
        main.findViewById(R.id.home_nav_route).performClick();
        RecyclerView list = main.findViewById(R.id.main_order_recycler);
        // Two rows means both seeded orders were fetched before either is rated.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // newest first; the overall stars differ from the three sub-ratings
        rate(main, list, 0, 4, 5, "车很干净，取车快");
        rate(main, list, 1, 2, 4, "取车排队太久");

        // Each order keeps its ratings in a marks array, and index 0 is the one just sent.
        JsonObject first = backend.state().order(newer).getAsJsonArray("marks").get(0).getAsJsonObject();
        JsonObject second = backend.state().order(older).getAsJsonArray("marks").get(0).getAsJsonObject();
        assertEquals(4, first.get("rate").getAsInt());
        assertEquals("车很干净，取车快", first.get("comment").getAsString());
        assertEquals(2, second.get("rate").getAsInt());
        // After rating, neither row shows its right-hand button any more.
        for (int position = 0; position < 2; position++) {
            assertEquals(View.GONE, row(list, position).findViewById(R.id.item_main_order_right_button).getVisibility());
        }
    }

    @Test
    public void aCommentAfterTheBillIsPaidNamesTheCar() throws Exception {
        backend.signIn("13800000000");
        backend.state().setBalance("13800000000", 1000);
        String orderId = OrderFixture.book(app, "1001", 2);
        OrderFixture.pay(app, orderId, "3");
        backend.state().order(orderId).addProperty("status", 6);
        // Raising the amount by 50 over what was paid leaves 50 to settle, so the bill has an
        // extra amount and accepting it leads to the cashier desk.
        backend.state().order(orderId).addProperty("amount", backend.state().order(orderId).get("amount").getAsDouble() + 50);
        // the settlement screen as the orders tab's "确认结算" opens it; 50 yuan are still due
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        // The order detail is fetched synchronously with blockingFirst and passed to the launcher,
        // which starts the settlement page from the blank orders activity.
        OrderAcceptActivity.Launcher.start(orders, RetrofitHelper.getInstance(app).getApiService()
                .getOrderDetail(Collections.singletonMap("orderid", orderId)).blockingFirst());
        OrderAcceptActivity bill = Robolectric.buildActivity(OrderAcceptActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // The extra-pay text filling in shows that the bill has loaded.
        waitFor(() -> ((TextView) bill.findViewById(R.id.tv_more_pay)).getText().length() > 0);
        bill.findViewById(R.id.btn_accept).performClick();
        CashierDeskActivity desk = Robolectric.buildActivity(CashierDeskActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        waitFor(() -> ((RecyclerView) desk.findViewById(R.id.payMethodRv)).getAdapter().getItemCount() > 0);
        desk.findViewById(R.id.onPay).performClick();
        Intent[] paid = new Intent[1];
        // The success page is started by the bill, not by the desk, so the bill's shadow is the
        // one polled.
        waitFor(() -> (paid[0] = shadowOf(bill).getNextStartedActivity()) != null);
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid[0]).setup().get();

        // The success page's positive button leads on to the comment page.
        success.findViewById(R.id.positiveSucc).performClick();

        SendCommentActivity page = Robolectric.buildActivity(SendCommentActivity.class, shadowOf(success).getNextStartedActivity()).setup().get();
        // The comment page names the order's car, with its gear, seats and engine summary below.
        assertEquals("大众朗逸", ((TextView) page.findViewById(R.id.send_comment_car_type)).getText().toString());
        assertEquals("自动挡 · 5座 · 1.5L", ((TextView) page.findViewById(R.id.send_comment_car_info)).getText().toString());
    }

    /** The row's 评价送积分 opens the comment page as Android would; the page sends and the list refreshes. */
    private void rate(MainActivity main, RecyclerView list, int position, int stars, int subStars, String text) throws Exception {
        View button = row(list, position).findViewById(R.id.item_main_order_right_button);
        assertEquals("评价送积分", ((android.widget.TextView) button).getText().toString());
        // performClick starts the activity at once, so no wait is needed before the started Intent
        // is read.
        button.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        final SendCommentActivity page = Robolectric.buildActivity(SendCommentActivity.class, started).setup().get();
        ((RatingBar) page.findViewById(R.id.send_comment_rating_all)).setRating(stars);
        // All three sub-ratings get the same value, which differs from the overall one, so a
        // mix-up would show in rate.
        for (int bar : new int[]{R.id.send_comment_rating_service, R.id.send_comment_rating_status, R.id.send_comment_rating_convenient}) {
            ((RatingBar) page.findViewById(bar)).setRating(subStars);
        }
        ((EditText) page.findViewById(R.id.send_comment_edit_content)).setText(text);

        page.findViewById(R.id.send_comment_confirm).performClick();
        // Sending is asynchronous, and the page finishes only once the backend has answered.
        OrderFixture.await(page::isFinishing);
        assertTrue(page.isFinishing());
        // The row is looked up again on each poll, since the list rebinds its rows when it
        // refreshes.
        waitFor(() -> row(list, position).findViewById(R.id.item_main_order_right_button).getVisibility() == View.GONE);
    }
}
