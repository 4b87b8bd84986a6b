package hsp.kojaro.view.adapter;

import android.support.v4.app.FragmentManager;

import hsp.kojaro.view.fragment.LandingFragment;

/**
 * The second home's pages; its own page is a landing page for the entity.
 */
public class SecondHomeBottomMenuItemAdapter extends BottomMenuPagerAdapter {

    public SecondHomeBottomMenuItemAdapter(FragmentManager fragmentManager, String entityType, String contentTitle, String actionParams, String entityId) {
        super(fragmentManager, LandingFragment.newInstance(entityType, entityId, actionParams, contentTitle));
    }
}
