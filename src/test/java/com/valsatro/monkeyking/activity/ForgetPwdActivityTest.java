/*
 * Follows the password reset from the old login screen. The forget button's intent opens the reset
 * screen, a phone number requests a code, and the code read back from the backend state is saved
 * with a new password. The same login instance then proves the change: the old password brings an
 * error toast, and the new one signs in and stores the phone as uid. A second case shows that a
 * phone failing the format check gets a toast and never reaches the backend.
 */
package com.valsatro.monkeyking.activity;

import android.view.View;
import android.widget.EditText;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Old login's "forgotten password": the SMS code sent to the phone sets a new password, which then signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSmsCodeSetsTheNewPasswordThatSignsIn() {
        // Giving the backend user a known password makes "old12345" the value that must later be
        // refused.
        backend.state().user("13800000000").addProperty("password", "old12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget_password).performClick();
        // The reset screen is built from the exact intent the login screen started, so whatever
        // extras that click put on it are kept.
        ForgetPwdActivity page = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("13800000000");
        page.findViewById(R.id.btn_next).performClick();
        // The second section turning visible marks the code request as answered; only after that
        // does the backend hold a code to read.
        AsyncWait.until(() -> page.findViewById(R.id.linear_second).getVisibility() == View.VISIBLE);

        ((EditText) page.findViewById(R.id.ed_verification_code)).setText(backend.state().lastCode("13800000000"));
        ((EditText) page.findViewById(R.id.ed_password)).setText("secret88");
        page.findViewById(R.id.btn_save).performClick();
        AsyncWait.until(page::isFinishing);

        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret88", backend.state().user("13800000000").get("password").getAsString());

        // back on the login page (password login): the old password is refused, the new one signs in
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.ed_password)).setText("old12345");
        // Clearing the toast shadow makes the following wait see only this login attempt's toast,
        // not the earlier "重置密码成功".
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        AsyncWait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.ed_password)).setText("secret88");
        login.findViewById(R.id.btn_login).performClick();
        AsyncWait.until(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The uid kept after a password login is the phone number itself.
        assertEquals("13800000000", SharedPreferencesUtil.getInstance().getUid());
    }

    @Test
    public void aMalformedPhoneGetsNoCode() {
        // No user is signed in or created here, since the request must be stopped before any
        // backend call.
        ForgetPwdActivity page = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("12812345678");
        page.findViewById(R.id.btn_next).performClick();

        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        // A null last code for "12812345678" shows that no code request for that phone reached the
        // backend.
        assertNull(backend.state().lastCode("12812345678"));
    }
}
