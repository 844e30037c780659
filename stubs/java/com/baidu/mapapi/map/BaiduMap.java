// Stand-in for the Baidu map API's map (3.x generation): keeps the overlays the code adds, the "my location" data and
// the shown info window; changes its state and tells the registered listeners of touches, clicks, marker taps
// and state changes.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The reason given to onMapStatusChangeStart for a finger gesture. */
    public static final int REASON_GESTURE = 1;

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    OnMarkerClickListener onMarkerClickListener;
    OnMapClickListener onMapClickListener;
    OnMapTouchListener onMapTouchListener;
    OnMapStatusChangeListener onMapStatusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions each : options) added.add(addOverlay(each));
        return added;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(new LatLng(view.viewport.latitude, view.viewport.longitude),
                new Point(view.getWidth() / 2, view.getHeight() / 2), view.viewport.zoom);
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus status = update.status;
        if (status.target != null) {
            view.viewport.latitude = status.target.latitude;
            view.viewport.longitude = status.target.longitude;
        }
        if (status.zoom >= 0) view.viewport.zoom = status.zoom;
        view.invalidate();
        // Only onMapStatusChangeFinish fires here; Baidu's map also calls the start and change
        // callbacks.
        if (onMapStatusChangeListener != null) onMapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
    }

    /**
     * Applies the change at once, unlike Baidu's map, which moves the camera over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(view);
    }

    public void showInfoWindow(InfoWindow window) {
        view.showInfoWindow(window);
    }

    public void hideInfoWindow() {
        view.showInfoWindow(null);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * The data and enabled flag are stored but never read back, so no location marker is drawn,
     * unlike Baidu's map.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }
}
