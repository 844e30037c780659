/*
 * Runs the e-mail change end to end against the backend rule. A signed-in user opens the screen,
 * and the test waits for the first status text before switching to edit mode. It then types an
 * address, taps the verify view and waits for the screen to finish. Last, it reads the address
 * back from the backend user.
 */
package com.valsatro.monkeyking.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Old member upgrade's e-mail row: a changed address is sent, the screen closes on the new user detail. */
@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aChangedAddressIsKeptByTheBackend() {
        backend.signIn("13800000000");
        EmailActivity page = Robolectric.buildActivity(EmailActivity.class).setup().get();
        TextView status = page.findViewById(R.id.tv_status);
        // Editing starts only once the status text reads "(认证中)", so the screen's first load has
        // already reached it.
        AsyncWait.until(() -> "(认证中)".equals(status.getText().toString()));

        // onChange is called with a null view to reach the edit state without a layout click.
        page.onChange(null);
        ((EditText) page.findViewById(R.id.ed_email)).setText("zhang@company.com");
        // The submit control is the view with id status, not the tv_status text waited on above.
        View verify = page.findViewById(R.id.status);
        verify.performClick();
        AsyncWait.until(page::isFinishing);

        assertEquals("zhang@company.com", backend.state().user("13800000000").get("email").getAsString());
    }
}
