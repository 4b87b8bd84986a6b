/*
 * Sets up a two-page tab pager holding the phone sign-up and password-recovery fragments. It also
 * wires an e-mail field whose button opens EmailSignupActivity at its first step. The pager and
 * the tab strip are linked, so the tab titles come from the adapter.
 */
package hsp.kojaro.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.view.fragment.PhoneForgetFragment;
import hsp.kojaro.view.fragment.PhoneSignupFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Sign-up: tabs for the phone number and for a forgotten password, and a row that starts the
 * e-mail sign-up.
 */
public class SignupActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
        email = findViewById(R.id.email);

        // pages and titles are parallel arrays. getItem and getPageTitle index both with the same
        // position, so the two arrays must stay the same length.
        final Fragment[] pages = {new PhoneSignupFragment(), new PhoneForgetFragment()};
        final String[] titles = {"ثبت نام با موبایل", "فراموشی رمز عبور"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Creates one tab per adapter page, labelled by getPageTitle, and keeps tab selection and
        // page selection in step.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.emailSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, so any non-empty text, even spaces, is passed on as
                // the address.
                if (email.getText().length() > 0) {
                    Intent intent = new Intent(SignupActivity.this, EmailSignupActivity.class);
                    intent.putExtra("email", email.getText().toString());
                    // step 1 tells EmailSignupActivity which stage to open with.
                    intent.putExtra("step", 1);
                    startActivity(intent);
                } else {
                    Toasty.warning(SignupActivity.this, "لطفا ایمیل خود را وارد کنید .").show();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
