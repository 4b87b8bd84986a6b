/*
 * Builds a titled horizontal strip of gallery images for a detail page, tied to the Activity and
 * image list given to its second constructor. That constructor inflates component_category into
 * this view and then looks up the child views. Only then do the setters have views to work on.
 * Tapping the "see more" label or the title row starts GalleryActivity with the whole list as the
 * "images" extra. The add-image row starts hidden, and its click handler does nothing. The XML
 * constructor neither inflates nor looks up views, so every view field stays null.
 */
package hsp.kojaro.view.component.DetailPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import hsp.kojaro.model.ImageGallery;
import hsp.kojaro.view.activity.GalleryActivity;
import hsp.kojaro.view.adapter.HorizontalGalleryAdapter;

import java.util.ArrayList;

public class HorizontalGalleryComponent2 extends LinearLayout {

    private TextView titleTxt;
    private TextView seemore;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;
    private ImageView titleImage;
    private RelativeLayout addImageLayout;
    private Activity activity;
    private ArrayList<ImageGallery> imageGalleries;

    public HorizontalGalleryComponent2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupViewItems(){
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        seemore = findViewById(R.id.seemore);
        titleLayout = findViewById(R.id.titlelayout);
        addImageLayout = findViewById(R.id.addImgLayout);
        // Both rows start hidden; only setMoreVisibility(true) brings "see more" back.
        addImageLayout.setVisibility(GONE);
        seemore.setVisibility(GONE);
        seemore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Activity and list stored by the constructor, read when the click
                // happens, so the whole list goes to the gallery.
                Intent intent=new Intent(activity, GalleryActivity.class);
                intent.putExtra("images",imageGalleries);
                activity.startActivity(intent);
            }
        });

    }

    public void setTextContent(String text)
    {

        titleTxt.setText(text);

    }

    /**
     * Neither s nor b is read; the title row opens the same gallery as "see more".
     */
    public void setLayoutClick(String s, final String b)
    {

        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, GalleryActivity.class);
                intent.putExtra("images",imageGalleries);
                activity.startActivity(intent);
            }
        });

    }

    /**
     * Installs a click handler with an empty body, so tapping the add-image row consumes the click
     * and does nothing.
     */
    public void setImageLayoutClick(String s, final String b)
    {

        addImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    public void setMoreVisibility(Boolean cond)
    {
        if (cond) {
            seemore.setVisibility(VISIBLE);
        }
        else {
            seemore.setVisibility(GONE);
        }
    }

    public void setRecyclerView(HorizontalGalleryAdapter adapter){

        recyclerView.setHasFixedSize(true);

        // The third argument true reverses the layout, so adapter position 0 sits at the far end
        // of the row instead of its start.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);

        recyclerView.setLayoutManager(horizontalLayoutManager);

        recyclerView.setAdapter(adapter);

        // With nested scrolling off, horizontal drags on the list are not passed on to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

    }

    public HorizontalGalleryComponent2(Activity c, ArrayList<ImageGallery> imageGalleries) {
        super(c);
        this.activity = c;
        this.imageGalleries = imageGalleries;
        // attachToRoot is true, so the layout's children become children of this view.
        // setupViewItems must follow, because its findViewById calls search those children.
        LayoutInflater.from(c).inflate(R.layout.component_category, this, true);
        setupViewItems();
    }

}
