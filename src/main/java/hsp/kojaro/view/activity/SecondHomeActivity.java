/*
 * Hosts a bottom-bar screen whose pages live in a view pager fed by a menu adapter, with pager
 * position 3 as home and position 0 as profile. onCreate reads the launching intent's extras
 * before it builds the adapter, so the adapter receives the entity values that arrived with the
 * launch. Bottom-bar select and reselect listeners move the pager and refresh the cached current
 * fragment. The back key first collapses any open LandingFragment panel, then pops the fragment
 * back stack, and only then returns to home or closes the screen.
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
import hsp.kojaro.view.adapter.SecondHomeBottomMenuItemAdapter;
import hsp.kojaro.view.fragment.LandingFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SecondHomeActivity extends AppCompatActivity {
    boolean doubleBackToExitPressedOnce = false;
    public Fragment fragment;
    public BottomBar bottomBar;
    /**
     * Static fields such as this one outlive any single activity instance and are shared with
     * other code that reads them through the class.
     */
    public static String regId;
    public static int versioncode;
    public BottomNavigationViewPager mBottomNavigationViewPager;
    public SecondHomeBottomMenuItemAdapter mBottomMenuItemAdapter;
    private ProgressDialog pDialog;
    ConnectionDetector cd;
    private boolean isLogin;
    Typeface type;
    FloatingActionButton fab;
    Typeface fatype;
    private String entityType;
    /**
     * Starts as an empty string rather than null, so the adapter gets a non-null id when the
     * extras carry no EntityId.
     */
    private String entityId = "";
    private String actionParams;
    private String contentTitle;
    /**
     * Written only when the launch extras contain the key, so a launch without it keeps whatever
     * value an earlier launch stored.
     */
    public static boolean isShop;
    public static int pageNum;
    private FragmentManager fragmentManager;
    private String ver;
    private String onesignalId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Bundle objBundle = getIntent().getExtras();

        // Each key is read only when present, so a missing extra leaves the field at its default.
        // The reads must run before the adapter is constructed below, because the adapter takes
        // these values in its constructor.
        if (objBundle != null) {
            if (objBundle.get("EntityType") != null)
                entityType = objBundle.getString("EntityType");

            if (objBundle.get("EntityId") != null)
                entityId = objBundle.getString("EntityId");

            if (objBundle.get("actionParams") != null)
                actionParams = objBundle.getString("actionParams");

            if (objBundle.get("contentTitle") != null)
                contentTitle = objBundle.getString("contentTitle");

            if (objBundle.get("isShop") != null)
                isShop = objBundle.getBoolean("isShop");
            if (objBundle.get("pageNum") != null)
                pageNum = objBundle.getInt("pageNum");
            Uri data = getIntent().getData();
            if (data != null) {
                Log.d("data come", data.getPath() + "-");
            }
        }

        mBottomNavigationViewPager = findViewById(R.id.main_container);
        // Limits how many neighbouring pages the pager keeps alive beside the visible one.
        mBottomNavigationViewPager.setOffscreenPageLimit(1);
        mBottomMenuItemAdapter = new SecondHomeBottomMenuItemAdapter(
                getSupportFragmentManager(), entityType, contentTitle, actionParams, entityId);
        mBottomNavigationViewPager.setAdapter(mBottomMenuItemAdapter);
        Log.d("is old premium", AppController.getInstance().getPrefManger().getPremium()+"-- "+AppController.getInstance().getPrefManger().getOnesignal());
        bottomBar = findViewById(R.id.bottomBar);
        // The cached fragment is fetched again after every setCurrentItem call, because the
        // adapter's current fragment can change with the page.
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        cd = new ConnectionDetector(getApplicationContext());
        isLogin = AppController.getInstance().getPrefManger().getLogin();

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("در حال دریافت اطلاعات ...");
        Log.d("isLogin ", AppController.getInstance().getPrefManger().getLogin() + " -- ");

        type = Typeface
                .createFromAsset(getApplicationContext().getAssets(),
                        "fonts/raleway.ttf");
        fatype = Typeface
                .createFromAsset(getApplicationContext().getAssets(),
                        "fonts/isans.ttf");
        // Opens on page 3, the home page. Selecting bottom-bar tab 3 keeps the bar's highlight in
        // step with the pager.
        mBottomNavigationViewPager.setCurrentItem(3, false);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        bottomBar.selectTabAtPosition(3);


        // Tabs 1 and 2 have no pager page of their own. Clicking either one only shows an info
        // toast.
        bottomBar.getTabAtPosition(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toasty.info(SecondHomeActivity.this.getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();
            }
        });

        bottomBar.getTabAtPosition(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toasty.info(SecondHomeActivity.this.getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();
            }
        });
        // Tabs 1 and 2 are made non-focusable. Tabs 0 and 3, the profile and home tabs that the
        // select listener handles, stay enabled, clickable and focusable.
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


                // Maps tab ids to pager pages: home goes to 3 and profile goes to 0. Any other id
                // shows the same toast and leaves the page unchanged.
                if (tabId == R.id.tab_home) {
                    mBottomNavigationViewPager.setCurrentItem(3, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();
                } else if (tabId == R.id.tab_profile) {
                    mBottomNavigationViewPager.setCurrentItem(0, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();


                } else {

                    Toasty.info(SecondHomeActivity.this.getApplicationContext(), "این بخش به زودی راه اندازی می شود.").show();
                }

            }
        });
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {


                // Reselecting home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which brings
                // back an existing MainActivity instance from the task if one is present. finish()
                // then removes this screen.
                if (tabId == R.id.tab_home) {
                    Intent intent = new Intent(SecondHomeActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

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

        // The static LandingFragment flags are checked in this order, and each back press runs
        // only the first matching slide-down call. A press that closes a panel neither pops the
        // back stack nor changes tab.
        if (LandingFragment.isSearchOn) {

            LandingFragment.slideDownCity();
        } else if (LandingFragment.isPlaceOn) {
            LandingFragment.slideDownSearch();
        } else if (LandingFragment.isFilterOn) {
            LandingFragment.slideDownPlace();
        } else {

            // Compares the current tab's title with a fixed title. On any other tab, back pops the
            // fragment back stack, or switches to home when the stack is empty.
            if (bottomBar.getCurrentTab().getTitle().compareTo("خانه") != 0) {
                final FragmentManager mgr = getSupportFragmentManager();
                if (mgr.getBackStackEntryCount() > 0) {

                    Log.i("MainActivity", "popping backstack");
                    mgr.popBackStack();
                } else {
                    // Nothing to pop: return to the home tab
                    mBottomNavigationViewPager.setCurrentItem(3, false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();
                    bottomBar.selectTabAtPosition(3);
                }
            } else {
                // On the tab with that fixed title, back pops the back stack first. The activity
                // finishes only when the stack is empty.
                final FragmentManager mgr = getSupportFragmentManager();
                if (mgr.getBackStackEntryCount() > 0) {

                    Log.i("MainActivity", "popping backstack");
                    mgr.popBackStack();
                } else {
                    finish();

                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any layout is inflated, lets Calligraphy apply
        // its font handling to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
