/*
 * Stand-in for the camera move of Google Play services Maps, which can't be had here; written
 * for this project from its callers: where the camera goes, and to what zoom (NaN keeps it).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
