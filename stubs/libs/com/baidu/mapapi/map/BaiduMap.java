/*
 * Stand-in for the Baidu map SDK (a renderer here): the map's state behind a MapView. It keeps
 * the centre and zoom, the markers and the location layer, and calls the listeners as the SDK does:
 * the loaded callback once the view has its size, start/change/finish around every move, and the
 * marker and location taps.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    private final MapView view;
    /** Before anything moves it, the map shows the SDK's default centre (Beijing) at zoom 12. */
    LatLng target = new LatLng(39.915, 116.404);
    float zoom = 12, minZoom = 4, maxZoom = 21;
    final List<Marker> markers = new ArrayList<>();
    boolean myLocationEnabled;
    MyLocationData myLocation;
    MyLocationConfiguration myLocationConfig;
    OnMapLoadedCallback loadedCallback;
    OnMapStatusChangeListener statusListener;
    OnMarkerClickListener markerListener;
    OnMyLocationClickListener myLocationListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (view.loaded) view.post(new Runnable() {
            @Override
            public void run() {
                if (loadedCallback != null) loadedCallback.onMapLoaded();
            }
        });
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationListener = listener;
    }

    public MapStatus getMapStatus() {
        return view.status();
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        view.moved();
    }

    /** Moves the map to the new centre and zoom, then reports start, change and finish. */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) target = update.status.target;
        if (!Float.isNaN(update.status.zoom)) zoom = Math.max(minZoom, Math.min(maxZoom, update.status.zoom));
        view.moved();
        view.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener == null) return;
                statusListener.onMapStatusChangeStart(getMapStatus());
                statusListener.onMapStatusChange(getMapStatus());
                statusListener.onMapStatusChangeFinish(getMapStatus());
            }
        });
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.markersChanged();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.markersChanged();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration config) {
        myLocationConfig = config;
        view.invalidate();
    }
}
