/*
 * A signed-in user's backend password is set to "oldpass1", and the new password is entered once.
 * The old-password field is then tried twice. "guess123" must bring the "原密码错误" toast and keep the
 * screen open. "oldpass1" must finish the screen and leave "newpass2" as the backend password.
 */
package com.valsatro.monkeyking.activity;

import android.widget.EditText;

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

/** Account security: changing the password needs the old one; the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aWrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
        backend.signIn("13800000000");
        backend.state().user("13800000000").addProperty("password", "oldpass1");
        ModifyPasswordActivity page = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        EditText oldPwd = page.findViewById(R.id.ed_old_password);
        ((EditText) page.findViewById(R.id.ed_new_password)).setText("newpass2");

        // The new-password field keeps "newpass2" for both attempts; only the old password
        // changes.
        oldPwd.setText("guess123");
        page.findViewById(R.id.btn_save).performClick();
        // String.valueOf compares the toast as a String whatever CharSequence it comes in, and
        // gives "null" while no toast exists yet.
        AsyncWait.until(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());

        oldPwd.setText("oldpass1");
        page.findViewById(R.id.btn_save).performClick();
        AsyncWait.until(page::isFinishing);
        // The backend's stored password is the proof of the change, not any toast.
        assertEquals("newpass2", backend.state().user("13800000000").get("password").getAsString());
    }
}
