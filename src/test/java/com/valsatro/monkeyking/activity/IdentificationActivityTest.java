/*
 * Opens the real-name screen as a car detail page would, with "FromCarDetail" under
 * "EXTRA_BUNDLE_KEY". The test fills in name and ID number through fill and calls submit directly.
 * A valid number must finish the screen, store name and id_no on the backend user with auth
 * status_code 2, and start BookActivity carrying "FromIdenti". A number with a letter inside must
 * be refused by a toast before anything is stored or started.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Old real-name step, as the old car pages open it before booking: name and ID number go to review, then on to booking. */
@RunWith(RobolectricTestRunner.class)
public class IdentificationActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theIdGoesToReviewAndBookingFollows() {
        backend.signIn("13800000007");
        IdentificationActivity page = open();
        fill(page, "王五", "11010119900307123X");
        page.submit(null);
        AsyncWait.until(page::isFinishing);

        JsonObject user = backend.state().user("13800000007");
        assertEquals("王五", user.get("name").getAsString());
        assertEquals("11010119900307123X", user.get("id_no").getAsString());
        // The backend is expected to have moved the user's auth entry to status_code 2 by this
        // submission.
        assertEquals(2, user.getAsJsonObject("auth").get("status_code").getAsInt());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), next.getComponent().getClassName());
        // BOOK_CARID carries the origin marker "FromIdenti" to the booking screen.
        assertEquals("FromIdenti", next.getStringExtra("BOOK_CARID"));
    }

    @Test
    public void anIdWithALetterInsideIsNotSent() {
        backend.signIn("13800000007");
        IdentificationActivity page = open();
        // The X sits inside the number as well as at its end; the first test's number, with only a
        // trailing X, is accepted.
        fill(page, "王五", "1101011990X307123X");
        page.submit(null);

        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        // id_no still reads as an empty string, so no submission reached the backend user.
        assertEquals("", backend.state().user("13800000007").get("id_no").getAsString());
        // No next screen was started, so a refused number keeps the user on this step.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Every test starts the screen the same way, from an explicit intent carrying the car-detail
     * origin.
     */
    private static IdentificationActivity open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IdentificationActivity.class)
                .putExtra("EXTRA_BUNDLE_KEY", "FromCarDetail");
        return Robolectric.buildActivity(IdentificationActivity.class, start).setup().get();
    }

    /**
     * Writes into the two fields the screen's submit reads.
     */
    private static void fill(IdentificationActivity page, String name, String idNo) {
        ((EditText) page.findViewById(R.id.identification_identity_name_et)).setText(name);
        ((EditText) page.findViewById(R.id.identification_identity_code_et)).setText(idNo);
    }
}
