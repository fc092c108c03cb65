/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), which cannot be had here: its
 * only served build is AndroidX and cannot be cast from the support-library Fragment this app uses,
 * and a map is a renderer. Only the members the app calls; camera and markers are plain state.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A support-library fragment whose view is a plain grey area where the map would be drawn. */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = new View(inflater.getContext());
        vista.setBackgroundColor(Color.LTGRAY);
        return vista;
    }

    /** Hands the map to the callback on the main thread, after the caller has returned. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Runs even before onCreateView; Google Maps waits until the map view exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
