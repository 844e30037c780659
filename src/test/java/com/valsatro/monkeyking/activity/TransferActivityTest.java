/*
 * Tests the coin transfer flow: TransferActivity looks up a receiver by phone and starts
 * TransferPayActivity, which pays the amount entered. accountOf reads the pay page's private mGar
 * field by reflection, and payTwenty waits for it to be non-null before entering 20, submitting
 * and waiting for the page to finish. The first test goes through the phone page and checks both
 * wallets. The second builds the pay page on its own, with TransferActivity.instance cleared, and
 * checks the payer's wallet and the success toast.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old coin page's "transfer": coins go from the signed-in user to a verified user found by phone. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static Object accountOf(TransferPayActivity page) throws Exception {
        // The field is reached by name through reflection, so renaming mGar breaks this test at
        // run time, not at compile time.
        Field f = TransferPayActivity.class.getDeclaredField("mGar");
        f.setAccessible(true);
        return f.get(page);
    }

    /** Opens the pay page with the given intent, pays 20 coins once the account is shown, and waits for the page to close. */
    private static void payTwenty(Intent next) {
        TransferPayActivity pay = Robolectric.buildActivity(TransferPayActivity.class, next).setup().get();
        AsyncWait.until(() -> {
            try {
                return accountOf(pay) != null;
            } catch (Exception e) {
                // Reflection failures are rethrown as AssertionError so the test fails with the
                // cause attached.
                throw new AssertionError(e);
            }
        });
        ((EditText) pay.findViewById(R.id.wkb_input)).setText("20");
        pay.onSubmit(null);
        AsyncWait.until(pay::isFinishing);
    }

    @Test
    public void coinsReachTheVerifiedReceiver() {
        backend.signIn("13800000007");
        // The sender starts with 30 coins, so paying 20 must leave 10 and give the receiver 20.
        backend.state().user("13800000007").getAsJsonObject("account").addProperty("wkcoin", 30.0);
        JsonObject receiver = backend.state().user("13800000008");
        // status_code 1 on the receiver's auth record is what the test sets so the lookup finds a
        // verified user.
        receiver.getAsJsonObject("auth").addProperty("status_code", 1);

        TransferActivity who = Robolectric.buildActivity(TransferActivity.class).setup().get();
        ((EditText) who.findViewById(R.id.phone_input)).setText("13800000008");
        // onNext is called directly with a null view; the lookup is asynchronous, so the test
        // waits for the next activity to be started.
        who.onNext(null);
        AsyncWait.until(() -> shadowOf(who).peekNextStartedActivity() != null);
        Intent next = shadowOf(who).getNextStartedActivity();
        assertEquals("13800000008", next.getStringExtra("transferUid"));

        payTwenty(next);

        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10.0, backend.state().user("13800000007").getAsJsonObject("account").get("wkcoin").getAsDouble(), 0.001);
        assertEquals(20.0, receiver.getAsJsonObject("account").get("wkcoin").getAsDouble(), 0.001);
    }

    /** The pay page restored alone after the system ended the process (no phone-entry page): the paid transfer ends on "转账成功". */
    @Test
    public void aRestoredPayPageFinishesThePaidTransfer() {
        backend.signIn("13800000007");
        backend.state().user("13800000007").getAsJsonObject("account").addProperty("wkcoin", 30.0);
        backend.state().user("13800000008").getAsJsonObject("auth").addProperty("status_code", 1);
        // Clearing the static instance makes the pay page run as if the phone-entry page no longer
        // exists.
        TransferActivity.instance = null;
        Intent next = new Intent(RuntimeEnvironment.getApplication(), TransferPayActivity.class)
                .putExtra("transferName", "张三").putExtra("transferUid", "13800000008");
        payTwenty(next);

        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        // 30 minus the 20 paid leaves 10, the same as when the phone-entry page is present.
        assertEquals(10.0, backend.state().user("13800000007").getAsJsonObject("account").get("wkcoin").getAsDouble(), 0.001);
    }
}
