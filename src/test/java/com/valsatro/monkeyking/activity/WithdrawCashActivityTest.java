/*
 * Runs the withdrawal screen against the signed-in user and stored balance held by `BackendRule`.
 * In the success case, a valid amount and card number go through `onCash`, the screen finishes,
 * `SuccActivity` is started with the "withdraw" extra, and the backend balance drops. In the
 * refusal case, a short card number yields a toast and no next activity.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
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
import static org.robolectric.Shadows.shadowOf;

/** Old wallet's withdrawal: the amount leaves the balance and the success page opens. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aWithdrawalLeavesTheBalance() {
        backend.signIn("13800000003");
        // The starting balance of 500 minus the 100 entered below gives the 400 asserted at the
        // end.
        backend.state().setBalance("13800000003", 500);
        WithdrawCashActivity page = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.cash_money)).setText("100");
        ((EditText) page.findViewById(R.id.cash_cardnum)).setText("6222020200001234567");
        // The click handler is called directly with a null view, so the test relies on `onCash`
        // not reading its argument.
        page.onCash(null);
        AsyncWait.until(page::isFinishing);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SuccActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("withdraw", next.getStringExtra("EXTRA_BUNDLE_KEY"));
        // The backend state is read after the screen finishes, so the deduction must be stored by
        // then: 500 − 100 = 400.
        assertEquals(400.0, backend.state().balance("13800000003"), 0.001);
    }

    @Test
    public void aShortCardNumberIsRefused() {
        backend.signIn("13800000004");
        WithdrawCashActivity page = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.cash_money)).setText("100");
        ((EditText) page.findViewById(R.id.cash_cardnum)).setText("62220202");
        // There is no wait here, so the card-number check has to reject the input and show the
        // toast within this call.
        page.onCash(null);

        assertEquals("请输入正确银行卡号!", ShadowToast.getTextOfLatestToast());
        // A null next intent proves the success page was not opened.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
