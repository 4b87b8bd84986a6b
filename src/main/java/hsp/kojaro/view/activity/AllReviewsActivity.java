/*
 * Hosts a bottom-bar screen whose pages come from a view pager adapter built with the id, display
 * type and position passed in the intent. It opens on page 3 with tab 3 selected. The home tab
 * maps to page 3 and the profile tab to page 0, while the other tabs only show an info toast.
 * Reselecting home returns to MainActivity with the activities above it cleared. Back first pops
 * fragment back-stack entries, then returns from any other tab to home, and from home finishes the
 * screen. After every page change, the fragment field is read again from the adapter.
 */
package hsp.kojaro.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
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
import hsp.kojaro.model.ReviewCount;
import hsp.kojaro.view.adapter.BottomAllReviewsMenuItemAdapter;
import hsp.kojaro.view.adapter.BottomNavigationViewPager;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AllReviewsActivity extends AppCompatActivity {
    /**
     * id and displayType stay null and position stays 0 when the intent has no extras.
     */
    String id, displayType, countnum, rateTxt, imageUrl, titleText;
    FloatingActionButton fab;
    int position;
    ConnectionDetector cd;
    boolean doubleBackToExitPressedOnce = false;
    public static int versioncode;
    private boolean isLogin;


    public static BottomBar bottomBar;
    private FragmentManager fragmentManager;

    public Fragment fragment;

    public BottomAllReviewsMenuItemAdapter mBottomMenuItemAdapter;
    public BottomNavigationViewPager mBottomNavigationViewPager;

    private ArrayList<ReviewCount> reviewCounts = new ArrayList<>();
    private ProgressDialog pDialog;
    private String onesignalId;
    public static boolean isShop = false;

    Typeface type, fatype;
    public static int pageNum;
    public static String regId;
    private String ver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        if (getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("id");
            displayType = getIntent().getStringExtra("displayType");
            Log.d("iddis", id + " - " + displayType);

            position = getIntent().getIntExtra("position", 0);
        }
        mBottomNavigationViewPager = findViewById(R.id.main_container);
        // Keeps one page on each side of the current one alive.
        mBottomNavigationViewPager.setOffscreenPageLimit(1);

        // The adapter is built from the intent values, so they must be read before this line.
        mBottomMenuItemAdapter = new BottomAllReviewsMenuItemAdapter(getSupportFragmentManager(), position, id, displayType);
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


        // Passing false switches pages without the smooth scroll animation.
        mBottomNavigationViewPager.setCurrentItem(3, false);

        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        bottomBar.selectTabAtPosition(3);
        // Tabs 1 and 2 get their own click listeners that only show an info toast.
        bottomBar.getTabAtPosition(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();


            }
        });

        bottomBar.getTabAtPosition(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();


            }
        });
        // Only tabs 0 and 3 are made enabled, clickable and focusable here; tabs 1 and 2 are made
        // unfocusable.
        bottomBar.getTabAtPosition(2).setFocusable(false);
        bottomBar.getTabAtPosition(1).setFocusable(false);
        bottomBar.getTabAtPosition(0).setEnabled(true);
        bottomBar.getTabAtPosition(0).setClickable(true);
        bottomBar.getTabAtPosition(0).setFocusable(true);

        bottomBar.getTabAtPosition(3).setEnabled(true);
        bottomBar.getTabAtPosition(3).setClickable(true);
        bottomBar.getTabAtPosition(3).setFocusable(true);

        // Maps tab ids to pager pages: home to page 3 and profile to page 0. Any other tab id only
        // shows the toast and leaves the page unchanged.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            // Declared but never updated or read.
            private int lastSelected = 3;

            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case  R.id.tab_home:
                        mBottomNavigationViewPager.setCurrentItem(3, false);
                        fragment = mBottomMenuItemAdapter.getCurrentFragment();
                        break;
                    case  R.id.tab_profile:
                        mBottomNavigationViewPager.setCurrentItem(0, false);
                        fragment = mBottomMenuItemAdapter.getCurrentFragment();
                        break;
                    default:
                        Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();
                        break;
                }

            }
        });

        // Only home reacts to reselection. FLAG_ACTIVITY_CLEAR_TOP removes activities above an
        // existing MainActivity, and finish removes this screen as well.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                switch (tabId) {
                    case  R.id.tab_home:
                        Intent i = new Intent(AllReviewsActivity.this, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        break;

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
        // compareTo returns 0 only for equal strings, so this branch runs on any tab whose title
        // differs from the home tab's title.
        if (bottomBar.getCurrentTab().getTitle().compareTo("خانه") != 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager.getBackStackEntryCount() > 0) {
                Log.i("MainActivity", "popping backstack");
                fragmentManager.popBackStack();
            } else {
                // With nothing to pop, back from a non-home tab goes to the home page and tab
                // instead of leaving.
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
                // On the home tab with an empty back stack, back closes the screen.
                finish();
            }

        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Same font wrapping as the other screens, so Calligraphy styles this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



}
