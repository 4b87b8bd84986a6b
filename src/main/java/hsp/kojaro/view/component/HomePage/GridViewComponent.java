/*
 * Builds a titled section with a two-column grid of items and a "see more" link that opens
 * ListActivity. The one-argument constructor inflates R.layout.component_grid, stores the context
 * and then runs setupViewItems, which finds the child views and gives the title a font from the
 * app's assets. Callers then set the title text, wire the link with setLayoutClick, show or hide
 * it with setMoreVisibility, and pass a GridAdapter to setRecyclerView.
 */
package hsp.kojaro.view.component.HomePage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import hsp.kojaro.view.adapter.GridAdapter;

public class GridViewComponent extends LinearLayout {
    private TextView titleTxt;
    private TextView seemore;
    private RelativeLayout titleLayout;
    private ImageView titleImage;
    private RecyclerView recyclerView;
    private Context context;

    public GridViewComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_grid, this, true);
        // Stored before setupViewItems runs, because that method reads context.getAssets(). In the
        // reverse order it would throw a NullPointerException.
        this.context=context;
        setupViewItems();

    }

    public GridViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        seemore = findViewById(R.id.seemore);
        titleLayout = findViewById(R.id.titlelayout);

        // Typeface.createFromAsset throws a RuntimeException if fonts/isans2.ttf is missing from
        // the assets. A new Typeface is loaded for every component built.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/isans2.ttf");
        titleTxt.setTypeface(face);

    }

    public void setTextContent(String text) {
        titleTxt.setText(text);
    }


    public void setLayoutClick(final String titleName, final String actionParams, final String actionEntity
         ,final Activity activity , final String contentTitle) {

        // Each call replaces any earlier listener on the link. The Activity and the three strings
        // are captured here and read only when the link is tapped.
        seemore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,ListActivity.class);
                // ListActivity receives three string extras under the keys actionParams,
                // EntityType and contentTitle, and these key names must match what it reads.
                intent.putExtra("actionParams",actionParams);
                intent.putExtra("EntityType",actionEntity);
                intent.putExtra("contentTitle",contentTitle);
                activity.startActivity(intent);
            }
        });

    }


    public void setRecyclerView(GridAdapter adapter) {

        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    public void setMoreVisibility(Boolean condition) {
        // condition is a boxed Boolean, so passing null throws a NullPointerException on unboxing.
        // GONE, unlike INVISIBLE, also frees the space the link took up.
        if (condition) {
            seemore.setVisibility(View.VISIBLE);
        }
        else{
            seemore.setVisibility(View.GONE);
        }
    }
}
