/*
 * Checks that InfoWinAdapter builds a marker's info window from the marker's title and snippet.
 * The title is placed into a fixed sentence about the delivery radius, and the snippet is shown as
 * it is.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Place on the map: the marker's window tells the delivery radius (marker title) and the place (snippet). */
@RunWith(RobolectricTestRunner.class)
public class InfoWinAdapterTest {

    @Test
    public void windowTellsTheRadiusAndThePlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The marker is built straight from its options, with null as the second argument. Only
        // the title and snippet matter here, and the position is not asserted.
        Marker marker = new Marker(new MarkerOptions().position(new LatLng(39.9, 116.4)).title("5").snippet("国贸大厦"), null);

        View window = new InfoWinAdapter(activity).getInfoWindow(marker);

        // The title "5" is put into the radius sentence as a number of kilometres.
        assertEquals("取送车地点仅限车辆5公里范围内", ((TextView) window.findViewById(R.id.radius)).getText().toString());
        assertEquals("国贸大厦", ((TextView) window.findViewById(R.id.desc)).getText().toString());
    }
}
