/*
 * Supplies a ViewPager with four fragments created up front: profile, trips, messages, and a
 * LandingFragment made from the country name, city name, image URL and JSON. Calling update() runs
 * notifyDataSetChanged, after which the pager queries getItemPosition for each page, and any
 * Updateable page refreshes itself. setPrimaryItem tracks the visible page for getCurrentFragment,
 * which returns null until the pager first sets one.
 */
package hsp.kojaro.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import hsp.kojaro.helper.Updateable;
import hsp.kojaro.view.fragment.LandingFragment;
import hsp.kojaro.view.fragment.MessageFragment;
import hsp.kojaro.view.fragment.ProfileFragment;
import hsp.kojaro.view.fragment.TripsFragment;

import java.util.ArrayList;

public class LandingBottomMenuItemAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * -1 matches no real position, so the first page shown is always recorded.
     */
    private int lastPosition = -1;

    public LandingBottomMenuItemAdapter(FragmentManager fragmentManager, String countryName, String cityName, String imageUrl, String json ) {
        super(fragmentManager);
        fragments.add(new ProfileFragment());
        fragments.add(new TripsFragment());
        fragments.add(new MessageFragment());
        fragments.add(LandingFragment.newInstance(countryName , cityName , imageUrl ,json));

    }

    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Updateable) {
            ((Updateable) object).update();
        }
        // Returns the base result, POSITION_UNCHANGED, so pages stay where they are after they
        // refresh.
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
        // Records the page only when both its position and its object differ from the last one
        // recorded; the base call runs every time.
        if (lastPosition != position && getCurrentFragment() != object) {
            lastPosition = position;
            currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

}
