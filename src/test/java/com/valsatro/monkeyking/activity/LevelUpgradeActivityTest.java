/*
 * Seeds three certificates on the signed-in backend user, each with a proof URL and a status. It
 * then opens the upgrade screen and reads its status labels. Status 2 must show "(认证中)" and status
 * 1 "(已认证)": car_front drives driving_status, bank_card drives bankcard_status and cert_more_1
 * drives other_status.
 */
package com.valsatro.monkeyking.activity;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Old member upgrade, as the success page opens it: each proof row shows the review state the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpgradeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachProofShowsItsReviewState() {
        backend.signIn("13800000000");
        // The certs object is changed in place, so the screen sees these entries when it loads.
        JsonObject certs = backend.state().user("13800000000").getAsJsonObject("certs");
        certs.add("car_front", cert(2));
        certs.add("bank_card", cert(1));
        certs.add("cert_more_1", cert(2));

        LevelUpgradeActivity page = Robolectric.buildActivity(LevelUpgradeActivity.class).setup().get();
        TextView driving = page.findViewById(R.id.driving_status);
        // Waiting on the driving row shows the certificate load has reached the screen; the other
        // two rows are read only after that.
        AsyncWait.until(() -> "(认证中)".equals(driving.getText().toString()));

        assertEquals("(已认证)", ((TextView) page.findViewById(R.id.bankcard_status)).getText().toString());
        assertEquals("(认证中)", ((TextView) page.findViewById(R.id.other_status)).getText().toString());
    }

    /**
     * Builds one certificate entry with a fixed proof URL; only the status differs between rows.
     */
    private static JsonObject cert(int status) {
        JsonObject c = new JsonObject();
        c.addProperty("url", "http://127.0.0.1/files/proof.jpg");
        c.addProperty("status", status);
        return c;
    }
}
