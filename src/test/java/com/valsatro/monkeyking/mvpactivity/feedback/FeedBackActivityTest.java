/*
 * Checks the feedback page opened from the mine tab. The submit button is enabled only when there
 * is text, a counter shows the characters left, and angle brackets are stripped as they are typed.
 * Sent feedback closes the page and leaves a confirmation message on the backend user, while an
 * expired login clears the local token and keeps the page open. open() builds a host
 * FragmentActivity, calls the companion opener, and rebuilds the page from the recorded intent.
 */
package com.valsatro.monkeyking.mvpactivity.feedback;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.valsatro.library.util.UserPrefs;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** Feedback from the mine tab, sent as a work sheet to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private FeedBackActivity open() {
        // as the mine tab does: FeedBackActivity.open(activity)
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedBackActivity.Companion.open(mine);
        Intent started = shadowOf(mine).getNextStartedActivity();
        return Robolectric.buildActivity(FeedBackActivity.class, started).setup().get();
    }

    @Test
    public void feedbackReachesTheBackendAndClosesThePage() throws Exception {
        backend.signIn("13800000000");
        final FeedBackActivity page = open();
        EditText input = page.findViewById(R.id.et_feed_back);
        Button submit = page.findViewById(R.id.mine_feedback_submit);
        // An empty field keeps submit disabled.
        assertFalse(submit.isEnabled());

        input.setText("取车时门店没人");
        assertTrue(submit.isEnabled());
        // The seven characters typed leave 193, so the limit is 200 characters.
        assertEquals("还可以输入193个字", ((TextView) page.findViewById(R.id.tv_edit_count)).getText().toString());
        submit.performClick();
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The backend answers feedback by adding a message to the user's messages array; the loop
        // passes if any message carries the expected title.
        boolean received = false;
        for (JsonElement m : backend.state().user("13800000000").getAsJsonArray("messages")) {
            received |= "反馈已收到".equals(m.getAsJsonObject().get("title").getAsString());
        }
        assertTrue(received);
    }

    @Test
    public void specialCharactersAreDroppedAndAnExpiredLoginKeepsThePage() throws Exception {
        String token = backend.signIn("13800000000");
        final FeedBackActivity page = open();
        EditText input = page.findViewById(R.id.et_feed_back);
        input.setText("车脏了<>");
        // The brackets are removed from the field itself, not only from what would be sent.
        assertEquals("车脏了", input.getText().toString());

        // Expiring the token in the backend state makes the next submit fail as unauthenticated.
        backend.state().expire(token);
        page.findViewById(R.id.mine_feedback_submit).performClick();
        final UserPrefs prefs = new UserPrefs(page);
        // UserPrefs is read through the page's context, the store the login writes its token to.
        await(() -> !prefs.hasToken());

        assertFalse(prefs.hasToken());
        // A submit that failed on the login does not count as sent, so the page stays open.
        assertFalse(page.isFinishing());
    }
}
