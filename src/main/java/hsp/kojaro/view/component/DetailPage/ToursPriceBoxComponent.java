/*
 * Shows a row of month tabs, one per HotelItem, and puts a PriceItemFragment for the selected
 * month into R.id.frame_container of the hosting activity. The constructor reverses the item list,
 * inflates the layout and builds the tabs. After that, tab selections drive replaceFragment
 * through the tab listener. Every step reads the shared item list and context, and the context
 * must be a FragmentActivity for any fragment to appear.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;
import hsp.kojaro.helper.ObjectAtPositionPagerAdapter;
import hsp.kojaro.model.HotelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToursPriceBoxComponent extends LinearLayout {
    RatingBar rateBar;
    TextView titleText, distanceText,text,reviewTxt;
    Context mContext;
    ArrayList<HotelItem> hotelItemList;
    private TabLayout tabLayout;
    private CardView nextCard,previusCard;

    /**
     * Inflation from XML lands here, which leaves the view empty: no layout is inflated, and no
     * item list or tabs are set up.
     */
    public ToursPriceBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToursPriceBoxComponent(Context context, ArrayList<HotelItem> hotelItemList) {
        super(context);
        this.mContext = context;
        this.hotelItemList = hotelItemList;
        // Collections.reverse works in place, so the caller's list is reordered too. With items
        // [A, B, C] the tabs read C, B, A, and the last tab, which starts selected, shows A.
        Collections.reverse(this.hotelItemList);
        LayoutInflater.from(context).inflate(R.layout.component_tourprice2, this, true);
        setupViewItems();
    }

    private void setupViewItems() {
        tabLayout = findViewById(R.id.tabs);
        setupTabIcons();
    }

    private void setupTabIcons() {
        // Fewer than four tabs are centered in fixed mode across the width; four or more become a
        // strip that scrolls sideways.
        if (hotelItemList.size() < 4) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Tab i matches hotelItemList index i, which setCurrentTabFragment relies on when it maps
        // a tab position back to an item.
        for (int i = 0; i < hotelItemList.size(); i++) {
            LinearLayout nav_item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_tab4, null);
            TextView nav_label = nav_item.findViewById(R.id.nav_label);

            // Persian month name for the item's month number
            switch (hotelItemList.get(i).getMonthNumber()) {
                case "1": {
                    nav_label.setText("فروردین");
                    break;
                }
                case "2": {
                    nav_label.setText("اردیبهشت");
                    break;
                }
                case "3": {
                    nav_label.setText("خرداد");
                    break;
                }
                case "4": {
                    nav_label.setText("تیر");
                    break;
                }
                case "5": {
                    nav_label.setText("مرداد");
                    break;
                }
                case "6": {
                    nav_label.setText("شهریور");
                    break;
                }
                case "7": {
                    nav_label.setText("مهر");
                    break;
                }
                case "8": {
                    nav_label.setText("آبان");
                    break;
                }
                case "9": {
                    nav_label.setText("آذر");
                    break;
                }
                case "10": {
                    nav_label.setText("دی");
                    break;
                }
                case "11": {
                    nav_label.setText("بهمن");
                    break;
                }
                case "12": {
                    nav_label.setText("اسفند");
                    break;
                }
            }


            // The tab text is copied from the label, so a month number outside "1" to "12" matches
            // no case and leaves the text that the custom_tab4 layout gives it.
            tabLayout.addTab(tabLayout.newTab().setText(nav_label.getText().toString()));
            // The label alone becomes the custom view, not its inflated parent nav_item. Later
            // findViewById(R.id.nav_label) calls on a tab's custom view therefore return the label
            // itself.
            tabLayout.getTabAt(i).setCustomView(nav_label);
        }

        // The last tab opens first. The list needs at least one item, since with none this
        // position is -1 and hotelItemList.get fails.
        int currentPosition = ((tabLayout.getTabCount() - 1));
        setCurrentTabFragment(currentPosition);
        TabLayout.Tab tab = tabLayout.getTabAt(currentPosition);
        View view = tab.getCustomView();
        TextView txt = view.findViewById(R.id.nav_label);
        txt.setTextColor(getResources().getColor(R.color.white));

        // The tab is selected before the listener is attached, so this selection does not reach
        // onTabSelected; that is why setCurrentTabFragment is called directly above.
        tab.select();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a new fragment for the tab's position and replaces the one
                // on screen.
                setCurrentTabFragment(tab.getPosition());
                View view = tab.getCustomView();
                TextView txt = view.findViewById(R.id.nav_label);
                ImageView icon = view.findViewById(R.id.nav_icon);
                txt.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView txt = view.findViewById(R.id.nav_label);
                ImageView icon = view.findViewById(R.id.nav_icon);
                txt.setTextColor(getResources().getColor(R.color.white));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }



    /**
     * pos is both the tab position and the index into the reversed hotelItemList, and it is handed
     * to the fragment along with the item.
     */
    private void setCurrentTabFragment(int pos) {
       replaceFragment(PriceItemFragment.newInstance(pos, hotelItemList.get(pos)));
     }


    /**
     * The context is cast to FragmentActivity. Any exception, such as a failed cast, is swallowed,
     * and the fragment on screen stays. commitAllowingStateLoss lets the commit run even after the
     * activity's state was saved, but the change is then lost if that state is restored.
     */
    public void replaceFragment(Fragment fragment) {

        try {
            FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.frame_container,fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }


    /**
     * Builds a pager holding one PriceItemFragment per item in list order, all titled "ONE", with
     * a null page transformer.
     */
    private void setupViewPager(ViewPager pager) {

        ViewPager2Adapter adapter = new ViewPager2Adapter(((FragmentActivity) mContext).getSupportFragmentManager());

        for (int i = 0; i < hotelItemList.size(); i++) {

            adapter.addFrag(PriceItemFragment.newInstance(i, hotelItemList.get(i)), "ONE");

        }

        pager.setPageTransformer(true, null);

        pager.setAdapter(adapter);

    }



    /**
     * Keeps fragments and titles in two parallel lists that addFrag fills together, so the same
     * index gives a page's fragment and its title.
     */
    class ViewPager2Adapter extends ObjectAtPositionPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPager2Adapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public void destroyItemObject(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItemObject(ViewGroup container, int position) {
            return null;
        }
    }
}
