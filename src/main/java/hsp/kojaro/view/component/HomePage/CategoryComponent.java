/*
 * Builds a home-page row from R.layout.component_category, with a title text above a horizontally
 * scrolling RecyclerView. The one-argument constructor inflates the layout and then looks up the
 * title and list views. Callers then set the title with setTextContent and pass an adapter to
 * setRecyclerView, which sets up layout, snapping and scrolling before attaching the adapter.
 */
package hsp.kojaro.view.component.HomePage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.helper.StartSnapHelper;
import hsp.kojaro.view.adapter.HorizontalCategoryAdapter;

public class CategoryComponent extends LinearLayout {
    private TextView titleTxt;
    private LinearLayout titleLayout;
    private ImageView titleImage;
    private RecyclerView recyclerView;

    public CategoryComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_category, this, true);
        // Must run after the inflate above, because findViewById only searches children that have
        // already been added to this view.
        setupViewItems();

    }

    public CategoryComponent(Context context, AttributeSet attrs) {
        // Only passes the attributes to LinearLayout. Nothing is inflated on this path, and
        // recyclerView and titleTxt stay unset.
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);

    }

    public void setTextContent(String text) {
        titleTxt.setText(text);
    }

    public void setRecyclerView(HorizontalCategoryAdapter adapter) {

        recyclerView.setHasFixedSize(true);
        // The third argument, reverseLayout, is true, so item 0 is placed at the end edge of the
        // row instead of the start.
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        StartSnapHelper startSnapHelper = new StartSnapHelper();
        startSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Turns off nested scrolling, so a scrolling ancestor gets no nested-scroll callbacks from
        // this list.
        recyclerView.setNestedScrollingEnabled(false);

    }
}
