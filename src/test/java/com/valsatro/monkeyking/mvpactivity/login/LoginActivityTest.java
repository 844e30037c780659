/*
 * Checks the SMS login flow from the mine tab against the backend state, which records each code
 * it sends per phone. open() builds LoginActivity with an "entrance" extra and idles the main
 * looper so its fragments attach. It keeps the native login fragment's view as the form that field
 * and the button lookups search. requestCode and requestVoiceCode click a button and wait until
 * the backend's last code for the phone changes. The tests read that code back to log in, to pick
 * a code that must be wrong, or to show that a third request is held behind a picture code.
 */
package com.valsatro.monkeyking.mvpactivity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.library.util.UserPrefs;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.login.fragment.nativelogin.NativeLoginFragment;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** Logging in with a phone and the SMS code the backend stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800000000";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept so that close can drive the activity through pause, stop and destroy.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;
    /**
     * The NativeLoginFragment's view; it stays null if no such fragment attached, and then every
     * lookup on the form throws.
     */
    private View form;

    /**
     * The bus outlives a test: a screen left alive would also hear the next test's DO_LOGIN. It is closed once
     * the replies it asked for have landed (the last code's would find the form gone).
     */
    @After
    public void close() {
        MainLooper.settle();
        controller.pause().stop().destroy();
    }

    private void open() {
        // as the mine tab starts it
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(mine, LoginActivity.class).putExtra("entrance", "我的")).setup();
        login = controller.get();
        // Idling runs the pending fragment transactions, so getFragments holds the login fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragments of other types are skipped, and if there are several NativeLoginFragments the
        // last one wins.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof NativeLoginFragment) form = f.getView();
        }
    }

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    private void requestCode() throws Exception {
        // before is null when no code has been sent yet, which the wait handles because
        // equals(null) is false.
        final String before = backend.state().lastCode(PHONE);
        form.findViewById(R.id.btn_login_get_code).performClick();
        // The first wait is for the backend to issue a new code, and the second is for the form to
        // receive the reply.
        await(() -> backend.state().lastCode(PHONE) != null && !backend.state().lastCode(PHONE).equals(before));
        // the reply reaches the form: the get-code button counts down ("59s")
        await(() -> ((TextView) form.findViewById(R.id.btn_login_get_code)).getText().toString().endsWith("s"));
    }

    @Test
    public void theSmsCodeLogsTheUserIn() throws Exception {
        open();
        field(R.id.et_login_phone).setText(PHONE);
        requestCode();
        // While the countdown runs, the get-code button is disabled.
        assertFalse(form.findViewById(R.id.btn_login_get_code).isEnabled());

        field(R.id.et_login_code).setText(backend.state().lastCode(PHONE));
        form.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);

        assertTrue(login.isFinishing());
        UserPrefs prefs = new UserPrefs(login);
        assertTrue(prefs.hasToken());
        assertEquals(PHONE, prefs.getUid());
        // uid holds the phone number itself, while the user id is the backend's numeric id for
        // that phone.
        assertEquals(backend.state().user(PHONE).get("id").getAsInt(), prefs.getUserId());
    }

    @Test
    public void aBadPhoneOrAWrongCodeLogsNobodyIn() throws Exception {
        open();
        // Seven digits are too few for a phone number, so both buttons stay disabled even though a
        // four-digit code is filled in.
        field(R.id.et_login_phone).setText("1380000");
        field(R.id.et_login_code).setText("1234");
        assertFalse(form.findViewById(R.id.btn_login_get_code).isEnabled());
        assertFalse(form.findViewById(R.id.btn_login).isEnabled());

        field(R.id.et_login_phone).setText(PHONE);
        requestCode();
        // "0000" is used unless that is the sent code, in which case "1111" is, so the typed code
        // always differs.
        String wrong = backend.state().lastCode(PHONE).equals("0000") ? "1111" : "0000";
        field(R.id.et_login_code).setText(wrong);
        form.findViewById(R.id.btn_login).performClick();
        // The wrong-code toast comes with the login reply, so the test waits for it.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserPrefs(login).hasToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theThirdCodeNeedsThePictureCode() throws Exception {
        open();
        field(R.id.et_login_phone).setText(PHONE);
        requestCode();
        // the voice code is offered once the SMS has gone
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_login_get_voice_code).getVisibility());
        // This voice request is the second code sent; its value is kept to show that the third
        // request does not replace it.
        requestVoiceCode();
        String second = backend.state().lastCode(PHONE);

        // On the third request the backend sends no code and a picture-code dialog appears
        // instead; the wait covers showing it and inflating its input.
        form.findViewById(R.id.btn_login_get_voice_code).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etCode) != null);
        Dialog picture = ShadowDialog.getLatestDialog();
        assertEquals("请输入图形验证码", ((TextView) picture.findViewById(R.id.errMsg)).getText().toString());
        // The third request has not issued any code yet.
        assertEquals(second, backend.state().lastCode(PHONE));

        ((EditText) picture.findViewById(R.id.etCode)).setText(backend.state().lastCode("pic:" + PHONE));
        picture.findViewById(R.id.sure).performClick();
        // Confirming the right picture code lets the third code go out, so the last code changes.
        await(() -> !second.equals(backend.state().lastCode(PHONE)));
        assertNotEquals(second, backend.state().lastCode(PHONE));
    }

    private void requestVoiceCode() throws Exception {
        final String before = backend.state().lastCode(PHONE);
        form.findViewById(R.id.btn_login_get_voice_code).performClick();
        // Unlike requestCode, before is dereferenced here, so a code must already have been sent;
        // requestVoiceCode is only called after requestCode.
        await(() -> !before.equals(backend.state().lastCode(PHONE)));
    }
}
