// Stand-in for AMap's location client: startLocation reports, on the main thread, the device position that the
// system property monkeyking.location ("latitude,longitude") gives, with the city, district and street of the
// nearest known place (stubs/maps/places.tsv); without that setting there is no fix and nothing is reported.
package com.amap.api.location;

import android.content.Context;

import stubmaps.Place;
import stubmaps.Places;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final double[] fix = Places.deviceLocation();
        if (fix == null) return;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                Place place = option.needAddress ? Places.nearest(fix[0], fix[1]) : null;
                AMapLocation location = place == null
                        ? new AMapLocation(fix[0], fix[1], "", "", "")
                        : new AMapLocation(fix[0], fix[1], place.city + "市", place.district, place.address);
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    /** Releases the client: an answer still on its way is not reported. */
    public void onDestroy() {
        listener = null;
    }
}
