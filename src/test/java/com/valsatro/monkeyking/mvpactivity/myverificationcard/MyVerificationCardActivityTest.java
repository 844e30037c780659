/*
 * Seeds one bound card on the user in the backend state and opens MyVerificationCardActivity to
 * check that its bank name and masked number are shown. It then unbinds the card through a
 * two-step dialog: a menu item, then a confirmation. The test ends by checking that the add entry
 * reappears and the backend's card list is empty.
 */
package com.valsatro.monkeyking.mvpactivity.myverificationcard;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.await;

/** The bound credit card is shown, and unbinding it asks twice. */
@RunWith(RobolectricTestRunner.class)
public class MyVerificationCardActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theBoundCardIsShownAndCanBeUnbound() throws Exception {
        backend.signIn("13800000000");
        JsonObject card = new JsonObject();
        card.addProperty("id", 9001);
        card.addProperty("acc_no", "**** **** **** 1111");
        card.addProperty("bank_name", "VISA");
        card.addProperty("bank_logo", "");
        card.addProperty("card_type", "信用卡");
        JsonArray cards = new JsonArray();
        cards.add(card);
        final JsonObject user = backend.state().user("13800000000");
        // The page reads the user's verify_cards array when it loads, so the card is added before
        // the activity is built.
        user.add("verify_cards", cards);

        final MyVerificationCardActivity page = Robolectric.buildActivity(MyVerificationCardActivity.class).setup().get();
        final TextView bank = page.findViewById(R.id.my_credit_card_bank_name);
        // The bank name fills in asynchronously, so the test waits for it before asserting.
        await(() -> "VISA".equals(bank.getText().toString()));
        assertEquals("**** **** **** 1111", ((TextView) page.findViewById(R.id.my_credit_card_bank_card_num)).getText().toString());

        page.findViewById(R.id.my_verification_card_info).performClick();
        // Item 0 of the menu dialog leads to unbinding; idle() lets the confirmation dialog appear
        // before it is read as the latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the card is gone the add entry is shown again, which marks the end of the unbind.
        await(() -> page.findViewById(R.id.my_verification_add).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, page.findViewById(R.id.my_verification_add).getVisibility());
        // The same user object is read again, so its emptied array shows the unbind reached the
        // backend.
        assertEquals(0, user.getAsJsonArray("verify_cards").size());
    }
}
