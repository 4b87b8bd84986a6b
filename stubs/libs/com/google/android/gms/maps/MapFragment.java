/*
 * Stand-in for the map fragment of Google Play services Maps, which can't be had here; written
 * for this project from its callers. A framework Fragment (layouts place it with
 * <fragment android:name="com.google.android.gms.maps.MapFragment" .../>) whose view is a plain
 * grey area; getMapAsync hands every caller the same GoogleMap at once.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BitmapDescriptorFactory.init(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
        }
        callback.onMapReady(map);
    }
}
