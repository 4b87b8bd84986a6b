/*
 * Shows the ImageGallery list passed in the "images" extra as a three-column grid through
 * HorizontalGalleryAdapter. The toolbar's back icon and the system back key both close the screen.
 */
package hsp.kojaro.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.model.ImageGallery;
import hsp.kojaro.view.adapter.HorizontalGalleryAdapter;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GalleryActivity extends AppCompatActivity {

    AsyncTask<Void, Void, Void> mRegisterTask;
    public static boolean musicBound;
    public static double screenInches;
    public static int screenHeight, screenWidth;
    private HorizontalGalleryAdapter horizontalGalleryAdapter;
    ConnectionDetector cd;

    Boolean isInternetPresent = false;
    EditText fname;
    EditText lname, email, number;
    EditText password;
    SharedPreferences.Editor editor;
    EditText username;
    private RecyclerView recyclerView;
    private Toolbar mToolbar;
    private String imgurl;
    public static String regId;
    ArrayList<ImageGallery> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        if (getIntent().getExtras() != null) {
            // The Serializable extra is cast to an ArrayList without a type check. A launch that
            // has extras must include "images", because its size is logged right after.
            images = (ArrayList)getIntent().getSerializableExtra("images");
            Log.d("imagess sizez", images.size() + " --");
        }
        mToolbar = this.findViewById(R.id.toolbar);
        TextView textView = mToolbar.findViewById(R.id.toolbartitle);
        ImageView back = mToolbar.findViewById(R.id.toolbarmenu);
        mToolbar.setTitle("");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textView.setText("گالری تصاویر");

        recyclerView = findViewById(R.id.recycler_view);

        horizontalGalleryAdapter = new HorizontalGalleryAdapter(this, images);
        // Fixed size tells RecyclerView that adapter changes never change its own dimensions, so
        // it skips re-measuring itself.
        recyclerView.setHasFixedSize(true);
        // Three items per row; for example 7 images fill rows of 3, 3 and 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(horizontalGalleryAdapter);
    }


    @Override
    public void onBackPressed() {
        // Back closes the gallery the same way the toolbar icon does.
        finish();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font settings reach the inflated grid and
        // toolbar views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

}
