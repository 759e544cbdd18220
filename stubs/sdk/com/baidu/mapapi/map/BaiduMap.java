// Stand-in for the Baidu map SDK's BaiduMap: the map's state, overlays and listeners, kept in memory.
// Test hooks: getMarkers() lists the markers on the map; clickMarker(marker) is what a tap on one does.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(0, 0));
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled, poiShown = true;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void showMapPoi(boolean show) {
        poiShown = show;
    }

    /** Moves the centre at once (the stand-in does not animate). */
    public void animateMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Test hook: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays)
            if (overlay instanceof Marker)
                markers.add((Marker) overlay);
        return markers;
    }

    /** Test hook: a tap on a marker; returns what the click listener returns. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && overlays.contains(marker) && markerClickListener.onMarkerClick(marker);
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null)
            touchListener.onTouch(event);
    }
}
