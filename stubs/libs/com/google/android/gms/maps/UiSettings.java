/*
 * Stand-in for the map settings of Google Play services Maps, which can't be had here; written
 * for this project from its callers. The stand-in map draws nothing and takes no gestures; the
 * setting is kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
