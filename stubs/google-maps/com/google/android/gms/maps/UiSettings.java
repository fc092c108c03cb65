/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), which cannot be had here: its
 * only served build is AndroidX and cannot be cast from the support-library Fragment this app uses,
 * and a map is a renderer. Only the members the app calls; camera and markers are plain state.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
