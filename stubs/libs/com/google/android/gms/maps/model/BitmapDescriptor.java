/*
 * Stand-in for a marker image of Google Play services Maps, which can't be had here; written for
 * this project from its callers: the bitmap a marker would show.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
