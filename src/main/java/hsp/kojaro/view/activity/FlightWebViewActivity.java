/*
 * Hosts a paged screen where a ViewPager backed by BottomMenuWebviewAdapter holds the pages and a
 * BottomBar switches between them. It opens on page 3 with tab 3 selected. The home tab maps to
 * page 3, the profile tab to page 0, and any other tab only shows a "coming soon" toast. After
 * each page change the current fragment is read back into `fragment`. The back key pops the
 * fragment back stack first, then returns to page 3, and only then finishes. Reselecting the home
 * tab restarts MainActivity.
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
import hsp.kojaro.view.adapter.BottomMenuWebviewAdapter;
import hsp.kojaro.view.adapter.BottomNavigationViewPager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FlightWebViewActivity extends AppCompatActivity {


    ConnectionDetector cd;

    private FragmentManager fragmentManager;

    public BottomNavigationViewPager mBottomNavigationViewPager;

    public BottomMenuWebviewAdapter mBottomMenuItemAdapter;

    public Fragment fragment;


    private boolean isLogin;
    public static String regId;
    Typeface type, fatype;
    private ProgressDialog pDialog;
    /**
     * Static, so the value outlives this instance and is overwritten only when the extra is
     * present.
     */
    public static boolean isShop = false;
    private String onesignalId;

    private String ver;
    boolean doubleBackToExitPressedOnce = false;
    public static int versioncode;
    FloatingActionButton fab;
    /**
     * Static like isShop; set from the "pageNum" extra, and a launch without it leaves the earlier
     * value unchanged.
     */
    public static int pageNum;

    public BottomBar bottomBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        mBottomNavigationViewPager = findViewById(R.id.main_container);
        // Keeps one page on each side of the current one alive when switching.
        mBottomNavigationViewPager.setOffscreenPageLimit(1);
        mBottomMenuItemAdapter = new BottomMenuWebviewAdapter(getSupportFragmentManager());
        mBottomNavigationViewPager.setAdapter(mBottomMenuItemAdapter);
        Log.d("is old premium", AppController.getInstance().getPrefManger().getPremium() + "-- " + AppController.getInstance().getPrefManger().getOnesignal());
        bottomBar = findViewById(R.id.bottomBar);
        // Read before the start page is chosen; it is read again once page 3 is current.
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        cd = new ConnectionDetector(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {


            // Checking bundle.get for null separates a missing key from a stored false or 0, which
            // getBoolean and getInt would also return by default.
            if (bundle.get("isShop") != null) {
                isShop = bundle.getBoolean("isShop");
            }
            if (bundle.get("pageNum") != null) {
                pageNum = bundle.getInt("pageNum");
            }
            // The launch URI is only logged; it does not change which page opens.
            Uri data = getIntent().getData();
            if (data != null) {

                Log.d("data come", data.getPath() + "-");

            }

        }
        isLogin = AppController.getInstance().getPrefManger().getLogin();


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("در حال دریافت اطلاعات ...");

        Log.d("isLogin ", AppController.getInstance().getPrefManger().getLogin() + " -- ");
        type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/isans.ttf");
        // Passing false jumps straight to page 3 without the swipe animation.
        mBottomNavigationViewPager.setCurrentItem(3, false);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        // Selecting tab 3 keeps the bar in step with the page set just above.
        bottomBar.selectTabAtPosition(3);

        // Tabs 2 and 1 get their own click listener that only shows the "coming soon" toast.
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
        // Tabs 1 and 2 lose focus, while tabs 0 and 3 stay enabled, clickable and focusable for
        // selection.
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

                // Tab ids map to fixed pages: tab_home to page 3 and tab_profile to page 0;
                // `fragment` is refreshed after each switch.
                if (tabId == R.id.tab_home) {
                    mBottomNavigationViewPager.setCurrentItem(3, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();

                } else if (tabId == R.id.tab_profile) {
                    mBottomNavigationViewPager.setCurrentItem(0, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();
                } else {
                    // Any other tab id leaves the current page unchanged.
                    Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();
                }
            }
        });
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_home) {

                    Intent I = new Intent(FlightWebViewActivity.this, MainActivity.class);
                    // CLEAR_TOP removes the activities above an existing MainActivity in the task;
                    // this screen then finishes itself.
                    I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(I);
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
        // compareTo returning 0 means the current tab's title equals the home title, choosing the
        // branch where back can exit.
        if (bottomBar.getCurrentTab().getTitle().compareTo("خانه") != 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager.getBackStackEntryCount() > 0) {
                Log.i("MainActivity", "popping backstack");
                fragmentManager.popBackStack();
            } else {
                // With an empty back stack on a non-home tab, back returns home instead of
                // exiting. For example, on the profile page the first back goes to page 3 and the
                // second one finishes.
                mBottomNavigationViewPager.setCurrentItem(3, false);
                fragment = mBottomMenuItemAdapter.getCurrentFragment();
                bottomBar.selectTabAtPosition(3);
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager.getBackStackEntryCount() > 0) {
                Log.i("MainActivity", "popping backstack");
                fragmentManager.popBackStack();
            } else {
                FlightWebViewActivity.this.finish();
            }
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its fonts apply to this activity's inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }


}
