/*
 * Shows DialogInvisibleOKFragment from an activity that implements its YesNoDialogListener, clicks
 * one button, and records the boolean reported to the activity. answer creates a fresh dialog on
 * every call and idles the main looper before clicking, so the dialog's view exists. It idles
 * again afterwards so the callback is delivered. Tapping OK and then Cancel must add true and then
 * false, in that order.
 */
package com.valsatro.monkeyking.fragment;

import android.support.v4.app.FragmentActivity;

import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogInvisibleOKFragmentTest {

    /** Stands for the old order detail, which shows the dialog and takes the answer. */
    public static class AnsweringActivity extends FragmentActivity implements DialogInvisibleOKFragment.YesNoDialogListener {
        /**
         * Keeps each answer in the order it arrives, duplicates included, so the test can check
         * both the order and the number of calls.
         */
        final List<Boolean> answers = new ArrayList<>();

        @Override
        public void onFinishYesNoDialog(boolean status) {
            answers.add(status);
        }
    }

    private void answer(AnsweringActivity host, int buttonId) {
        DialogInvisibleOKFragment dialog = new DialogInvisibleOKFragment();
        dialog.show(host.getSupportFragmentManager(), "yes_no");
        // show commits the dialog transaction asynchronously; without this idle, getView would
        // still be null on the next line.
        shadowOf(getMainLooper()).idle();
        dialog.getView().findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tellsTheScreenWhichButtonWasTapped() {
        AnsweringActivity host = Robolectric.buildActivity(AnsweringActivity.class).setup().get();
        answer(host, R.id.ImageViewOK);
        answer(host, R.id.ImageViewCancel);
        // Two answer calls must add exactly two entries: OK reports true, Cancel reports false.
        assertEquals(Arrays.asList(true, false), host.answers);
    }
}
