/*
 * Shows a titled horizontal strip of images that can open a full gallery screen. The constructor
 * keeps the Activity and the image list, inflates component_category and calls setupViewItems.
 * setupViewItems applies a font from assets to the title and hides both the add-image layout and
 * the see-more view. Once setMoreVisibility shows the see-more view, tapping it starts
 * GalleryActivity with the stored image list; the title layout does the same after setLayoutClick
 * has been called. The images in the strip come from the adapter given to setRecyclerView.
 */
package hsp.kojaro.view.component.DetailPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.GalleryActivity;
import hsp.kojaro.view.adapter.HorizontalGalleryAdapter;

import java.util.ArrayList;

public class HorizontalGalleryComponent extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView titleTxt;
    private TextView seemore;
    private RelativeLayout titleLayout;
    private RelativeLayout addImageLayout;

    private ImageView titleImage;
    /**
     * Used to start GalleryActivity and to load the font asset; only the Activity constructor sets
     * it.
     */
    private Activity activity;
    /**
     * The list handed to GalleryActivity; the same reference is put into each intent.
     */
    private ArrayList<MainItem> imageGalleries;
    private Context context;




    public HorizontalGalleryComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGalleryComponent(Activity activity, ArrayList<MainItem> imageGalleries) {
        super(activity);

        this.activity = activity;
        this.imageGalleries = imageGalleries;
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.component_category, this, true);
        setupViewItems();
    }


    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        // The font is loaded from assets on each construction; Typeface.createFromAsset throws a
        // RuntimeException if the asset cannot be found.
        Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/isans2.ttf");
        titleTxt.setTypeface(custom_font);
        seemore = findViewById(R.id.seemore);
        titleLayout = findViewById(R.id.titlelayout);
        addImageLayout = findViewById(R.id.addImgLayout);
        addImageLayout.setVisibility(GONE);
        seemore.setVisibility(GONE);

        seemore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent category = new Intent(activity, GalleryActivity.class);
                // ArrayList resolves to the Serializable overload of putExtra, so the list and its
                // items are serialized into the intent under the key "images" and must be
                // serializable.
                category.putExtra("images", imageGalleries);
                activity.startActivity(category);
            }
        });

    }

    public void setTextContent(String content) {
        titleTxt.setText(content);
    }

    /**
     * Makes the whole title row open the gallery, the same action as the see-more view; each call
     * replaces the title layout's previous listener.
     */
    public void setLayoutClick(String title, String tag) {
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent category = new Intent(activity, GalleryActivity.class);
                category.putExtra("images", imageGalleries);
                activity.startActivity(category);
            }
        });
    }

    public void setImageLayoutClick(String title, String tag) {
        addImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * A null argument throws NullPointerException when the Boolean is unboxed.
     */
    public void setMoreVisibility(Boolean condition){
        if(condition){
            seemore.setVisibility(VISIBLE);
        }else
            seemore.setVisibility(GONE);
    }

    public void setRecyclerView(HorizontalGalleryAdapter adapter) {
        // Fixed size means changes to the adapter's content do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // With reverseLayout true, the items are laid out from the end of the row, so in a
        // left-to-right layout the first image sits at the right edge.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
