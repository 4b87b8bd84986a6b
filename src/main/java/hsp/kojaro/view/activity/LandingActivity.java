/*
 * Shows a pager of pages from LandingBottomMenuItemAdapter, steered by a BottomBar. onCreate
 * copies optional intent extras into fields and builds the adapter from them. It then opens page 3
 * with tab 3 selected and wires tab listeners: the home tab maps to page 3 and the profile tab to
 * page 0. The field fragment is re-read from the adapter after every page switch. A back press
 * first closes panels tracked by static flags on LandingFragment, then pops the fragment back
 * stack, then returns to page 3, and finishes only from the home-titled tab.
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
import hsp.kojaro.view.adapter.LandingBottomMenuItemAdapter;
import hsp.kojaro.view.fragment.LandingFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LandingActivity extends AppCompatActivity {


    public BottomNavigationViewPager mBottomNavigationViewPager;
    public LandingBottomMenuItemAdapter mBottomMenuItemAdapter;
    public BottomBar bottomBar;
    public Fragment fragment;
    private boolean isLogin;
    private String onesignalId;
    private ProgressDialog pDialog;
    private String entityType, ver;
    private String entityId = "";
    private String idType = "";
    private String contentTitle = "";
    private FragmentManager fragmentManager;
    ConnectionDetector cd;
    FloatingActionButton fab;
    Typeface type, fatype;
    boolean doubleBackToExitPressedOnce = false;
    public static int versioncode;
    public static String regId;
    /**
     * Static, so the value outlives this instance: a later launch without an "isShop" extra keeps
     * whatever an earlier launch set.
     */
    public static boolean isShop = false;
    /**
     * Static like isShop; it is only overwritten when a "pageNum" extra is present.
     */
    public static int pageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Each key is checked with get() before it is read, so a missing key leaves the field at
        // its initial value. entityType has no initializer and stays null when absent; the other
        // strings keep their empty-string default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.get("EntityType") != null) {
                entityType = extras.getString("EntityType");
            }
            if (extras.get("entityId") != null) {
                entityId = extras.getString("entityId");
            }
            if (extras.get("contentTitle") != null) {
                contentTitle = extras.getString("contentTitle");
            }
            if (extras.get("idType") != null) {
                idType = extras.getString("idType");
            }

            if (extras.get("isShop") != null) {
                isShop = extras.getBoolean("isShop");
            }
            if (extras.get("pageNum") != null) {
                pageNum = extras.getInt("pageNum");
            }

            // The incoming URI is only logged; its path does not choose a page.
            Uri data = getIntent().getData();


            if (data != null) {
                Log.d("data come", data.getPath() + "-");
            }
        }


        mBottomNavigationViewPager = findViewById(R.id.main_container);
        // Keeps one page on each side of the current page alive in the pager.
        mBottomNavigationViewPager.setOffscreenPageLimit(1);

        // This must run after the extras block, because the adapter receives the parsed entity
        // values when it is built.
        mBottomMenuItemAdapter = new LandingBottomMenuItemAdapter(getSupportFragmentManager(), entityType, entityId, idType, contentTitle);
        mBottomNavigationViewPager.setAdapter(mBottomMenuItemAdapter);

        Log.d("is old premium", AppController.getInstance().getPrefManger().getPremium() + "-- " + AppController.getInstance().getPrefManger().getOnesignal());
        bottomBar = findViewById(R.id.bottomBar);
        // This is read before any page is selected, and it is reassigned once page 3 is current.
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        cd = new ConnectionDetector(getApplicationContext());
        isLogin = AppController.getInstance().getPrefManger().getLogin();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("در حال دریافت اطلاعات ...");
        Log.d("isLogin ", AppController.getInstance().getPrefManger().getLogin() + " -- ");


        type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");

        // Page 3 and tab position 3 are set together so that the pager and the bottom bar start in
        // agreement. Passing false jumps to the page without a scroll animation.
        mBottomNavigationViewPager.setCurrentItem(3, false);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        bottomBar.selectTabAtPosition(3);
        // Tabs 1 and 2 only show an info toast when clicked and are made unfocusable below.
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

        // Tabs 0 and 3 are the ones left enabled, clickable and focusable.
        bottomBar.getTabAtPosition(0).setEnabled(true);
        bottomBar.getTabAtPosition(0).setClickable(true);
        bottomBar.getTabAtPosition(0).setFocusable(true);
        bottomBar.getTabAtPosition(3).setEnabled(true);
        bottomBar.getTabAtPosition(3).setClickable(true);
        bottomBar.getTabAtPosition(3).setFocusable(true);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                // Home maps to pager page 3 and profile to page 0, so this mapping has to match
                // the page order in LandingBottomMenuItemAdapter. Any other tab id only shows the
                // toast and leaves the pager where it was.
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

        // Reselecting home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
        // activities above an existing MainActivity in the task. finish() then removes this
        // activity too. Reselecting any other tab does nothing.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {

                if (tabId == R.id.tab_home) {
                    Intent mIntent = new Intent(LandingActivity.this, MainActivity.class);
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

        // Only one panel closes per press, checked in the order search, place, filter. Each flag
        // calls the slide-down method written beside it, and the tab and back-stack logic runs
        // only when all three flags are false.
        if (LandingFragment.isSearchOn) {
            LandingFragment.slideDownCity();
        } else if (LandingFragment.isPlaceOn) {
            LandingFragment.slideDownSearch();
        } else if (LandingFragment.isFilterOn) {
            LandingFragment.slideDownPlace();
        } else {
            // The current tab is identified by its title text, not its position. Example: on the
            // profile tab with an empty back stack, one press moves to page 3 and tab 3, and the
            // next press takes the else branch and finishes.
            if (bottomBar.getCurrentTab().getTitle().compareTo("خانه") != 0) {
                FragmentManager fm = getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    Log.i("MainActivity", "popping backstack");
                    fm.popBackStack();
                } else {

                    // The pager and the bottom bar move together and fragment is refreshed,
                    // exactly as in onCreate.
                    mBottomNavigationViewPager.setCurrentItem(3, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();
                    bottomBar.selectTabAtPosition(3);

                }
            } else {
                // On the home-titled tab, pending back-stack entries are still popped first; the
                // activity finishes only once the stack is empty.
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
        // Wrapping the base context with Calligraphy lets its font handling apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
