// Stand-in for AMap's map: keeps the markers, circles and polygons the code adds, moves its camera, and tells the
// registered listeners of touches, clicks and camera changes.
package com.amap.api.maps2d;

import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import stubmaps.Viewport;

public final class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        /** The camera is moving. */
        void onCameraChange(CameraPosition position);

        /** The camera stopped. */
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final Viewport viewport = new Viewport();
    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    OnMapLoadedListener onMapLoadedListener;
    OnMapClickListener onMapClickListener;
    OnMapTouchListener onMapTouchListener;
    OnCameraChangeListener onCameraChangeListener;
    InfoWindowAdapter infoWindowAdapter;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(viewport, view);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    /**
     * Any zoom value is stored as given, unlike the SDK, which keeps the zoom within the map's
     * supported range.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            viewport.latitude = update.target.latitude;
            viewport.longitude = update.target.longitude;
        }
        if (update.zoom != null) viewport.zoom = update.zoom;
        view.invalidate();
        cameraChanged(true);
    }

    void cameraChanged(boolean finished) {
        if (onCameraChangeListener == null) return;
        CameraPosition position = new CameraPosition(new LatLng(viewport.latitude, viewport.longitude), viewport.zoom);
        onCameraChangeListener.onCameraChange(position);
        if (finished) onCameraChangeListener.onCameraChangeFinish(position);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }
}
