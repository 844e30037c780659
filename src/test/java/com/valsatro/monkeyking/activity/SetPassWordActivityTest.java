/*
 * Drives the password screen under Robolectric against the fake backend that BackendRule supplies.
 * One test walks the whole path: it asks for an SMS code, reads back the code the backend recorded
 * for the phone, enters a new password and submits, then checks result code 53, the uid extra and
 * the stored password. A second test checks that a three-letter password is refused with a toast
 * and the page stays open. A third checks that destroying the screen leaves no receiver registered
 * for incoming SMS broadcasts.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Old change password: the SMS code sent to the phone sets the new password; the screen answers 53 + uid. */
@RunWith(RobolectricTestRunner.class)
public class SetPassWordActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theSmsCodeSetsThePassword() {
        // PersonalInfoActivity opens it so for a signed-in user.
        backend.signIn("13800000001");
        // Started with the same extra PersonalInfoActivity passes; the short-password test builds
        // the page with no intent extras at all.
        Intent start = new Intent().putExtra("EXTRA_BUNDLE_KEY", "ModifyPassWord");
        SetPassWordActivity page = Robolectric.buildActivity(SetPassWordActivity.class, start).setup().get();
        ((EditText) page.findViewById(R.id.phone_edittext)).setText("13800000001");
        page.findViewById(R.id.vcode_button).performClick();
        // The voice-code row turning visible is the signal that the code request was answered, so
        // only after it does the backend hold a code to read back.
        AsyncWait.until(() -> page.findViewById(R.id.relative_voice_code).getVisibility() == View.VISIBLE);

        ((EditText) page.findViewById(R.id.vcode_edittext)).setText(backend.state().lastCode("13800000001"));
        ((EditText) page.findViewById(R.id.pwd_edittext)).setText("secret77");
        page.findViewById(R.id.set_password_button).performClick();
        // Submission is asynchronous, so the result code and intent are read only once the page
        // has begun finishing.
        AsyncWait.until(page::isFinishing);

        ShadowActivity shadow = shadowOf(page);
        assertEquals(53, shadow.getResultCode());
        assertEquals("13800000001", shadow.getResultIntent().getStringExtra("uid"));
        assertEquals("secret77", backend.state().user("13800000001").get("password").getAsString());
    }

    @Test
    public void aShortPasswordIsNotSent() {
        // No sign-in and no code request happen here, because the three-letter password is
        // expected to stop the submit before anything is sent.
        backend.state().user("13800000002");
        SetPassWordActivity page = Robolectric.buildActivity(SetPassWordActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.phone_edittext)).setText("13800000002");
        ((EditText) page.findViewById(R.id.vcode_edittext)).setText("1234");
        ((EditText) page.findViewById(R.id.pwd_edittext)).setText("abc");
        page.findViewById(R.id.set_password_button).performClick();

        // "abc" has three characters, below the six the toast asks for, so the page must still be
        // open afterwards.
        assertEquals("请设置密码(至少六位数字或英文)", ShadowToast.getTextOfLatestToast());
        assertEquals(false, page.isFinishing());
    }

    @Test
    public void aClosedScreenReadsNoMoreSms() {
        // Runs the full lifecycle through destroy; any SMS_RECEIVED receiver the screen registered
        // must be gone by then.
        Robolectric.buildActivity(SetPassWordActivity.class).setup().pause().stop().destroy();

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")));
    }
}
