/*
 * Starts the request's last step with city, time, duration, car and count as string extras. It
 * checks that the phone field is filled with the signed-in phone. An empty contact must be refused
 * by a toast. With a contact, the success panel must appear and the screen's result code must be
 * 1.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import static org.robolectric.Shadows.shadowOf;

/** The long-term rental request, started by its first step with the chosen city, date, months, car and count. */
@RunWith(RobolectricTestRunner.class)
public class LongRentActivity2Test {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theRequestIsSentWithAContact() {
        backend.signIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongRentActivity2.class);
        intent.putExtra("city", "北京");
        intent.putExtra("time", "2030-05-01 10:00");
        intent.putExtra("duration", "3个月");
        intent.putExtra("car", "大众朗逸");
        intent.putExtra("num", "2");
        LongRentActivity2 page = Robolectric.buildActivity(LongRentActivity2.class, intent).setup().get();
        EditText contact = page.findViewById(R.id.longrent2_contact_et);
        // The signed-in phone appears in the phone field without being typed.
        assertEquals("13800000000", ((EditText) page.findViewById(R.id.longrent2_phone_et)).getText().toString());

        // Clearing the field makes the empty case certain, whatever the screen put there on start.
        contact.setText("");
        page.sure(null);
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());

        contact.setText("张三");
        page.sure(null);
        AsyncWait.until(() -> page.findViewById(R.id.longrent2_success_rl).getVisibility() == View.VISIBLE);
        // 0x1 is 1, Activity.RESULT_FIRST_USER, not RESULT_OK, which is -1.
        assertEquals(0x1, shadowOf(page).getResultCode());
    }
}
