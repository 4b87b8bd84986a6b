/*
 * Shows a swipeable pager of the gallery images passed in through the launching Intent, opened at
 * the position given by the "id" extra, with a circle indicator underneath. onCreate reads the
 * extras, sets up the custom toolbar title and its close icon, then builds the pager on
 * SlidingImageAdapter and binds the indicator to it. The toolbar icon, the home button and the
 * back key all end the activity with finish().
 */
package hsp.kojaro.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import hsp.kojaro.R;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.model.ImageGallery;
import hsp.kojaro.view.adapter.SlidingImageAdapter;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CompleteImage extends AppCompatActivity {
    private ViewPager mPager;
    private Toolbar mToolbar;
    private String imgurl;
    SharedPreferences.Editor editor;
    EditText email;
    EditText password;
    EditText username;
    EditText fname;
    EditText lname;
    EditText number;
    AsyncTask<Void, Void, Void> mRegisterTask;
    public static String regId;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public static int screenWidth;
    public static int screenHeight;
    public static double screenInches;
    public static boolean musicBound;
    int id;
    ArrayList<ImageGallery> imageGalleries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completeimagegallery);



        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            imgurl = extras.getString("imgurl");
            // getInt returns 0 when "id" is absent, so the pager then opens on the first image.
            id = extras.getInt("id");
            // Unchecked cast: the "images" extra has to be a serialized ArrayList of ImageGallery.
            imageGalleries  = (ArrayList<ImageGallery>) getIntent().getSerializableExtra("images");



        }

        mToolbar = findViewById(R.id.toolbar);
        TextView title = mToolbar.findViewById(R.id.toolbartitle);

        ImageView toolbarmenu = mToolbar.findViewById(R.id.toolbarmenu);


        // Blanking the built-in title leaves only the custom toolbartitle TextView visible.
        mToolbar.setTitle("");
        toolbarmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("تصویر اصلی");


        mPager = findViewById(R.id.pager);

        mPager.setAdapter(new SlidingImageAdapter(CompleteImage.this,imageGalleries));

        CirclePageIndicator indicator = findViewById(R.id.indicator);

        indicator.setViewPager(mPager);
        // The true flag animates a smooth scroll to the requested page rather than jumping there.
        mPager.setCurrentItem(id, true);

        final float density = getResources().getDisplayMetrics().density;







        //Set circle indicator radius
        indicator.setRadius(4 * density);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // The superclass result is still returned after finish() has been called.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        // Back closes the screen straight away without calling super.
        finish();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
