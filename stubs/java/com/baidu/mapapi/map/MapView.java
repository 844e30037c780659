// Stand-in for the Baidu map view, serving both API generations the code calls: a plain view (no tiles) with the
// 3.x BaiduMap (getMap) and the legacy controller, overlay list and listener. A finger drag pans the map, a tap on a
// marker (within 30 px) goes to the marker listener, or else to the item overlays and the map click listeners;
// popups and info windows show as child views above their point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Viewport;

public class MapView extends FrameLayout {
    private static final int TAP_RADIUS = 30;

    final Viewport viewport = new Viewport();
    private final BaiduMap map = new BaiduMap(this);
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private MKMapViewListener mapViewListener;
    private boolean zoomControlsShown = true;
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
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint((int) (viewport.latitude * 1E6), (int) (viewport.longitude * 1E6));
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * Only records the flag; this stub draws no zoom buttons, unlike the SDK's map view, which
     * shows or hides them.
     */
    public void setBuiltInZoomControls(boolean on) {
        zoomControlsShown = on;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * The manager is ignored, and onMapLoadFinish is posted once, right after registering, because
     * this stub loads no map tiles; the SDK calls it only when the map has loaded.
     */
    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        mapViewListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (mapViewListener != null) mapViewListener.onMapLoadFinish();
            }
        });
    }

    /**
     * These lifecycle calls do nothing in this stub, while the SDK's map view pauses, resumes and
     * frees its map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The legacy API's name for onDestroy. */
    public void destroy() {
        onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("stubmaps.lat", viewport.latitude);
        outState.putDouble("stubmaps.lng", viewport.longitude);
        outState.putFloat("stubmaps.zoom", viewport.zoom);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey("stubmaps.lat")) return;
        viewport.latitude = savedInstanceState.getDouble("stubmaps.lat");
        viewport.longitude = savedInstanceState.getDouble("stubmaps.lng");
        viewport.zoom = savedInstanceState.getFloat("stubmaps.zoom");
    }

    void animationFinished() {
        if (mapViewListener != null) mapViewListener.onMapAnimationFinish();
    }

    void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = null;
        if (window == null) return;
        infoWindow = window.view;
        showAbove(window.view, window.position.latitude, window.position.longitude, -window.yOffset);
    }

    void showAbove(View child, GeoPoint point, int yOffset) {
        showAbove(child, point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, yOffset);
    }

    private void showAbove(View child, double lat, double lng, int yOffset) {
        if (child.getParent() != null) ((android.view.ViewGroup) child.getParent()).removeView(child);
        float[] xy = viewport.toScreen(lat, lng, getWidth(), getHeight());
        child.setX(xy[0]);
        child.setY(xy[1] - yOffset);
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.onMapTouchListener != null) map.onMapTouchListener.onTouch(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragged = false;
        }
        if (viewport.drag(event, this)) {
            if (!dragged && Math.hypot(event.getX() - downX, event.getY() - downY)
                    > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragged = true;
                if (map.onMapStatusChangeListener != null) {
                    map.onMapStatusChangeListener.onMapStatusChangeStart(map.getMapStatus());
                    map.onMapStatusChangeListener.onMapStatusChangeStart(map.getMapStatus(), BaiduMap.REASON_GESTURE);
                }
            }
            if (dragged && map.onMapStatusChangeListener != null) map.onMapStatusChangeListener.onMapStatusChange(map.getMapStatus());
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            if (dragged) {
                if (map.onMapStatusChangeListener != null) map.onMapStatusChangeListener.onMapStatusChangeFinish(map.getMapStatus());
                if (mapViewListener != null) mapViewListener.onMapMoveFinish();
            } else {
                tap(event.getX(), event.getY());
            }
        }
        return true;
    }

    private void tap(float x, float y) {
        // Markers are hit-tested within a fixed 30 px radius of their point, not against their
        // icon's bounds as in the SDK.
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && map.onMarkerClickListener != null) {
                LatLng p = ((Marker) overlay).getPosition();
                float[] xy = viewport.toScreen(p.latitude, p.longitude, getWidth(), getHeight());
                if (Math.hypot(xy[0] - x, xy[1] - y) <= TAP_RADIUS && map.onMarkerClickListener.onMarkerClick((Marker) overlay)) {
                    return;
                }
            }
        }
        double[] p = viewport.fromScreen(x, y, getWidth(), getHeight());
        GeoPoint point = new GeoPoint((int) (p[0] * 1E6), (int) (p[1] * 1E6));
        for (Overlay overlay : overlays) {
            if (overlay instanceof ItemizedOverlay) {
                ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
                for (int i = 0; i < items.size(); i++) {
                    GeoPoint itemPoint = items.getItem(i).getPoint();
                    float[] xy = viewport.toScreen(itemPoint.getLatitudeE6() / 1E6, itemPoint.getLongitudeE6() / 1E6, getWidth(), getHeight());
                    if (Math.hypot(xy[0] - x, xy[1] - y) <= TAP_RADIUS && items.onTap(i)) return;
                }
                if (items.onTap(point, this)) return;
            }
        }
        if (map.onMapClickListener != null) map.onMapClickListener.onMapClick(new LatLng(p[0], p[1]));
    }
}
