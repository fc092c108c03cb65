/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), which cannot be had here: its
 * only served build is AndroidX and cannot be cast from the support-library Fragment this app uses,
 * and a map is a renderer. Only the members the app calls; camera and markers are plain state.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A move of the camera: a new target, a new zoom, or both; null leaves that part as it is. */
public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
