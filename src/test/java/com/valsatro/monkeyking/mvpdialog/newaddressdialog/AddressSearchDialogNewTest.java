/*
 * Opens AddressSearchDialogNew with the arguments the map picker passes, including a rectangular
 * service range. It types a keyword into the search field and clicks the first result. A place
 * inside the range reaches the select listener with its name and coordinates. A place outside the
 * range is refused with a toast, and a keyword with no match shows the empty view. search lays the
 * list out by hand so that it has child views to click.
 */
package com.valsatro.monkeyking.mvpdialog.newaddressdialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.model.LatLng;
import com.valsatro.library.bean.BizDistrictsBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpdialog.DialogHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressSearchDialogNewTest {

    /**
     * Collects each place the dialog hands to its select listener; it stays empty when a click is
     * refused.
     */
    private final List<BizDistrictsBean> selected = new ArrayList<>();

    /** Opens the search as the map place picker does, with its service range. */
    private AddressSearchDialogNew open(double south, double west, double north, double east) {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        // The corners go around the rectangle in order (south-west, south-east, north-east,
        // north-west), so the range has no crossing edges.
        ArrayList<LatLng> range = new ArrayList<>();
        range.add(new LatLng(south, west));
        range.add(new LatLng(south, east));
        range.add(new LatLng(north, east));
        range.add(new LatLng(north, west));
        AddressSearchDialogNew dialog = new AddressSearchDialogNew();
        Bundle argument = new Bundle();
        argument.putString("CITY_NAME", "北京");
        argument.putString("FROM_ACTIVITY", "FROM_MAP");
        argument.putBoolean("isTakeOrRturn", false);
        argument.putSerializable("RANGE_COLLECTION", range);
        dialog.setArguments(argument);
        dialog.showDialog(host.getSupportFragmentManager());
        // The listener is set before the looper is idled, so it is in place before the dialog can
        // report any selection.
        dialog.setOnSelectListener(selected::add);
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private RecyclerView search(AddressSearchDialogNew dialog, String keyword) {
        ((EditText) dialog.getView().findViewById(R.id.search_et)).setText(keyword);
        // Idling lets the search started by the new text finish and fill the adapter before the
        // list is measured.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = dialog.getView().findViewById(R.id.address_list);
        // In the test host the RecyclerView gets no real layout pass, so it is measured and laid
        // out by hand at 480 by 800 pixels to bind its first rows; without this getChildAt(0)
        // would have no child to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void placeInTheServiceRangeIsChosen() {
        // The range is 39.8 to 40.0 north and 116.2 to 116.6 east, and 北京站 at 39.9029, 116.4272
        // lies inside it.
        AddressSearchDialogNew dialog = open(39.8, 116.2, 40.0, 116.6);
        RecyclerView list = search(dialog, "北京站");

        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(list.getAdapter().getItemCount() > 0);
        list.getChildAt(0).performClick();

        assertEquals(1, selected.size());
        assertEquals("北京站", selected.get(0).getName());
        assertEquals(39.9029, selected.get(0).getLocation().getLat(), 1e-4);
        assertEquals(116.4272, selected.get(0).getLocation().getLng(), 1e-4);
    }

    @Test
    public void placeOutsideTheRangeIsRefusedAndNoMatchShowsTheEmptyView() {
        // Raising the south edge to 39.95 leaves 北京站, at 39.9029, south of the range, so the click
        // on it is refused.
        AddressSearchDialogNew dialog = open(39.95, 116.2, 40.0, 116.6);
        search(dialog, "北京站").getChildAt(0).performClick();
        assertEquals("超出上门服务范围，请重新选择", ShadowToast.getTextOfLatestToast());
        assertTrue(selected.isEmpty());

        // The same dialog is searched again: a keyword with no results swaps the list for the
        // empty view.
        search(dialog, "不存在的地方");
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.empty_view).getVisibility());
    }
}
