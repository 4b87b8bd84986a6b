/*
 * Builds a titled section whose items scroll sideways in a single row, with a link that opens
 * ListActivity. It inflates the shared R.layout.component_category, keeps the context for loading
 * the font, and looks up the title, link, title layout and list. After construction, callers set
 * the title, the link's target and its visibility, and pass a
 * HorizontalImageSliderWithInsideRateAdapter to setRecyclerView. That method uses a reversed
 * horizontal LinearLayoutManager with no snapping and no item decoration.
 */
package hsp.kojaro.view.component.HomePage;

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
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.adapter.HorizontalImageSliderWithInsideRateAdapter;

public class HorizontalImageSliderWithInsideRateComponent extends LinearLayout {
    private TextView titleTxt;
    private RelativeLayout titleLayout;
    private ImageView titleImage;
    private RecyclerView recyclerView;
    private TextView seemore;
    private Context context;

    public HorizontalImageSliderWithInsideRateComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_category, this, true);
        // Must be assigned before setupViewItems, which calls context.getAssets(). With the order
        // swapped, the font lookup would throw a NullPointerException.
        this.context=context;
        setupViewItems();

    }

    public HorizontalImageSliderWithInsideRateComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        seemore = findViewById(R.id.seemore);
        titleLayout = findViewById(R.id.titlelayout);

        // Throws a RuntimeException if fonts/isans2.ttf is missing from the assets. Each new
        // component loads its own Typeface.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/isans2.ttf");
        titleTxt.setTypeface(face);

    }

    public void setLayoutClick(final String titleName, final String actionParams, final String actionEntity
            ,final Activity activity , final String contentTitle) {

        // Each call replaces the previous listener. The Activity and strings captured here are
        // read when the link is tapped, so an Activity that is later finished is still the one
        // used to start ListActivity.
        seemore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,ListActivity.class);
                intent.putExtra("actionParams",actionParams);
                intent.putExtra("EntityType",actionEntity);
                intent.putExtra("contentTitle",contentTitle);
                activity.startActivity(intent);
            }
        });

    }
    public void setMoreVisibility(Boolean condition) {
        // A null argument fails on unboxing with a NullPointerException. GONE removes the link
        // from the layout entirely instead of leaving a blank gap.
        if (condition) {
            seemore.setVisibility(View.VISIBLE);
        }
        else{
            seemore.setVisibility(View.GONE);
        }
    }

    public void setTextContent(String text) {
        titleTxt.setText(text);
    }

    public void setRecyclerView(HorizontalImageSliderWithInsideRateAdapter adapter) {

        recyclerView.setHasFixedSize(true);
        // reverseLayout is true, so item 0 sits at the end edge of the row and the later items run
        // back toward the start.
        LinearLayoutManager customLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(customLayoutManager);
        recyclerView.setAdapter(adapter);
        // Keeps this horizontal list from passing nested-scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

    }
}
