/*
 * Builds a titled section that shows its items as a single-column vertical list separated by
 * dividers, plus a link that opens ListActivity. The one-argument constructor inflates
 * R.layout.component_category, stores the context, finds the child views and sets a font from the
 * assets on the title. Callers set the title and link, then pass a RecycleAdapter to
 * setRecyclerView. That method installs a one-column grid, a divider that skips the last row, and
 * the adapter.
 */
package hsp.kojaro.view.component.HomePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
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
import hsp.kojaro.view.adapter.RecycleAdapter;

public class RecyclerViewComponent extends LinearLayout {
    private TextView titleTxt;
    private RelativeLayout titleLayout;
    private ImageView titleImage;
    private RecyclerView recyclerView;
    private TextView seemore;
    private Context context;

    public RecyclerViewComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_category, this, true);
        // Needed before setupViewItems, whose font lookup calls context.getAssets(), and again in
        // setRecyclerView to build the divider.
        this.context=context;
        setupViewItems();

    }

    public RecyclerViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        seemore = findViewById(R.id.seemore);
        titleLayout = findViewById(R.id.titlelayout);

        // createFromAsset throws a RuntimeException if fonts/isans2.ttf is absent from the assets.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/isans2.ttf");
        titleTxt.setTypeface(face);

    }

    /**
     * Unboxing a null Boolean throws a NullPointerException. GONE hides the link and releases its
     * space.
     */
    public void setMoreVisibility(Boolean condition) {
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

    public void setLayoutClick(final String titleName, final String actionParams, final String actionEntity
            ,final Activity activity , final String contentTitle) {

        // Replaces any earlier listener. The Activity and extras captured here are used on each
        // tap to start ListActivity.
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

    public void setRecyclerView(RecycleAdapter adapter) {

        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes a single vertical column, so getOrientation() returns VERTICAL
        // and the divider below draws horizontal lines between rows.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // addItemDecoration appends, so each call to setRecyclerView adds another divider
        // decoration on top of any earlier ones.
        recyclerView.addItemDecoration(new DividerItemDecoration(context,gridLayoutManager.getOrientation()){
            @Override
            public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.State state) {
                // getItemOffsets is only asked for laid-out items, which needs the adapter set a
                // few lines below. For example, with 4 items, positions 0 to 2 get the normal
                // divider offset and position 3, which equals 4 - 1, gets none.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.setEmpty(); // no divider after the last item
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
        // Set after the decoration is added, so the first layout pass already reserves divider
        // space.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }


}
