/*
 * Builds a titled, horizontally scrolling row of items with a link that opens ListActivity. The
 * one-argument constructor inflates R.layout.component_category, saves the context and then finds
 * the title, link, title layout and list, setting a font from the assets on the title. Callers set
 * the title and the link's behaviour, then hand a HorizontalImageSliderWithRateAdapter to
 * setRecyclerView. That method uses a reversed horizontal LinearLayoutManager and adds
 * ItemDecorationAlbumColumns spacing.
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
import hsp.kojaro.helper.ItemDecorationAlbumColumns;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.adapter.HorizontalImageSliderWithRateAdapter;

public class HorizontalImageSliderWithRateComponent extends LinearLayout {
    private TextView titleTxt;
    private RelativeLayout titleLayout;
    private TextView seemore;
    private ImageView titleImage;
    private RecyclerView recyclerView;
    private Context context;

    public HorizontalImageSliderWithRateComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_category, this, true);
        // setupViewItems on the next line reads this field through context.getAssets(), so the
        // assignment has to come first.
        this.context=context;
        setupViewItems();

    }

    public HorizontalImageSliderWithRateComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        seemore = findViewById(R.id.seemore);
        titleLayout = findViewById(R.id.titlelayout);

        // createFromAsset throws a RuntimeException when fonts/isans2.ttf cannot be found in the
        // assets.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/isans2.ttf");
        titleTxt.setTypeface(face);

    }

    public void setTextContent(String text) {
        titleTxt.setText(text);
    }

    /**
     * Passing null throws a NullPointerException when the Boolean is unboxed. GONE collapses the
     * link's space, while VISIBLE shows it again.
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

        // Replaces any earlier listener. The strings and Activity are captured now, and the Intent
        // is built only when the link is tapped.
        seemore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,ListActivity.class);
                // Appending " -" keeps the log message non-null even when actionParams is null,
                // which then logs as "null -".
                Log.d("actionParams",actionParams + " -");
                intent.putExtra("actionParams",actionParams);
                intent.putExtra("EntityType",actionEntity);
                intent.putExtra("contentTitle",contentTitle);
                activity.startActivity(intent);
            }
        });

    }

    public void setRecyclerView(HorizontalImageSliderWithRateAdapter adapter) {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager customLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(customLayoutManager);
        // addItemDecoration appends to the list's decorations, so each call to setRecyclerView
        // adds another ItemDecorationAlbumColumns(5, 5) on top of earlier ones. Call it once per
        // component.
        recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(5, 5));
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, this row sends no nested-scroll events to a scrolling
        // ancestor.
        recyclerView.setNestedScrollingEnabled(false);

    }
}
