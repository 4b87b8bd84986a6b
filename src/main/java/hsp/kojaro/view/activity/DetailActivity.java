/*
 * Shows the detail pages for one item, chosen by the "id" and "displayType" extras, inside a
 * BottomNavigationViewPager fed by DetailBottomMenuItemAdapter. A BottomBar drives the pager: the
 * home tab shows page 3 and the profile tab shows page 0, while tabs 1 and 2 only show a "coming
 * soon" toast. After every page switch, `fragment` is refreshed from the adapter's current
 * fragment. Reselecting home goes back to MainActivity. Back pops the fragment back stack first,
 * then returns to the home tab, and from the home tab it closes the activity.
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
import hsp.kojaro.view.adapter.BottomNavigationViewPager;
import hsp.kojaro.view.adapter.DetailBottomMenuItemAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivity extends AppCompatActivity {


    public BottomNavigationViewPager mBottomNavigationViewPager;
    public DetailBottomMenuItemAdapter mBottomMenuItemAdapter;
    public BottomBar bottomBar;
    public Fragment fragment;
    FloatingActionButton fab;
    Typeface type;
    Typeface fatype;
    ConnectionDetector cd;
    private boolean isLogin;
    public static int pageNum = 0;
    public static int versioncode;
    public static String regId;
    private ProgressDialog pDialog;
    private String diaplayType;
    private FragmentManager fragmentManager;
    private String ver;
    private String onesignalId;
    public static boolean isShop = false;
    boolean doubleBackToExitPressedOnce = false;
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        Bundle extras = getIntent().getExtras();

        if (extras != null) {


            // getString returns null for a missing key, so id and diaplayType can reach the
            // adapter as null.
            try {
                id = extras.getString("id");
                diaplayType = extras.getString("displayType");
            } catch (Exception e) {


            }
        }

        mBottomNavigationViewPager = findViewById(R.id.main_container);
        // Keeps one page on each side of the visible one alive in memory.
        mBottomNavigationViewPager.setOffscreenPageLimit(1);
        mBottomMenuItemAdapter = new DetailBottomMenuItemAdapter(getSupportFragmentManager(), id, diaplayType);
        mBottomNavigationViewPager.setAdapter(mBottomMenuItemAdapter);


        bottomBar = findViewById(R.id.bottomBar);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        cd = new ConnectionDetector(getApplicationContext());


        isLogin = AppController.getInstance().getPrefManger().getLogin();
        mBottomNavigationViewPager.setCurrentItem(3,false);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        bottomBar.selectTabAtPosition(3);


        // Tabs 1 and 2 get their own click listeners that only show a Persian notice toast and do
        // not move the pager.
        bottomBar.getTabAtPosition(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود." ).show();

            }
        });

        bottomBar.getTabAtPosition(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود." ).show();
            }
        });

        bottomBar.getTabAtPosition(2).setFocusable(false);
        bottomBar.getTabAtPosition(1).setFocusable(false);
        // Tabs 0 and 3 are the only ones explicitly enabled, clickable and focusable, because they
        // are the tabs that switch pages.
        bottomBar.getTabAtPosition(0).setEnabled(true);
        bottomBar.getTabAtPosition(0).setClickable(true);
        bottomBar.getTabAtPosition(0).setFocusable(true);
        bottomBar.getTabAtPosition(3).setEnabled(true);
        bottomBar.getTabAtPosition(3).setClickable(true);
        bottomBar.getTabAtPosition(3).setFocusable(true);


        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {


                // Maps tab ids to pager pages: tab_home goes to 3 and tab_profile goes to 0. Any
                // other tab id falls through to the notice toast.
                if (tabId == R.id.tab_home ) {


                    mBottomNavigationViewPager.setCurrentItem(3,false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();



                } else if (tabId == R.id.tab_profile) {


                    mBottomNavigationViewPager.setCurrentItem(0,false);
                    fragment = mBottomMenuItemAdapter.getCurrentFragment();

                } else {
                    Toasty.info(getApplicationContext(), "این بخش به زودی راه اندازی می شود." ).show();

                }
            }

        });


        // Reselecting the home tab while it is already current leaves the detail screen for
        // MainActivity.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {

                if (tabId == R.id.tab_home) {


                    Intent i2 = new Intent(DetailActivity.this,MainActivity.class);
                    // Clear activities above MainActivity
                    i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i2);
                    // Finishing here also removes this activity when MainActivity was not already
                    // on the stack.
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

// Matches the current tab's title against the Persian word used as the home tab title; compareTo
// returns 0 only when the two strings are equal.
if(bottomBar.getCurrentTab().getTitle().compareTo("خانه") != 0) {



    FragmentManager fm = getSupportFragmentManager();
    // On a non-home tab, any fragment back stack entry is popped first. Only an empty stack sends
    // the user to the home page and tab.
    if (fm.getBackStackEntryCount() > 0) {
        Log.i("MainActivity", "popping backstack");
        fm.popBackStack();
    } else {
        mBottomNavigationViewPager.setCurrentItem(3, false);
        fragment = mBottomMenuItemAdapter.getCurrentFragment();
        bottomBar.selectTabAtPosition(3);
    }

}
        else
{


    FragmentManager fm = getSupportFragmentManager();
    // On the home tab, back still pops a fragment first and finishes the activity only when the
    // stack is empty.
    if (fm.getBackStackEntryCount() > 0) {
        Log.i("MainActivity", "popping backstack");
        fm.popBackStack();
    } else {

        finish();
    }
}
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
