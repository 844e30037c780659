/*
 * Adds one UNREAD SYSTEM notice to the backend user and opens the message list. The test waits for
 * the notice to be listed, clicks it, and waits for that notice's status to become "READ", then
 * expects GeneralWebViewActivity to be started. Before and after each test, the MessageDataManager
 * singleton is cleared by reflection, so no test reuses another's store.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.message.MessageDataManager;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old message list: a notice from the backend is listed; opening it marks it read there and shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The screen's message store keeps the application (and database) of the test that made it: forget it. */
    @Before
    @After
    public void forgetTheMessageStore() throws Exception {
        // The static field "instance" is found with getDeclaredField and made reachable with
        // setAccessible before being set to null.
        Field instance = MessageDataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void anOpenedNoticeIsReadOnTheBackend() {
        backend.signIn("13800000000");
        JsonObject notice = new JsonObject();
        notice.addProperty("messageId", 9001);
        notice.addProperty("type", "SYSTEM");
        notice.addProperty("title", "五一租车优惠");
        notice.addProperty("content", "五一期间租车立减");
        notice.addProperty("status", "UNREAD");
        notice.addProperty("url", backend.baseUrl() + "h5/activity.html");
        // The notice object itself goes into the backend's list, so the status change is read from
        // this same object later.
        backend.state().user("13800000000").getAsJsonArray("messages").add(notice);

        MyMessageActivity page = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView list = page.findViewById(R.id.listview);
        // The list's adapter is wrapped with header or footer views, so the single notice is
        // counted on the wrapped adapter.
        AsyncWait.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // The click position counts the list's header views as well, so the one notice is clicked
        // at position 1.
        list.performItemClick(null, 1, 1);
        // The status is polled on the same JsonObject that was added, so the backend must have
        // marked it read before the check passes.
        AsyncWait.until(() -> "READ".equals(notice.get("status").getAsString()));

        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), web.getComponent().getClassName());
    }
}
