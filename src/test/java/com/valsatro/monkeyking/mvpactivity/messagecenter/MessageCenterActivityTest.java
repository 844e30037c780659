/*
 * Tests of the message centre and message list screens against the backend state. One test books
 * and pays an order to produce notices, posts unread counts on LiveDataBus before opening the
 * centre, follows the system entry to MessageListActivity, and taps the first row. It then checks
 * that the backend message is marked read and that OrderDetailActivity opens with the order id.
 * The other test seeds 45 read system notices and pulls up twice to page through them 20 at a
 * time. Both controllers live in fields so close() can tear them down after each test.
 */
package com.valsatro.monkeyking.mvpactivity.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.bean.UserMessageBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.mvpactivity.messagelist.MessageListActivity;
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.Views;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** Booking and paying an order leave notices in the message centre; opening one reads it and shows that order. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * These are fields so that close() can destroy whatever each test opened.
     */
    private ActivityController<MessageCenterActivity> center;
    private ActivityController<MessageListActivity> list;

    @After
    public void close() {
        center.pause().stop().destroy();
        // list is checked for null because a test that fails before opening the list leaves it
        // unset.
        if (list != null) list.pause().stop().destroy();
    }

    @Test
    public void anOrdersNoticeIsReadAndOpensTheOrder() throws Exception {
        backend.signIn("13800000000");
        backend.state().setBalance("13800000000", 10000);
        // A bare Activity is only a context for OrderFixture, so booking and paying involve no app
        // screen.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(context, "1001", 2);
        OrderFixture.pay(context, orderId, "3");

        // as the mine tab does: the unread counts go on the bus, then the centre opens
        UserMessageBean unread = new UserMessageBean();
        unread.setPerson(2);
        ArrayList<UserMessageBean> counts = new ArrayList<>();
        counts.add(unread);
        // postValue hands the value to the main looper, and the LiveData keeps it, so the centre
        // built below receives it on the idle() that follows.
        LiveDataBus.get().with("UNREAD_MESSAGE").postValue(counts);
        center = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 2 in person is enough to show the system flag.
        assertEquals(View.VISIBLE, center.get().findViewById(R.id.message_system_flag).getVisibility());

        center.get().findViewById(R.id.message_system).performClick();
        Intent opened = shadowOf(center.get()).getNextStartedActivity();
        // The MSG_TYPE extra tells the list which notices to load, here the system ones.
        assertEquals("SYSTEM", opened.getStringExtra("MSG_TYPE"));
        list = Robolectric.buildActivity(MessageListActivity.class, opened).setup();
        final RecyclerView rows = list.get().findViewById(R.id.message_rv);
        await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount()); // submitted, paid
        // The rows must be measured and laid out before findViewHolderForAdapterPosition can
        // return a holder to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        final Intent[] order = new Intent[1];
        // The one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals; the wait ends once an intent has been started.
        await(() -> (order[0] = shadowOf(list.get()).getNextStartedActivity()) != null);

        // Backend message 1, the payment notice, is the one that was marked read, so row 0 in the
        // list is the later notice.
        JsonObject paid = backend.state().user("13800000000").getAsJsonArray("messages").get(1).getAsJsonObject();
        assertEquals("支付成功", paid.get("title").getAsString());
        assertEquals("READ", paid.get("status").getAsString());
        assertEquals(OrderDetailActivity.class.getName(), order[0].getComponent().getClassName());
        assertEquals(orderId, order[0].getStringExtra("ORDER_ID"));
    }

    @Test
    public void aFullPageOfNoticesLeavesTheNextPageToLoad() throws Exception {
        backend.signIn("13800000000");
        JsonArray messages = backend.state().user("13800000000").getAsJsonArray("messages");
        // 45 = two full pages of 20 plus 5, so the third request returns a short page.
        for (int i = 1; i <= 45; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("messageId", 9000 + i);
            notice.addProperty("type", "SYSTEM");
            notice.addProperty("title", "通知" + i);
            notice.addProperty("status", "READ");
            messages.add(notice);
        }
        center = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        center.get().findViewById(R.id.message_system).performClick();
        list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(center.get()).getNextStartedActivity()).setup();
        final RecyclerView rows = list.get().findViewById(R.id.message_rv);
        // The first load stops at 20, one page.
        await(() -> rows.getAdapter().getItemCount() == 20);

        Views.pullUp(list.get().findViewById(R.id.refresh_view));
        await(() -> rows.getAdapter().getItemCount() == 40);
        Views.pullUp(list.get().findViewById(R.id.refresh_view));
        // The third page adds only the last 5, so the count settles at 45.
        await(() -> rows.getAdapter().getItemCount() == 45);
        assertEquals(45, rows.getAdapter().getItemCount());
    }

}
