/*
 * Two tests on the single comment page. The first books an order, moves it to status 10, sets
 * three ratings and a text, and sends. It then waits until the backend order has a marks entry
 * carrying that text and the second rating. The second opens the page with only a comment id and
 * checks that replacing a full selection in the text box leaves just the new text.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.OrderFixture;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The renter rates a finished order on the old comment page (the old order detail opens it). */
@RunWith(RobolectricTestRunner.class)
public class CommentSingleActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theRatingsAndTheTextReachTheOrder() throws Exception {
        backend.signIn("13800000000");
        String orderId = OrderFixture.book(RuntimeEnvironment.getApplication(), "1001", 2);
        backend.state().order(orderId).addProperty("status", 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentSingleActivity.class);
        // The owner key and ORDER_ID tie the sent mark to the booked order, where the test later
        // looks for it.
        intent.putExtra("ORDER_OWNER_KEY", "ORDER_RENTER");
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("CMMT_SINGLE_ID", "13800000000");
        final CommentSingleActivity page = Robolectric.buildActivity(CommentSingleActivity.class, intent).setup().get();

        ((RatingBar) page.findViewById(R.id.post_man_rating1)).setRating(5);
        ((RatingBar) page.findViewById(R.id.post_man_rating2)).setRating(4);
        ((RatingBar) page.findViewById(R.id.post_man_rating3)).setRating(5);
        ((EditText) page.findViewById(R.id.content_et)).setText("车况很好");
        page.findViewById(R.id.send).performClick();
        // Sending is asynchronous, so the wait polls the backend order until its marks array has
        // an entry, which is then read as the first.
        OrderFixture.await(() -> backend.state().order(orderId).getAsJsonArray("marks").size() > 0);

        JsonObject mark = backend.state().order(orderId).getAsJsonArray("marks").get(0).getAsJsonObject();
        assertEquals("车况很好", mark.get("comment").getAsString());
        // Only the middle bar was set to 4, so rate2 being 4 shows that bar's value, not the other
        // two's 5, reached that field.
        assertEquals(4, mark.get("rate2").getAsInt());
    }

    @Test
    public void textTypedOverASelectionIsKept() {
        backend.signIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentSingleActivity.class);
        intent.putExtra("CMMT_SINGLE_ID", "13800000000");
        // No order id is given here; the test only needs the text box.
        CommentSingleActivity page = Robolectric.buildActivity(CommentSingleActivity.class, intent).setup().get();

        EditText content = (EditText) page.findViewById(R.id.content_et);
        content.setText("车况很好，服务周到");
        content.setSelection(0, content.length());
        // Replacing the whole selected range on the Editable stands for typing over the selection;
        // the box must then hold only the new text.
        content.getText().replace(0, content.length(), "很好");
        assertEquals("很好", content.getText().toString());
    }
}
