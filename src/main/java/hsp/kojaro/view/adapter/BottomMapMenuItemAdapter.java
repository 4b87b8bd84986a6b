package hsp.kojaro.view.adapter;

import android.support.v4.app.FragmentManager;

import hsp.kojaro.view.fragment.MapsFragment;

/**
 * The map screen's pages; its own page shows the places on a map.
 */
public class BottomMapMenuItemAdapter extends BottomMenuPagerAdapter {

    public BottomMapMenuItemAdapter(FragmentManager fragmentManager, String entityType, String actionParams, String latlng) {
        super(fragmentManager, MapsFragment.newInstance(entityType, actionParams, latlng));
    }
}
