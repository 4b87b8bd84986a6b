/*
 * Runs a bottom-tab screen whose pages live in a ViewPager fed by BottomMapMenuItemAdapter, built
 * from the "entityType", "ActionParam" and "latlng" intent extras. It opens on page 3 with tab
 * position 3 selected. Tab selection maps each tab id to a page index. The field fragment is
 * re-read from the adapter after every page change. Reselecting the home tab hands control to
 * MainActivity, and back presses either pop the fragment back stack or step back toward the home
 * page before finishing.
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
import hsp.kojaro.view.adapter.BottomMapMenuItemAdapter;
import hsp.kojaro.view.adapter.BottomNavigationViewPager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MapActivity extends AppCompatActivity {

    public BottomBar bottomBar;
    boolean doubleBackToExitPressedOnce = false;
    ConnectionDetector cd;
    public Fragment fragment;
    Typeface type , fatype;
    private String entityType = "";
    private String actionParams = "";
    private String latlng = "";
    /**
     * Static, so the value is shared by every instance and survives from an earlier launch when
     * the next intent lacks the extra.
     */
    public static int pageNum;
    /**
     * Static like pageNum, so an intent without "isShop" keeps whatever value was last set.
     */
    public static boolean isShop;

    private FragmentManager fragmentManager;
    public BottomNavigationViewPager mBottomNavigationViewPager;
    public BottomMapMenuItemAdapter mBottomMenuItemAdapter;


    public static String regId;
    private ProgressDialog pDialog;
    private String ver;
    public static int versioncode;
    private String onesignalId;
    FloatingActionButton fab;
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Each extra is read only when its key holds a non-null value, so missing keys leave the
        // defaults: the three strings stay "" and the statics keep their previous values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.get("entityType")!=null)
                entityType = extras.getString("entityType");
            if(extras.get("ActionParam")!=null)
            actionParams =extras.getString("ActionParam");
            if(extras.get("latlng")!=null)
                latlng = extras.getString("latlng");
            if(extras.get("isShop")!=null)
                isShop = extras.getBoolean("isShop");
            if(extras.get("pageNum")!=null)
                pageNum = extras.getInt("pageNum");

            // The intent's data URI is only logged; nothing else reads it.
            Uri data = this.getIntent().getData();
            if (data != null) {
                Log.d("data come", data.getPath() + "-");
            }
        }


        mBottomNavigationViewPager = findViewById(R.id.main_container);
        // Keeps one page on each side of the current one alive inside the pager.
        mBottomNavigationViewPager.setOffscreenPageLimit(1);

        // Must run after the extras are read, because the adapter receives the three strings at
        // construction.
        mBottomMenuItemAdapter = new BottomMapMenuItemAdapter(getSupportFragmentManager(), entityType , actionParams,latlng);
        mBottomNavigationViewPager.setAdapter(mBottomMenuItemAdapter);



        Log.d("is old premium", AppController.getInstance().getPrefManger().getPremium() + "-- " + AppController.getInstance().getPrefManger().getOnesignal());




        bottomBar = findViewById(R.id.bottomBar);

        // Read before the pager is moved, so this value is replaced at the next assignment once
        // page 3 is current.
        fragment=mBottomMenuItemAdapter.getCurrentFragment();


        cd = new ConnectionDetector(getApplicationContext());



        isLogin= AppController.getInstance().getPrefManger().getLogin();

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("در حال دریافت اطلاعات ...");




        Log.d("isLogin ", AppController.getInstance().getPrefManger().getLogin() + " -- " );




        type = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/raleway.ttf");
        fatype = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/isans.ttf");

        // Page 3 pairs with bottom-bar position 3, which is selected below, so the pager and the
        // bar start in step. Passing false switches without the scroll animation.
        mBottomNavigationViewPager.setCurrentItem(3,false);
        fragment=mBottomMenuItemAdapter.getCurrentFragment();


        bottomBar.selectTabAtPosition(3);

        // Tapping tab position 2 only shows an info toast.
        bottomBar.getTabAtPosition(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();

            }
        });

        // Tab position 1 gets the same info toast as position 2.
        bottomBar.getTabAtPosition(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();

            }
        });


        // Positions 1 and 2 lose focus, while positions 0 and 3 are explicitly enabled, clickable
        // and focusable.
        bottomBar.getTabAtPosition(2).setFocusable(false);
        bottomBar.getTabAtPosition(1).setFocusable(false);
        bottomBar.getTabAtPosition(0).setEnabled(true);
        bottomBar.getTabAtPosition(0).setClickable(true);
        bottomBar.getTabAtPosition(0).setFocusable(true);
        bottomBar.getTabAtPosition(3).setEnabled(true);
        bottomBar.getTabAtPosition(3).setClickable(true);
        bottomBar.getTabAtPosition(3).setFocusable(true);



        // Page indices do not follow tab order: profile goes to 0, travel to 1, message to 2 and
        // home to 3. Each branch refreshes fragment so it matches the newly shown page.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                if (tabId == R.id.tab_home) {
                    mBottomNavigationViewPager.setCurrentItem(3,false);
                    fragment=mBottomMenuItemAdapter.getCurrentFragment();
                } else if (tabId == R.id.tab_travel) {
                    mBottomNavigationViewPager.setCurrentItem(1,false);
                    fragment=mBottomMenuItemAdapter.getCurrentFragment();
                } else if (tabId == R.id.tab_message) {
                    mBottomNavigationViewPager.setCurrentItem(2,false);
                    fragment=mBottomMenuItemAdapter.getCurrentFragment();
                } else if (tabId == R.id.tab_profile) {
                    mBottomNavigationViewPager.setCurrentItem(0,false);
                    fragment=mBottomMenuItemAdapter.getCurrentFragment();
                }

            }
        });

        // Only the home tab reacts to reselection. FLAG_ACTIVITY_CLEAR_TOP clears activities above
        // an existing MainActivity in the task, and finish() closes this screen so it is not left
        // behind.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {

                if (tabId == R.id.tab_home) {
                    Intent intent = new Intent(MapActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        });





    }


    /**
     * Only delegates to the superclass and adds no handling of its own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On any tab other than the one titled "خانه", back pops the back stack or returns to home; on
     * home it pops or finishes. The title compare depends on that exact string.
     */
    @Override
    public void onBackPressed() {
        if (bottomBar.getCurrentTab().getTitle().compareTo("خانه") != 0) {
            final FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                Log.i("MainActivity", "popping backstack");
                fm.popBackStack();
            } else {
                // With an empty back stack on another tab, pager page 3 and bar position 3 are
                // both reset, keeping them in step as in onCreate.
                mBottomNavigationViewPager.setCurrentItem(3,false);
                fragment=mBottomMenuItemAdapter.getCurrentFragment();

                bottomBar.selectTabAtPosition(3);




            }
        } else {
            final FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                Log.i("MainActivity", "popping backstack");
                fm.popBackStack();
            } else {
                // On the home tab with nothing left to pop, back closes the activity.
                finish();
            }
        }
    }








    /**
     * Wrapping the base context lets Calligraphy apply its fonts to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
