/*
 * Shows a list screen as a pager whose pages come from HotelListBottomMenuItemAdapter, steered by
 * a BottomBar. onCreate reads optional id, location, entity type, action and title extras, passes
 * them to the adapter, then shows page 3 with tab 3 selected. Tab listeners send home to page 3
 * and profile to page 0 and re-read the current fragment after each switch. Back presses close
 * panels flagged on ListFragment first, then pop the back stack, then return to page 3, and finish
 * only from the home-titled tab.
 */
package hsp.kojaro.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.view.adapter.BottomNavigationViewPager;
import hsp.kojaro.view.adapter.HotelListBottomMenuItemAdapter;
import hsp.kojaro.view.fragment.ListFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ListActivity extends AppCompatActivity {


    public BottomNavigationViewPager mBottomNavigationViewPager;
    public HotelListBottomMenuItemAdapter mBottomMenuItemAdapter;
    public BottomBar bottomBar;
    public Fragment fragment;
    private boolean isLogin;
    private String onesignalId;
    private ProgressDialog pDialog;
    /**
     * All four start as empty strings, so a key missing from the extras still reaches the adapter
     * as an empty string rather than null.
     */
    private String id = "", latlng = "", entityType = "", actionParams = "";
    private String contentTitle = "";
    private FragmentManager fragmentManager;
    ConnectionDetector cd;
    FloatingActionButton fab;
    Typeface type, fatype;
    boolean doubleBackToExitPressedOnce = false;
    public static String regId;
    public static int pageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Every key is probed with get() before getString(), so absent extras leave the defaults
        // in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.get("EntityType") != null) {
                entityType = extras.getString("EntityType");
            }
            if (extras.get("contentTitle") != null) {
                contentTitle = extras.getString("contentTitle");
            }
            if (extras.get("id") != null) {
                id = extras.getString("id");
            }
            if (extras.get("latlng") != null) {
                latlng = extras.getString("latlng");
            }
            if (extras.get("actionParams") != null) {
                actionParams = extras.getString("actionParams");
            }

            // The data URI is logged only and plays no part in choosing a page.
            Uri data = getIntent().getData();


            if (data != null) {
                Log.d("data come", data.getPath() + "-");
            }
        }


        mBottomNavigationViewPager = findViewById(R.id.main_container);
        mBottomNavigationViewPager.setOffscreenPageLimit(1);

        // The adapter is built after the extras are parsed, because it takes them as constructor
        // arguments in the order id, entityType, latlng, actionParams, contentTitle.
        mBottomMenuItemAdapter = new HotelListBottomMenuItemAdapter(getSupportFragmentManager(), id, entityType, latlng, actionParams, contentTitle);
        mBottomNavigationViewPager.setAdapter(mBottomMenuItemAdapter);

        Log.d("is old premium", AppController.getInstance().getPrefManger().getPremium() + "-- " + AppController.getInstance().getPrefManger().getOnesignal());
        bottomBar = findViewById(R.id.bottomBar);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        cd = new ConnectionDetector(getApplicationContext());
        isLogin = AppController.getInstance().getPrefManger().getLogin();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("در حال دریافت اطلاعات ...");
        Log.d("isLogin ", AppController.getInstance().getPrefManger().getLogin() + " -- ");


        type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");

        // Page 3 is the starting page, and tab position 3 is selected to match it. The fragment
        // reference is re-read because the earlier read came before any page was chosen.
        mBottomNavigationViewPager.setCurrentItem(3, false);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        bottomBar.selectTabAtPosition(3);
        // Tabs 1 and 2 respond only with an info toast and are made unfocusable just below.
        bottomBar.getTabAtPosition(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();

            }
        });
        bottomBar.getTabAtPosition(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();

            }
        });
        bottomBar.getTabAtPosition(2).setFocusable(false);
        bottomBar.getTabAtPosition(1).setFocusable(false);

        bottomBar.getTabAtPosition(0).setEnabled(true);
        bottomBar.getTabAtPosition(0).setClickable(true);
        bottomBar.getTabAtPosition(0).setFocusable(true);
        bottomBar.getTabAtPosition(3).setEnabled(true);
        bottomBar.getTabAtPosition(3).setClickable(true);
        bottomBar.getTabAtPosition(3).setFocusable(true);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                // The tab ids map to pages 3 and 0, which must stay in line with
                // HotelListBottomMenuItemAdapter's page order. Other ids leave the page unchanged
                // and show the toast.
                if (tabId == R.id.tab_home) {
                    mBottomNavigationViewPager.setCurrentItem(3, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();
                } else if (tabId == R.id.tab_profile) {
                    mBottomNavigationViewPager.setCurrentItem(0, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();
                } else {
                    Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();
                }
            }
        });

        // Reselecting home replaces this screen with MainActivity: CLEAR_TOP clears anything above
        // an existing MainActivity, and finish() closes this activity.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {

                if (tabId == R.id.tab_home) {
                    Intent mIntent = new Intent(ListActivity.this, MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                }
            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {

        // The static ListFragment flags are tested in a fixed order, and each press closes at most
        // one panel before returning.
        if (ListFragment.isSearchOn) {
            ListFragment.slideDownCity();
        } else if (ListFragment.isPlaceOn) {
            ListFragment.slideDownSearch();
        } else if (ListFragment.isFilterOn) {
            ListFragment.slideDownPlace();
        } else {
            // The check compares the current tab's title with the home title literal. Example: on
            // the profile tab with no back-stack entries, the first press switches to page 3 and
            // tab 3, and the second press finishes.
            if (bottomBar.getCurrentTab().getTitle().compareTo("خانه") != 0) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    Log.i("MainActivity", "popping backstack");
                    fm.popBackStack();
                } else {

                    // The pager, the fragment reference and the bottom bar are updated together so
                    // that they stay consistent.
                    mBottomNavigationViewPager.setCurrentItem(3, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();
                    bottomBar.selectTabAtPosition(3);

                }
            } else {
                // On the home-titled tab, back-stack entries are popped first and the activity
                // finishes only once none are left.
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    Log.i("MainActivity", "popping backstack");
                    fm.popBackStack();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that its font handling reaches the views inflated
        // here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
