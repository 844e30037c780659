/*
 * Tests SelectBirthdayDialog both on its own and when opened from the profile screen. show builds
 * the dialog on a bare activity and records each submitted date in picked. It lays out the
 * dialog's window by hand so its wheels have a size before they are touched. drag moves one wheel
 * by whole items slowly enough that it settles without a fling. The profile test needs the rule's
 * backend, because it checks the saved birthday on the server. The other two tests check the
 * dialog's own limits: a day clamped to a shorter month, and a future date pulled back to today.
 */
package com.valsatro.monkeyking.view.date;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.userinfo.UserInfoActivity;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.testing.MainLooper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SelectBirthdayDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private Activity activity;
    /**
     * Collects the date strings the dialog hands to its listener, one per submit.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog show(String birthday) {
        new SelectBirthdayDialog.Builder(activity).setTitle("出生日期").setBirthday(birthday)
                .setOnDateSelectListener(new SelectBirthdayDialog.OnDateSelectListener() {
                    @Override
                    public void onSelected(String content) {
                        picked.add(content);
                    }
                }).show2();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No layout pass runs on its own here, so the decor view is measured and laid out at 1080
        // × 1920 before any wheel gets a touch.
        dialog.getWindow().getDecorView().measure(1080, 1920);
        dialog.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        return dialog;
    }

    /** drags the wheel by whole items (positive = towards later items) slowly, so it settles without a fling */
    public static void drag(LoopView wheel, int items) {
        // One item is verticalMargin × textHeight pixels high, so items × step is the full travel.
        // For items = -3 the finger ends three item heights below where it started.
        float step = wheel.verticalMargin * wheel.textHeight;
        long t = SystemClock.uptimeMillis();
        float y = 200;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Ten moves one second apart each cover a tenth of the travel. The finger's speed is tiny,
        // so the lift gives no fling velocity.
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, MotionEvent.ACTION_MOVE, 50, y - i * step * items / 10, 0));
        }
        // The finger lifts exactly items × step from y 200, so the wheel comes to rest on the
        // target item and not between two items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 11000, MotionEvent.ACTION_UP, 50, y - step * items, 0));
    }

    /** 个人信息 -> 出生日期 opens the wheel on today; three years back is what the backend keeps */
    @Test
    public void theBirthdayPickedOnTheProfileIsSaved() throws Exception {
        // signIn stores the login both on the server and in UserPrefs, so the profile load and the
        // birthday save both carry the token.
        backend.signIn("13800000000");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView phone = page.findViewById(R.id.userPhone);
        MainLooper.waitFor(() -> phone.getText().length() > 0); // the profile's reply would overwrite the pick
        page.findViewById(R.id.pi_birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("出生日期", ((TextView) dialog.findViewById(R.id.tv_type_time)).getText().toString());

        // The year wheel opens on the current year; moving it back three items gives three years
        // earlier with the month and day unchanged.
        drag((LoopView) dialog.findViewById(R.id.l_year), -3);
        dialog.findViewById(R.id.submit_tv).performClick();
        // The expected value is built the same way, as today minus three years. Locale.US keeps
        // the digits ASCII, to match what the server stores.
        Calendar then = Calendar.getInstance();
        then.add(Calendar.YEAR, -3);
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(then.getTime());
        // Runs the looper until the server's record matches, for 4 s at most; if it never matches,
        // the two assertions below report the values.
        MainLooper.await(() -> expected.equals(backend.state().user("13800000000").get("birthday").getAsString()));

        assertEquals(expected, ((TextView) page.findViewById(R.id.userBirthday)).getText().toString());
        assertEquals(expected, backend.state().user("13800000000").get("birthday").getAsString());
    }

    @Test
    public void pickingAMonthClampsTheDayAndSubmitsThePaddedDate() {
        // The start is the last day of January in a leap year. One month forward gives February,
        // whose last day that year is the 29th, so the day is clamped rather than rolled into
        // March.
        Dialog dialog = show("2000-01-31");
        assertEquals("出生日期", ((TextView) dialog.findViewById(R.id.tv_type_time)).getText().toString());

        drag((LoopView) dialog.findViewById(R.id.l_month), 1);
        dialog.findViewById(R.id.submit_tv).performClick();

        assertEquals("[2000-02-29]", picked.toString());
        // Submitting closes the dialog as well as handing over the date.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDateAfterTodayIsPulledBackToToday() {
        // The birthday given is one year after today, which the dialog must not accept as it
        // stands.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        Dialog dialog = show(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(next.getTime()));

        // A zero-item drag touches the day wheel without moving it, so the submitted date is
        // whatever the dialog made of the future date.
        drag((LoopView) dialog.findViewById(R.id.l_day), 0);
        dialog.findViewById(R.id.submit_tv).performClick();

        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()), picked.get(0));
    }

}
