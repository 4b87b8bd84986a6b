package hsp.kojaro.view.adapter;

import android.support.v4.app.FragmentManager;

import hsp.kojaro.view.fragment.AllReviewsFragment;

/**
 * The reviews screen's pages; its own page lists a place's reviews.
 */
public class BottomAllReviewsMenuItemAdapter extends BottomMenuPagerAdapter {

    public BottomAllReviewsMenuItemAdapter(FragmentManager fragmentManager, int position, String id, String displayType) {
        super(fragmentManager, AllReviewsFragment.newInstance(position, id, displayType));
    }
}
