/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), which cannot be had here: its
 * only served build is AndroidX and cannot be cast from the support-library Fragment this app uses,
 * and a map is a renderer. Only the members the app calls; camera and markers are plain state.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map's state: type, style, camera (target and zoom within the preferred range) and markers. */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private float minZoom = 2;
    private float maxZoom = 21;
    private OnMapClickListener onMapClickListener;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /**
     * Always true here; Google Maps returns false when the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions options) {
        style = options;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(minZoom, Math.min(maxZoom, update.zoom));
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** There is nothing to animate: the camera moves at once and the callback, if any, finishes. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * Returns nothing here, where Google Maps returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }
}
