// Stand-in for AMap's map controls settings: the zoom and scale controls' switches (the plain map view draws none).
package com.amap.api.maps2d;

public final class UiSettings {
    boolean zoomControlsEnabled = true;
    boolean scaleControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
