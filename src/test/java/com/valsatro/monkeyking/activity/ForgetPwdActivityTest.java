package com.valsatro.monkeyking.activity;

import android.view.View;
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
import static org.junit.Assert.assertNull;

/** J3 (old login's "forgotten password"): the SMS code sent to the phone sets a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSmsCodeSetsTheNewPassword() {
        backend.state().user("13800000000");
        ForgetPwdActivity page = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("13800000000");
        page.findViewById(R.id.btn_next).performClick();
        AsyncWait.until(() -> page.findViewById(R.id.linear_second).getVisibility() == View.VISIBLE);

        ((EditText) page.findViewById(R.id.ed_verification_code)).setText(backend.state().lastCode("13800000000"));
        ((EditText) page.findViewById(R.id.ed_password)).setText("secret88");
        page.findViewById(R.id.btn_save).performClick();
        AsyncWait.until(page::isFinishing);

        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret88", backend.state().user("13800000000").get("password").getAsString());
    }

    @Test
    public void aMalformedPhoneGetsNoCode() {
        ForgetPwdActivity page = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.ed_phone)).setText("12812345678");
        page.findViewById(R.id.btn_next).performClick();

        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().lastCode("12812345678"));
    }
}
