/*
 * Shows a titled box with GridIconicAdapter items placed in horizontally centered rows. It
 * inflates the same component_feature layout as the feature boxes and hides that layout's rating
 * bar. When setRecyclerView is called, a FlexboxLayoutManager lays out the items. The title text
 * is set separately through setTextContent.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import hsp.kojaro.R;
import hsp.kojaro.helper.SectionedRecyclerViewAdapter;
import hsp.kojaro.view.adapter.GridIconicAdapter;

public class GridIconicBoxComponent extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView titleTxt;
    private RelativeLayout titleLayout;

    private RatingBar ratingBar;

    private ImageView titleImage;

    private SectionedRecyclerViewAdapter sectionAdapter;


    public GridIconicBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridIconicBoxComponent(Context context) {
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
        // The rating bar belongs to the shared layout and is not used here, so it is removed from
        // layout.
        ratingBar.setVisibility(GONE);
        sectionAdapter = new SectionedRecyclerViewAdapter();

    }

    public void setTextContent(String content) {
        titleTxt.setText(content);
    }

    public void setLayoutClick(String title, String tag) {
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    public void setRecyclerView(GridIconicAdapter adapter) {
        // ROW direction places the items side by side along the main axis, and CENTER
        // justification splits any spare space evenly between both ends so the items sit in the
        // middle.
        final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the enclosing scroll container does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);

    }
}
