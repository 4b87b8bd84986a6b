/*
 * Feeds a ViewPager four fragments built once in the constructor: profile, trips, messages, and a
 * ListFragment made from the given title, image, JSON, menu type and position. update() calls
 * notifyDataSetChanged, which makes the pager call getItemPosition for each page. Pages that
 * implement Updateable refresh themselves there. setPrimaryItem records the page being shown, so
 * getCurrentFragment can return it.
 */
package hsp.kojaro.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import hsp.kojaro.helper.Updateable;
import hsp.kojaro.view.fragment.ListFragment;
import hsp.kojaro.view.fragment.MessageFragment;
import hsp.kojaro.view.fragment.ProfileFragment;
import hsp.kojaro.view.fragment.TripsFragment;

import java.util.ArrayList;

public class HotelListBottomMenuItemAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at -1 so the first setPrimaryItem call always records a page.
     */
    private int lastPosition = -1;

    public HotelListBottomMenuItemAdapter(FragmentManager fragmentManager, String title , String img , String json , String menuType , String position) {
        super(fragmentManager);
        fragments.add(new ProfileFragment());
        fragments.add(new TripsFragment());
        fragments.add(new MessageFragment());
        fragments.add(ListFragment.newInstance(title , img , json , menuType , position));

    }

    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Updateable) {
            ((Updateable) object).update();
        }
        // The default result keeps every page in place, so an update refreshes pages instead of
        // recreating them.
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance; FragmentPagerAdapter asks for it only when its manager
        // holds no fragment for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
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
