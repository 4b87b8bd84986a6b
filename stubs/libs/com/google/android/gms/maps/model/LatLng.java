/*
 * Stand-in for the coordinates of Google Play services Maps, which can't be had here; written
 * for this project from its callers.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
