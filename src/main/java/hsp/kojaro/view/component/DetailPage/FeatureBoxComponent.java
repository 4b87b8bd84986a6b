/*
 * Shows a titled box that lays out feature items from a FeatureExpandableAdapter in a two-column
 * grid. The Context constructor inflates component_feature and binds the list, title text, title
 * layout and rating bar. Callers then set the title with setTextContent and attach the adapter
 * with setRecyclerView.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.view.adapter.FeatureExpandableAdapter;

public class FeatureBoxComponent extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView titleTxt;
    private RelativeLayout titleLayout;

    private RatingBar ratingBar;

    private ImageView titleImage;


    /**
     * Inflates nothing, so the setters need the Context-only constructor to have run.
     */
    public FeatureBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureBoxComponent(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_feature, this, true);
        setupViewItems();
    }


    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        titleLayout = findViewById(R.id.titlelayout);
        ratingBar = findViewById(R.id.ratingBar);

    }

    public void setTextContent(String content) {
        titleTxt.setText(content);
    }

    public void setLayoutClick(String title,String tag) {
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Size is not fixed because the item count comes from the adapter. Nested scrolling is off so
     * the list moves with its enclosing scroll container instead of scrolling on its own. Each
     * call builds a fresh two-column GridLayoutManager.
     */
    public void setRecyclerView(FeatureExpandableAdapter adapter) {
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }
}
