/*
 * Tests the page that shows the user's comment on a finished order together with the screen that
 * adds to it. The test marks an order finished, submits a comment through the app's own Retrofit
 * service, and writes a store reply onto the stored mark. It then opens MyCommentActivity by mark
 * id and checks the car type, rating, text and reply. Next it uses AddReplyCommentActivity three
 * times: twice from the confirm button for additional comments and once from the reply row's
 * button. Each use must finish before the next starts, because open reads the most recently
 * started intent.
 */
package com.valsatro.monkeyking.mvpactivity.mycomment;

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
import com.valsatro.monkeyking.mvpactivity.addreplycomment.AddReplyCommentActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.valsatro.monkeyking.testing.MainLooper.waitFor;
import static com.valsatro.monkeyking.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The user's comment on a finished order, its replies, and what the user adds to it (AddReplyCommentActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void myCommentShowsItsRepliesAndWhatTheUserAddsToIt() throws Exception {
        backend.signIn("13800000000");
        String orderId = OrderFixture.book(app, "1001", 2);
        // Status 10 makes the order finished before the comment is sent.
        backend.state().order(orderId).addProperty("status", 10);
        // the comment as 评价送积分 (SendCommentActivity) sends it
        Map<String, String> form = new HashMap<>();
        form.put("orderid", orderId);
        form.put("rate", "4.0");
        form.put("rate1", "5.0");
        form.put("rate2", "5.0");
        form.put("rate3", "5.0");
        form.put("comment", "车很干净，取车快");
        // blockingFirst waits for the response, so the mark already exists in the backend state on
        // the next line.
        RetrofitHelper.getInstance(app).getApiService().markManage(form).blockingFirst();
        JsonObject mark = backend.state().order(orderId).getAsJsonArray("marks").get(0).getAsJsonObject();
        mark.addProperty("reply", "感谢您的好评"); // the store's reply

        // The page receives only the mark id and loads everything else from the backend.
        Intent start = new Intent(app, MyCommentActivity.class).putExtra("KEY_MARK_ID", mark.get("id").getAsString());
        MyCommentActivity page = Robolectric.buildActivity(MyCommentActivity.class, start).setup().get();
        TextView carType = page.findViewById(R.id.my_comment_car_type);
        waitFor(() -> carType.getText().length() > 0);
        assertEquals("大众朗逸", carType.getText().toString());
        // The "rate" value of 4.0 is what the overall rating bar shows.
        assertEquals(4f, ((RatingBar) page.findViewById(R.id.my_comment_rating_all)).getRating(), 0f);
        assertEquals("车很干净，取车快", ((TextView) page.findViewById(R.id.my_comment_content)).getText().toString());
        RecyclerView replies = page.findViewById(R.id.my_comment_reply_recycler);
        assertEquals("感谢您的好评", text(replies, 0, R.id.item_reply_content));

        // an empty one is refused, then two additional comments and a reply to the store's reply
        AddReplyCommentActivity add = open(page, page.findViewById(R.id.my_comment_confirm));
        // The subtitle view works as the send button; with empty text it only shows a toast and
        // leaves the screen open.
        add.getSubTitleView().performClick();
        // The test waits for any toast and then checks its text, because the toast appears
        // asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        send(add, "第二天还车也很顺利");
        send(open(page, page.findViewById(R.id.my_comment_confirm)), "下次还租这台");
        // The reply button on the store's reply row opens the same add screen, and what is sent
        // there becomes a reply.
        send(open(page, row(replies, 0).findViewById(R.id.item_reply_button)), "谢谢门店");

        RecyclerView additionals = page.findViewById(R.id.my_comment_additional_recycler);
        // Both lists are polled together because the page reloads them after the sends: 2
        // additional comments, and the store's reply plus the user's own.
        waitFor(() -> additionals.getAdapter().getItemCount() == 2 && replies.getAdapter().getItemCount() == 2);
        assertEquals("第二天还车也很顺利", text(additionals, 0, R.id.tv_comment));
        assertEquals("下次还租这台", text(additionals, 1, R.id.tv_comment));
        assertEquals("谢谢门店", text(replies, 1, R.id.item_reply_content));
        // The user's own reply row hides its reply button, while the store's row keeps one.
        assertEquals(View.GONE, row(replies, 1).findViewById(R.id.item_reply_button).getVisibility());
    }

    private AddReplyCommentActivity open(MyCommentActivity page, View button) {
        // The button is clicked, the intent it started is taken from the page's shadow, and the
        // add screen is built from it.
        button.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(AddReplyCommentActivity.class, next).setup().get();
    }

    private void send(AddReplyCommentActivity add, String text) {
        ((EditText) add.findViewById(R.id.edittext_comment)).setText(text);
        add.getSubTitleView().performClick();
        // The add screen finishes itself once the send succeeds, so isFinishing is polled as the
        // sign of success.
        waitFor(add::isFinishing);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
