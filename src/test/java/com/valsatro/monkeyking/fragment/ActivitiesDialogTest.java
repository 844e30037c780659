/*
 * Checks ActivitiesDialog, which shows a store's activities in a list and is added under the
 * "activities" tag only when that list is non-empty. After each show or close, the main looper is
 * idled so that the fragment transaction has run before the fragment manager is asked.
 */
package com.valsatro.monkeyking.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.ActivitiesBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpdialog.DialogHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesDialogTest {

    /**
     * Only the tag and the description are set; the list rows are checked by description.
     */
    private static ActivitiesBean activity(String tag, String description) {
        ActivitiesBean bean = new ActivitiesBean();
        bean.setTag(tag);
        bean.setDescription(description);
        return bean;
    }

    @Test
    public void listsTheStoreActivitiesUntilClosed() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        ActivitiesDialog dialog = new ActivitiesDialog();
        dialog.showActivities(host.getSupportFragmentManager(), new ArrayList<>(Arrays.asList(
                activity("满减", "满500减50"), activity("折扣", "周末9折"))));
        shadowOf(getMainLooper()).idle();

        // The dialog's list is measured and laid out at a fixed size so that its rows exist as
        // children.
        RecyclerView list = dialog.getView().findViewById(R.id.list_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("周末9折", ((TextView) list.getChildAt(1).findViewById(R.id.activity_des_tv)).getText().toString());

        // Pressing the cancel area removes the dialog, so nothing is left under its tag.
        dialog.getView().findViewById(R.id.ll_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("activities"));
    }

    @Test
    public void noActivitiesNoDialog() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        // With an empty list the dialog is never added, so the tag lookup finds nothing.
        new ActivitiesDialog().showActivities(host.getSupportFragmentManager(), new ArrayList<ActivitiesBean>());
        shadowOf(getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("activities"));
    }
}
