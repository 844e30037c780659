// Stand-in for AMap's map controls settings: b(..) and e(..) switch controls (the plain map view draws none).
package com.amap.api.maps2d;

public final class UiSettings {
    boolean zoomControlsEnabled = true;
    boolean scaleControlsEnabled;

    public void b(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void e(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
