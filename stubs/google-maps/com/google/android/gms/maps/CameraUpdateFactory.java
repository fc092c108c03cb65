/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), which cannot be had here: its
 * only served build is AndroidX and cannot be cast from the support-library Fragment this app uses,
 * and a map is a renderer. Only the members the app calls; camera and markers are plain state.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    /**
     * Bearing and tilt are dropped here; Google Maps applies them too.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition.target, cameraPosition.zoom);
    }
}
