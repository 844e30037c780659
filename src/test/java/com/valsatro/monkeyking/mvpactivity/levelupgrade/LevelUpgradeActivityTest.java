package com.valsatro.monkeyking.mvpactivity.levelupgrade;

import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.email.EmailActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The member upgrade lists each proof with its state from the backend and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpgradeActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aVerifiedEmailShowsVerifiedAndEachRowOpensItsProof() throws Exception {
        backend.signIn("13800000000");
        backend.state().user("13800000000").addProperty("email", "zhang@company.com");
        backend.state().user("13800000000").addProperty("activate", 1);

        LevelUpgradeActivity page = Robolectric.buildActivity(LevelUpgradeActivity.class).setup().get();
        final TextView mail = page.findViewById(R.id.mail_status);
        MainLooper.await(() -> "已认证".equals(mail.getText().toString()));

        assertEquals("已认证", mail.getText().toString());
        assertEquals("未认证", ((TextView) page.findViewById(R.id.other_status)).getText().toString());
        page.findViewById(R.id.relative_email).performClick();
        assertEquals(EmailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
