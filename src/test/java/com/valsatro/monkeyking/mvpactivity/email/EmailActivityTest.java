/*
 * Checks that the member upgrade's email page makes sending clickable only for a well-formed
 * address, and that a sent address ends up stored on the backend user. After the click, the test
 * waits for the page to finish and then checks the success toast and the stored email.
 */
package com.valsatro.monkeyking.mvpactivity.email;

import android.widget.Button;
import android.widget.EditText;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The work email of the member upgrade, kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void onlyAWellFormedAddressIsSentAndThenKept() throws Exception {
        backend.signIn("13800000000");
        EmailActivity page = Robolectric.buildActivity(EmailActivity.class).setup().get();
        EditText email = page.findViewById(R.id.edit_email);
        Button send = page.findViewById(R.id.btn_send);
        MainLooper.waitFor(() -> send.getHint() != null); // the detail's reply (no email yet) would reset the button

        email.setText("zhang@company");
        // An address with no domain suffix leaves the button unclickable, and adding ".com" makes
        // it clickable, so the check runs as the text changes.
        assertFalse(send.isClickable());
        email.setText("zhang@company.com");
        assertTrue(send.isClickable());
        send.performClick();
        MainLooper.await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The address is stored on the signed-in user's JSON in the backend state.
        assertEquals("zhang@company.com", backend.state().user("13800000000").get("email").getAsString());
    }
}
