/*
 * Checks both branches of the feedback send. With no text, onPost must show "请输入内容" and leave the
 * screen open. With text, it must finish the screen and leave "反馈已收到" as the title of the user's
 * newest backend message.
 */
package com.valsatro.monkeyking.activity;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Old "more" page's feedback: the text goes to the backend, which confirms it by a message. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void feedbackIsSentOnlyWithText() {
        backend.signIn("13800000000");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // The content field is still empty here, so only the guard's toast can appear.
        page.onPost(null);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.content_et)).setText("还车时找不到停车位");
        page.onPost(null);
        AsyncWait.until(page::isFinishing);
        JsonArray messages = backend.state().user("13800000000").getAsJsonArray("messages");
        // Only the last entry, at index size - 1, is checked, so messages already stored for the
        // user do not affect the result.
        assertEquals("反馈已收到", messages.get(messages.size() - 1).getAsJsonObject().get("title").getAsString());
    }
}
