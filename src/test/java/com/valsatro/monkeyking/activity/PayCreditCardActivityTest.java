/*
 * Taps the add-card button on the old card payment screen and checks the handoff. The page closes
 * itself and starts the card form. The serial number passed under add_card_tn must be a payment
 * the backend recorded with kind RECHARGE.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old card payment: adding a card asks the backend for a recharge serial number and hands it to the card form. */
@RunWith(RobolectricTestRunner.class)
public class PayCreditCardActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void addingACardOpensTheCardFormWithTheSerialNumber() {
        backend.signIn("13800000000");
        PayCreditCardActivity page = Robolectric.buildActivity(PayCreditCardActivity.class).setup().get();

        page.findViewById(R.id.add_card).performClick();
        // The page is expected to close as it starts the card form, so the started intent is read
        // only after that.
        AsyncWait.until(page::isFinishing);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CreditCardActivity.class.getName(), next.getComponent().getClassName());
        String tn = next.getStringExtra("add_card_tn");
        assertEquals("RECHARGE", backend.state().payments().get(tn).get("kind").getAsString());
    }
}
