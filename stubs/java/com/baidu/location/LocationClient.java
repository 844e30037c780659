// Stand-in for Baidu location's client: while started it reports, on the main thread, the device position that the
// system property monkeyking.location ("latitude,longitude[,accuracy metres]") gives, taken as being in the requested
// coordinate type, once or every scan span, with the address, city and district of the nearest known place
// (stubs/maps/places.tsv) when the address is asked for. Without that setting there is no fix and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Coordinates;
import stubmaps.Place;
import stubmaps.Places;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = currentFix();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) main.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(report);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; answered like the others while started. */
    public int requestLocation() {
        if (!started) return 1;
        main.removeCallbacks(report);
        main.post(report);
        return 0;
    }

    private BDLocation currentFix() {
        double[] fix = Places.deviceLocation();
        if (fix == null) return null;
        BDLocation location = new BDLocation();
        location.setLatitude(fix[0]);
        location.setLongitude(fix[1]);
        float accuracy = 0;
        String value = System.getProperty(Places.LOCATION_PROPERTY);
        String[] parts = value.split(",");
        if (parts.length > 2) {
            try {
                accuracy = Float.parseFloat(parts[2].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        Place place = "all".equals(option.addrType) ? Places.nearest(fix[0], fix[1]) : null;
        location.setPlace(accuracy, place == null ? null : place.fullAddress(),
                place == null ? null : place.city + "市", place == null ? null : place.district);
        return location;
    }

    /** The fix in another coordinate type: "bd09ll2gcj" turns Baidu's BD-09 into GCJ-02; others keep it as is. */
    public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
        BDLocation converted = new BDLocation(location);
        if ("bd09ll2gcj".equals(coorType)) {
            double[] gcj = Coordinates.bd09ToGcj02(location.getLatitude(), location.getLongitude());
            converted.setLatitude(gcj[0]);
            converted.setLongitude(gcj[1]);
        }
        return converted;
    }
}
