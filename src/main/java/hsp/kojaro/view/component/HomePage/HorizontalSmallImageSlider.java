/*
 * Builds a titled horizontal row of small items with a "see more" link that starts ListActivity.
 * It inflates R.layout.component_category, saves the context, then finds the title, title layout,
 * link and list, and gives the title a font loaded from the assets. Callers supply the title, the
 * link's extras and visibility, and a HorizontalImageSmallSliderAdapter through setRecyclerView.
 * That method sets a reversed horizontal LinearLayoutManager without decorations.
 */
package hsp.kojaro.view.component.HomePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.adapter.HorizontalImageSmallSliderAdapter;

public class HorizontalSmallImageSlider extends LinearLayout {
    private TextView titleTxt;
    private TextView seemore;
    private RelativeLayout titleLayout;
    private ImageView titleImage;
    private RecyclerView recyclerView;
    private Context context;
    public HorizontalSmallImageSlider(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_category, this, true);
        // Set before setupViewItems, which needs the context for getAssets(). The opposite order
        // throws a NullPointerException.
        this.context=context;
        setupViewItems();

    }

    public HorizontalSmallImageSlider(Context context, AttributeSet attrs) {
        // Only passes the attributes to LinearLayout. No layout is inflated, and the view fields
        // stay unset on this path.
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        titleLayout = findViewById(R.id.titlelayout);
        seemore = findViewById(R.id.seemore);

        // Throws a RuntimeException if fonts/isans2.ttf is not packaged in the assets.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/isans2.ttf");
        titleTxt.setTypeface(face);
    }

    public void setTextContent(String text) {
        titleTxt.setText(text);
    }

    /**
     * A null Boolean throws a NullPointerException when unboxed. GONE frees the link's space, so
     * the title layout can close up around it.
     */
    public void setMoreVisibility(Boolean condition) {
        if (condition) {
            seemore.setVisibility(View.VISIBLE);
        }
        else{
            seemore.setVisibility(View.GONE);
        }
    }

    public void setLayoutClick(final String titleName, final String actionParams, final String actionEntity
            ,final Activity activity , final String contentTitle) {

        // A later call replaces this listener. The captured Activity starts ListActivity with
        // three string extras on each tap.
        seemore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,ListActivity.class);
                // Concatenating " -" keeps the message non-null, so a null actionParams is logged
                // as "null -".
                Log.d("actionParams",actionParams + " -");
                intent.putExtra("actionParams",actionParams);
                intent.putExtra("EntityType",actionEntity);
                intent.putExtra("contentTitle",contentTitle);
                activity.startActivity(intent);
            }
        });

    }

    public void setRecyclerView(HorizontalImageSmallSliderAdapter adapter) {

       recyclerView.setHasFixedSize(true);
        // reverseLayout is true, which places item 0 at the end edge of the row instead of the
        // start.
        LinearLayoutManager customLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(customLayoutManager);
        recyclerView.setAdapter(adapter);
        // Turns off nested scrolling, so a scrolling ancestor gets no nested-scroll callbacks from
        // this row.
        recyclerView.setNestedScrollingEnabled(false);

    }
}
