/*
 * Checks the manual path of ID-card verification. From the authentication chooser, the
 * manual-input entry opens AuthInputActivity. Its submit button stays disabled until a name and an
 * ID number are entered. Submitting stores the name on the backend user with an auth status code
 * of 2, and the form then finishes.
 */
package com.valsatro.monkeyking.mvpactivity.idcardauth.authinput;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.idcardauth.authentication.AuthenticationActivity;
import com.valsatro.monkeyking.mvpactivity.idcardauth.authentication.AuthenticationNavigator;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ID-card verification (scan or manual entry); the scanner reads no card here, so the form is filled by hand. */
@RunWith(RobolectricTestRunner.class)
public class AuthInputActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theManualFormSubmitsTheVerification() throws Exception {
        backend.signIn("13800000000");
        // as the credit card page does for a user who is not verified
        FragmentActivity cards = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuthenticationNavigator.Companion.start(cards, "FROM_PAGE_MY_VERIFICATION");
        AuthenticationActivity choose = Robolectric.buildActivity(AuthenticationActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        // The chooser starts the form rather than handling input itself, so the next started
        // intent must name AuthInputActivity.
        choose.findViewById(R.id.manualInput_ll).performClick();
        Intent manual = shadowOf(choose).getNextStartedActivity();
        assertEquals(AuthInputActivity.class.getName(), manual.getComponent().getClassName());

        AuthInputActivity form = Robolectric.buildActivity(AuthInputActivity.class, manual).setup().get();
        // Both fields start empty, so submit starts disabled.
        assertTrue(!form.findViewById(R.id.authinput_submit).isEnabled());
        ((EditText) form.findViewById(R.id.infoname_et)).setText("张三");
        ((EditText) form.findViewById(R.id.idcard_et)).setText("11010119900307123X");
        form.findViewById(R.id.authinput_submit).performClick();
        MainLooper.await(form::isFinishing);

        assertTrue(form.isFinishing());
        assertEquals("张三", backend.state().user("13800000000").get("name").getAsString());
        // Status code 2 is what the backend records for a submitted verification; the
        // identification test shows the same value as the status page's in-review label.
        assertEquals(2, backend.state().user("13800000000").getAsJsonObject("auth").get("status_code").getAsInt());
    }
}
