/*
 * Checks real-name verification started from the mine tab. A fourteen-digit number keeps submit
 * disabled, and an eighteen-character number with a bad final letter is refused with a toast. A
 * valid number is stored on the backend and saved locally as auth status 2, and it leads on to the
 * certification result page showing that the check is under review. Each page is rebuilt from the
 * intent the previous one started, so the result page gets exactly what the identification page
 * sent.
 */
package com.valsatro.monkeyking.mvpactivity.identification;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.library.util.AuthStatusStore;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.certificationresult.CertificationResultActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification from the mine tab, then its status page. */
@RunWith(RobolectricTestRunner.class)
public class IdentificationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void nameAndIdNumberAreSubmittedAndTheVerificationIsUnderReview() throws Exception {
        backend.signIn("13800000000");
        // as the mine tab does for a user who is not verified
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentificationActivity.Companion.start(mine, IdentificationActivity.defaultType, "", null);
        IdentificationActivity page = Robolectric.buildActivity(IdentificationActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        EditText name = page.findViewById(R.id.identification_name_et);
        EditText number = page.findViewById(R.id.identification_code_et);

        name.setText("张三");
        number.setText("11010119900307");
        // Fourteen characters fall short of the eighteen needed, so the length check keeps the
        // button disabled, while the format is checked only on click.
        assertFalse(page.findViewById(R.id.identification_submit_btn).isEnabled());
        // Y cannot appear in the final place, so this click ends in a format toast rather than a
        // request.
        number.setText("11010119900307123Y");
        page.findViewById(R.id.identification_submit_btn).performClick();
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());

        number.setText("11010119900307123X");
        page.findViewById(R.id.identification_submit_btn).performClick();
        MainLooper.await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("11010119900307123X", backend.state().user("13800000000").get("id_no").getAsString());
        // AuthStatusStore holds the status locally, and 2 is the value the backend sets for a
        // submitted verification.
        assertEquals(2, new AuthStatusStore(page).getAuthStatus());
        // The page finishes and starts the result page together, so the next started intent is the
        // result page.
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(CertificationResultActivity.class.getName(), result.getComponent().getClassName());
        CertificationResultActivity status = Robolectric.buildActivity(CertificationResultActivity.class, result).setup().get();
        // The result page shows status 2 as the in-progress label.
        assertEquals("认证中", ((TextView) status.findViewById(R.id.act_tenant_suss_status_tv)).getText().toString());
    }
}
