/*
 * Checks the credit card binding page for a verified user. The page shows the holder's name,
 * groups the card number as it is typed, refuses a bad number without storing anything, and binds
 * a good one on the backend. The holder's name and ID number are set both on the backend user's
 * JSON and in local UserPrefs, so the page and the backend agree on who the holder is. The page is
 * launched from a FragmentActivity host and rebuilt from the intent its shadow recorded.
 */
package com.valsatro.monkeyking.mvpactivity.creditverification;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.library.util.UserPrefs;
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
import static org.robolectric.Shadows.shadowOf;

/** The verified user's credit card for the deposit-free pre-authorisation. */
@RunWith(RobolectricTestRunner.class)
public class CreditVerificationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aCheckedCardNumberIsBoundToTheVerifiedUser() throws Exception {
        backend.signIn("13800000000");
        JsonObject user = backend.state().user("13800000000");
        user.addProperty("name", "张三");
        user.addProperty("id_no", "110101199003071234");
        UserPrefs prefs = new UserPrefs(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.setName("张三");
        prefs.setIdCard("110101199003071234");

        // as the credit card page opens it
        FragmentActivity cards = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CreditVerificationActivity.Launcher.start(cards);
        CreditVerificationActivity page = Robolectric.buildActivity(CreditVerificationActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        assertEquals("张三", ((EditText) page.findViewById(R.id.credit_verification_user_name_edit)).getText().toString());
        // The title names the holder taken from the verified identity, telling the user to bind
        // their own card.
        assertEquals("请绑定持卡人张三本人的信用卡", ((TextView) page.findViewById(R.id.credit_verification_user_title)).getText().toString());

        EditText card = page.findViewById(R.id.credit_verification_card_id_edit);
        card.setText("4111111111111112");
        // The field inserts a space after every four digits as text is set, so sixteen digits read
        // as four groups.
        assertEquals("4111 1111 1111 1112", card.getText().toString());
        ((EditText) page.findViewById(R.id.credit_verification_user_phone_edit)).setText("13800000000");
        page.findViewById(R.id.pre_auth_binding).performClick();
        // A number that differs only in its last digit is refused with a toast, and no
        // verify_cards array appears on the user.
        assertEquals("请输入正确的信用卡号", ShadowToast.getTextOfLatestToast());
        assertFalse(user.has("verify_cards"));

        card.setText("4111111111111111");
        page.findViewById(R.id.pre_auth_binding).performClick();
        // Binding goes through the backend asynchronously, so the test waits until the page
        // finishes.
        MainLooper.await(page::isFinishing);

        assertTrue(page.isFinishing());
        JsonObject bound = user.getAsJsonArray("verify_cards").get(0).getAsJsonObject();
        // The backend keeps only a masked number showing the last four digits, along with the card
        // brand it derives from the number.
        assertEquals("**** **** **** 1111", bound.get("acc_no").getAsString());
        assertEquals("VISA", bound.get("bank_name").getAsString());
    }
}
