/*
 * Stand-in for the map-ready callback of Google Play services Maps, which can't be had here;
 * written for this project from its callers.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
