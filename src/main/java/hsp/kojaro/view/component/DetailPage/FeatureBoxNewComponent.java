/*
 * Shows a variant of the feature box, built from the same component_feature layout and set up in
 * one of two ways by its constructors. With an int, the rating bar is given that many stars and
 * the title is left as the layout has it. With a String, the title is set and the rating bar is
 * hidden. Either adapter type can then be attached, shown in a two-column grid.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.view.adapter.CheckBoxFeatureAdapter;
import hsp.kojaro.view.adapter.NewFeatureAdapter;

public class FeatureBoxNewComponent extends LinearLayout {

    private RecyclerView recyclerView;
    private TextView titleTxt;

    private RelativeLayout titleLayout;
    private ImageView titleImage;


    public FeatureBoxNewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * star sets how many stars the rating bar has, not the rating value.
     */
    public FeatureBoxNewComponent(Context context,int star) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_feature, this, true);
        setupViewItems(star);
    }

    /**
     * Takes the String overload of setupViewItems, which sets the title and hides the rating bar.
     */
    public FeatureBoxNewComponent(Context context,String fact) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_feature, this, true);
        setupViewItems(fact);
    }

    private void setupViewItems(int star) {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        // The rating bar is held only in a local; it is configured once here and not kept as a
        // field.
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setNumStars(star);

    }

    private void setupViewItems(String feactureTitle) {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        titleTxt.setText(feactureTitle);
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setVisibility(GONE);

    }

    /**
     * Both setRecyclerView overloads configure the two-column grid the same way and differ only in
     * the adapter type; nested scrolling is off so the outer scroll container handles scrolling.
     */
    public void setRecyclerView(NewFeatureAdapter adapter) {
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    public void setRecyclerView(CheckBoxFeatureAdapter adapter) {
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

}
