/*
 * Wraps a price list in a reusable view. After constructing it, callers pass a RecyclePriceAdapter
 * to setRecyclerView. That call binds the adapter to the list found at construction, with a
 * one-column grid. Only recyclerView is ever assigned; the title fields stay null.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.view.adapter.RecyclePriceAdapter;

/**
 * Single-column list of prices; both constructors inflate the layout and find the list.
 */
public class PriceBoxComponent extends LinearLayout {

    private TextView titleTxt;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;
    private ImageView titleImage;

    public PriceBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.component_pricebox, this, true);
        setupViewItems();
    }
    private void setupViewItems(){
        recyclerView = findViewById(R.id.recycler_price);

    }
    public void setRecyclerView(RecyclePriceAdapter adapter){

        // Tells RecyclerView that adapter changes will not change its own size, so it can skip
        // re-measuring on updates.
        recyclerView.setHasFixedSize(true);

        // A span count of 1 stacks the items vertically, one per row, like a plain vertical list.
        GridLayoutManager gridLayoutManager
                = new GridLayoutManager(getContext(),1);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);

        // Nested scrolling is off, so an outer scrolling container moves the list as part of the
        // page.
        recyclerView.setNestedScrollingEnabled(false);

    }

    public PriceBoxComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_pricebox, this, true);
        setupViewItems();
    }



}
