package com.valsatro.monkeyking.activity;

import android.content.Intent;

import com.baidu.mapapi.map.MapView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.GpsTracking;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Owner tracks a car: as the car list's tracker button does it (tracker login, then the tracking
 * handed over as "MyCar"), the screen puts the car on the map where its tracker reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSTrackActicityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCarIsShownWhereItsTrackerIs() throws Exception {
        backend.signIn("13800000000");
        // car 1001 stands at its store 北京南站店 (39.8652, 116.3786)
        GpsTracking tracking = CarLib.getInstance(RuntimeEnvironment.getApplication())
                .gpsTracking("gps-1001", "ChinaStandard Time", "Baidu", "4");
        SharedPreferencesUtil.getInstance().setDeviceID("gps-1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPSTrackActicity.class);
        intent.putExtra("MyCar", tracking);

        GPSTrackActicity page = Robolectric.buildActivity(GPSTrackActicity.class, intent).setup().get();
        MapView map = page.findViewById(R.id.bmapView);
        AsyncWait.until(() -> !map.getOverlays().isEmpty());

        assertEquals(39865200, map.getMapCenter().getLatitudeE6(), 10);
        assertEquals(116378600, map.getMapCenter().getLongitudeE6(), 10);
    }
}
