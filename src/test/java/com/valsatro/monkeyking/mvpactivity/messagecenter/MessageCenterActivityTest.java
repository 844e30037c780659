package com.valsatro.monkeyking.mvpactivity.messagecenter;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.library.bean.UserMessageBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.messagelist.MessageListActivity;
import com.valsatro.monkeyking.testing.BackendRule;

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

/** J15: the message centre marks unread notices; opening one marks it read on the backend. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MessageCenterActivity> center;
    private ActivityController<MessageListActivity> list;

    @After
    public void close() {
        center.pause().stop().destroy();
        if (list != null) list.pause().stop().destroy();
    }

    @Test
    public void anUnreadNoticeIsMarkedAndOpeningItReadsIt() throws Exception {
        backend.signIn("13800000000");
        // a feedback earns the user a notice from the service staff
        JsonObject message = new JsonObject();
        message.addProperty("messageId", 7001);
        message.addProperty("type", "SYSTEM");
        message.addProperty("title", "反馈已收到");
        message.addProperty("content", "感谢您的反馈");
        message.addProperty("status", "UNREAD");
        message.addProperty("fromDate", "2026-12-17 10:00");
        backend.state().user("13800000000").getAsJsonArray("messages").add(message);

        // as the mine tab does: the unread counts go on the bus, then the centre opens
        UserMessageBean unread = new UserMessageBean();
        unread.setPerson(1);
        ArrayList<UserMessageBean> counts = new ArrayList<>();
        counts.add(unread);
        LiveDataBus.get().with("UNREAD_MESSAGE").b(counts);
        center = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, center.get().findViewById(R.id.message_system_flag).getVisibility());

        center.get().findViewById(R.id.message_system).performClick();
        Intent opened = shadowOf(center.get()).getNextStartedActivity();
        assertEquals("SYSTEM", opened.getStringExtra("MSG_TYPE"));
        list = Robolectric.buildActivity(MessageListActivity.class, opened).setup();
        final RecyclerView rows = list.get().findViewById(R.id.message_rv);
        await(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> "READ".equals(message.get("status").getAsString()));

        assertEquals("READ", message.get("status").getAsString());
    }
}
