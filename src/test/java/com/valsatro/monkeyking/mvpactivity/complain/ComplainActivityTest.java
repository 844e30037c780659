/*
 * Tests the complaint screen, started with an ORDER_ID extra for an order booked through
 * OrderFixture. A complete complaint must show the success panel complain_succ_rl and add a
 * message titled 反馈已收到 to the user's messages in the backend. An incomplete one must be refused
 * with a toast before anything is sent.
 */
package com.valsatro.monkeyking.mvpactivity.complain;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A complaint about an order, from the order detail's "more" menu, reaches the service staff. */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ComplainActivity open(String orderId) {
        // as OrderDetailPresenter.openComplain starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        return Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
    }

    /**
     * Scans the user's messages for that exact title; no match returns false.
     */
    private static boolean received(BackendRule backend) {
        for (JsonElement m : backend.state().user("13800000000").getAsJsonArray("messages")) {
            if ("反馈已收到".equals(m.getAsJsonObject().get("title").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void complaintOfAnOrderIsSubmitted() throws Exception {
        backend.signIn("13800000000");
        String orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2);
        final ComplainActivity page = open(orderId);
        GridView types = page.findViewById(R.id.complain_gv);
        // A real item view from the adapter is passed, so the click listener gets the view it
        // expects. Position 1 selects the second type.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        ((EditText) page.findViewById(R.id.complain_content_et)).setText("车内有烟味");
        // The counter shows the characters left. Five characters typed against a 200 limit leave
        // 195.
        assertEquals("还可输入195个字", ((TextView) page.findViewById(R.id.complain_length_tv)).getText().toString());

        // commit is called directly, with the grid passed as the view.
        page.commit(types);
        OrderFixture.await(() -> page.findViewById(R.id.complain_succ_rl).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, page.findViewById(R.id.complain_succ_rl).getVisibility());
        assertTrue(received(backend));
    }

    @Test
    public void typeThenTextAreAskedForBeforeAnythingIsSent() throws Exception {
        backend.signIn("13800000000");
        ComplainActivity page = open(OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2));
        GridView types = page.findViewById(R.id.complain_gv);

        page.commit(types);
        // With no type chosen, the type is asked for first.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // Selects type 5 with a null view, since only the position is needed to choose a type.
        types.performItemClick(null, 5, 5);
        page.commit(types);
        // With a type but no text, the text is asked for next.
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());

        // The 200 ms pause gives any stray request time to arrive before the test checks that
        // nothing was sent.
        Thread.sleep(200);
        assertEquals(View.GONE, page.findViewById(R.id.complain_succ_rl).getVisibility());
        assertTrue(!received(backend));
    }
}
