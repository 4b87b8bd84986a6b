/*
 * Backs a four-page pager in which profile, trips and messages are always pages 0 to 2 and the
 * page a subclass passes in is page 3. setPrimaryItem records which fragment is shown, so callers
 * can reach it through getCurrentFragment. getItemPosition lets Updateable pages refresh whenever
 * the pager re-checks positions after notifyDataSetChanged.
 */
package hsp.kojaro.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import hsp.kojaro.helper.Updateable;
import hsp.kojaro.view.fragment.MessageFragment;
import hsp.kojaro.view.fragment.ProfileFragment;
import hsp.kojaro.view.fragment.TripsFragment;

import java.util.ArrayList;

/**
 * The four pages of a bottom-bar screen, shaped like LandingBottomMenuItemAdapter: profile, trips,
 * messages, and the screen's own page last.
 */
public class BottomMenuPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int lastPosition = -1;

    public BottomMenuPagerAdapter(FragmentManager fragmentManager, Fragment page) {
        super(fragmentManager);
        fragments.add(new ProfileFragment());
        fragments.add(new TripsFragment());
        fragments.add(new MessageFragment());
        fragments.add(page);
    }

    @Override
    public int getItemPosition(Object object) {
        // Refreshes the page in place. The superclass answer keeps its position, so the fragment
        // is not recreated.
        if (object instanceof Updateable) {
            ((Updateable) object).update();
        }
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updates the record only when the shown page actually changes, not on every layout pass.
        if (lastPosition != position && getCurrentFragment() != object) {
            lastPosition = position;
            currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        // Null until the pager has shown a page.
        return currentFragment;
    }
}
