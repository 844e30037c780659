/*
 * Walks the old sign-up screen against the test backend. It asks for an SMS code for a new phone,
 * reads that code back from the backend's state, types it with a password, and registers. The test
 * expects the page to finish, start SuccActivity and have the password stored. Finally it waits
 * for the background sign-in that stores role name V1.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.EditText;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old sign-up: the SMS code sent to the phone registers the account with its password. */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSmsCodeRegistersTheAccount() {
        RegistActivity page = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("13800000007");
        page.findViewById(R.id.btn_get_verification_code).performClick();
        // The success toast marks that the backend has issued a code, so lastCode is read only
        // after it.
        AsyncWait.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.ed_verification_code)).setText(backend.state().lastCode("13800000007"));
        ((EditText) page.findViewById(R.id.ed_password)).setText("secret88");
        page.findViewById(R.id.btn_regist).performClick();
        // Registration ends with the page finishing; the toast, the started intent and the stored
        // password are checked after that.
        AsyncWait.until(page::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SuccActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("secret88", backend.state().user("13800000007").get("password").getAsString());
        // then it signs in with that password, silently, and keeps the user's details
        AsyncWait.until(() -> "V1".equals(SharedPreferencesUtil.getInstance().getRoleName()));
    }
}
