/*
 * Covers both ways to sign in on the old login screen. In the first case, the screen is opened
 * with the H5 caller flag and switched to SMS mode, and a code is requested. A wrong code must
 * bring "验证码错误" and keep the screen open; the right code must finish it with result code 992 and
 * store the phone as uid. In the second case, a password login must succeed without the password
 * appearing among the stored preference values.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.EditText;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old login, as the old web page opens it for a signed-in call: the SMS code signs in and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSmsCodeSignsIn() {
        backend.state().user("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_H5_OLOGIN");
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Switches the screen to SMS-code login, so the code field is what btn_login sends.
        page.findViewById(R.id.btn_message_login).performClick();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("13800000000");
        page.findViewById(R.id.btn_get_verification_code).performClick();
        AsyncWait.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));

        String code = backend.state().lastCode("13800000000");
        // Clearing the toast makes the next wait see the login attempt's toast, not "获取验证码成功".
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.ed_verification_code)).setText(code.startsWith("9") ? "0" + code.substring(1) : "9" + code.substring(1));
        page.findViewById(R.id.btn_login).performClick();
        AsyncWait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.ed_verification_code)).setText(code);
        page.findViewById(R.id.btn_login).performClick();
        AsyncWait.until(page::isFinishing);

        // With the EXTRA_FLAG_H5_OLOGIN caller flag, the finished screen is expected to report
        // result code 992.
        assertEquals(992, shadowOf(page).getResultCode());
        assertEquals("13800000000", SharedPreferencesUtil.getInstance().getUid());
    }

    @Test
    public void thePasswordSignsInWithoutBeingKept() {
        backend.state().user("13800000000").addProperty("password", "secret88");
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) page.findViewById(R.id.ed_password)).setText("secret88");
        page.findViewById(R.id.btn_login).performClick();
        AsyncWait.until(page::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesUtil.getInstance().isLogin());
        // containsValue scans every stored preference value, so the password may not be kept under
        // any key at all.
        assertFalse(SharedPreferencesUtil.getInstance().getAll().containsValue("secret88"));
    }
}
