package com.valsatro.monkeyking.mvpactivity.sendcomment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.jeremyliao.livedatabus.LiveDataBus;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J14: a finished order rated and commented from its order detail ("去评价"). */
@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCommentOfAFinishedOrderReachesItsStore() throws Exception {
        backend.signIn("13800000000");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        String orderId = OrderFixture.book(detail, "1001", 2);
        backend.state().order(orderId).addProperty("status", 10);

        // as the order detail's header button starts it
        Map<String, String> ids = new HashMap<>();
        ids.put("SEND_COMMENT_ORDER_ID", orderId);
        ids.put("SEND_COMMENT_OWNER_ID", backend.state().order(orderId).get("ownerid").getAsString());
        LiveDataBus.get().with("SEND_COMMENT_MAP_KEY").a(ids);
        final SendCommentActivity page = Robolectric.buildActivity(SendCommentActivity.class,
                new Intent(detail, SendCommentActivity.class)).setup().get();
        ((RatingBar) page.findViewById(R.id.send_comment_rating_all)).setRating(4);
        for (int bar : new int[]{R.id.send_comment_rating_service, R.id.send_comment_rating_status, R.id.send_comment_rating_convenient}) {
            ((RatingBar) page.findViewById(bar)).setRating(4);
        }
        ((EditText) page.findViewById(R.id.send_comment_edit_content)).setText("车很干净，取车快");

        page.findViewById(R.id.send_comment_confirm).performClick();
        OrderFixture.await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(1, backend.state().order(orderId).getAsJsonArray("marks").size());
        assertEquals(4, backend.state().order(orderId).getAsJsonArray("marks").get(0).getAsJsonObject().get("rate").getAsInt());
    }
}
