package hsp.kojaro.view.adapter;

import android.support.v4.app.FragmentManager;

import hsp.kojaro.view.fragment.DetailFragment;

/**
 * The detail screen's pages; its own page is the place's detail.
 */
public class DetailBottomMenuItemAdapter extends BottomMenuPagerAdapter {

    public DetailBottomMenuItemAdapter(FragmentManager fragmentManager, String id, String displayType) {
        super(fragmentManager, DetailFragment.newInstance(id, displayType));
    }
}
