/*
 * Drives the old car detail screen as a guest. It starts CarDetailActivityNew with a car id and
 * name in its extras and waits for the detail content to turn visible. It then presses the bottom
 * button and checks that the next screen started is LoginActivity.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old car detail, as a row of the old car list opens it; a guest who books is sent to the log-in screen first. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityNewTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aGuestWhoBooksARentableCarIsSentToLogIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivityNew.class);
        // The screen is started the way a row of the old car list starts it, with these two extra
        // keys; car 1001 is the one whose detail the backend rule answers.
        intent.putExtra("EXTRA_BUNDLE_CARID_KEY", "1001");
        intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY", "大众朗逸");
        CarDetailActivityNew page = Robolectric.buildActivity(CarDetailActivityNew.class, intent).setup().get();
        final View content = page.findViewById(R.id.car_detail_content_ll);
        // The content layout only turns visible once the detail has been applied, so the button
        // label is read after that point.
        AsyncWait.until(() -> content.getVisibility() == View.VISIBLE);

        Button book = page.findViewById(R.id.bottomBtn);
        // The label 立即预订 shows that the bottom button is in its booking state for this car.
        assertEquals("立即预订", book.getText().toString());
        book.performClick();
        // No sign-in was made, so the booking click records a start of LoginActivity on the shadow
        // instead of any booking screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
