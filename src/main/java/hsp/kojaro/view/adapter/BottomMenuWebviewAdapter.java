package hsp.kojaro.view.adapter;

import android.support.v4.app.FragmentManager;

import hsp.kojaro.view.fragment.MagazineWebFragment;

/**
 * The web screen's pages; its own page is the magazine.
 */
public class BottomMenuWebviewAdapter extends BottomMenuPagerAdapter {

    public BottomMenuWebviewAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, MagazineWebFragment.newInstance());
    }
}
