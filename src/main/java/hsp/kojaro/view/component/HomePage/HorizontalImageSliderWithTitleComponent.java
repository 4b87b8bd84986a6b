/*
 * Builds a titled row of items that scrolls horizontally, plus a link that opens ListActivity with
 * the section's parameters. The one-argument constructor inflates R.layout.component_category,
 * records the context, and then looks up the child views and applies an asset font to the title.
 * The caller sets the title and link through the setters and passes a
 * HorizontalImageSliderWithTitleAdapter to setRecyclerView. That method installs a reversed
 * horizontal layout with no decoration or snapping.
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
import hsp.kojaro.view.adapter.HorizontalImageSliderWithTitleAdapter;

public class HorizontalImageSliderWithTitleComponent extends LinearLayout {
    private TextView titleTxt;
    private RelativeLayout titleLayout;
    private TextView seemore;
    private ImageView titleImage;
    private RecyclerView recyclerView;
    private Context context;

    public HorizontalImageSliderWithTitleComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_category, this, true);
        // Assigned before setupViewItems because the font lookup there uses context.getAssets().
        // Calling it first would throw a NullPointerException.
        this.context=context;
        setupViewItems();

    }

    public HorizontalImageSliderWithTitleComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        seemore = findViewById(R.id.seemore);
        titleLayout = findViewById(R.id.titlelayout);

        // A missing fonts/isans2.ttf asset makes createFromAsset throw a RuntimeException during
        // construction.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/isans2.ttf");
        titleTxt.setTypeface(face);

    }

    public void setTextContent(String text) {
        titleTxt.setText(text);
    }

    /**
     * The Boolean is unboxed, so null throws a NullPointerException. GONE removes the link from
     * the layout, and VISIBLE restores it.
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

        // Each call installs a new listener in place of the old one. The values passed are fixed
        // at this call and go to ListActivity under the keys actionParams, EntityType and
        // contentTitle.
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

    public void setRecyclerView(HorizontalImageSliderWithTitleAdapter adapter) {

        recyclerView.setHasFixedSize(true);
        // reverseLayout is true, so the first adapter item is drawn at the end edge of the row
        // rather than the start.
        LinearLayoutManager customLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(customLayoutManager);
        recyclerView.setAdapter(adapter);
        // Stops this row from sending nested-scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

    }

}
