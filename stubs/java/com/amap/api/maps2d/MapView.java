// Stand-in for AMap's 2D map view: a plain view (no tiles) over the AMap that keeps what the code adds; a finger
// drag pans the map, a tap is a map click, and a marker's info window shows as a child view.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout implements Marker.InfoWindowHost {
    private final AMap map = new AMap(this);
    private View infoWindow;
    private float downX;
    private float downY;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /** The map is ready once its view is laid out. */
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is ignored, whereas the SDK's MapView restores its map from the bundle
        // passed to onCreate.
        post(new Runnable() {
            @Override
            public void run() {
                if (map.onMapLoadedListener != null) map.onMapLoadedListener.onMapLoaded();
            }
        });
    }

    /**
     * These lifecycle calls do nothing here, whereas the SDK's map view resumes, pauses, releases
     * and saves its map through them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (map.infoWindowAdapter == null) return;
        View window = map.infoWindowAdapter.getInfoWindow(marker);
        if (window == null) window = map.infoWindowAdapter.getInfoContents(marker);
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = window;
        if (window != null) addView(window);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.onMapTouchListener != null) map.onMapTouchListener.onTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragged = false;
        }
        if (map.viewport.drag(event, this)) {
            if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragged = true;
            }
            map.cameraChanged(false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dragged) {
                map.cameraChanged(true);
            } else if (map.onMapClickListener != null) {
                double[] p = map.viewport.fromScreen(event.getX(), event.getY(), getWidth(), getHeight());
                map.onMapClickListener.onMapClick(new LatLng(p[0], p[1]));
            }
        }
        return true;
    }
}
