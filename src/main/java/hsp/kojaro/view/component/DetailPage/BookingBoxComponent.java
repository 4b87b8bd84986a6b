/*
 * Provides an expandable box with a title, a toggle that animates a details section open and
 * closed, and a list filled by a WeeklyAdapter. The Context constructor inflates
 * component_bookingbox and wires the toggle. Callers then set the title with setTextContent and
 * the list with setRecyclerView. expand and collapse run 350 ms height animations on any view they
 * are given, and each toggle tap picks one of them by the toggle's new checked state.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import hsp.kojaro.R;
import hsp.kojaro.view.adapter.WeeklyAdapter;

public class BookingBoxComponent extends LinearLayout{
    private RecyclerView recyclerView;
    private TextView titleTxt;
    private ImageView titleImage;
    private RelativeLayout titleLayout;
    private RelativeLayout tozihatContent;
    ToggleButton featureToggle;

    /**
     * Inflation constructor: it neither inflates nor wires anything, so titleTxt and recyclerView
     * stay null; the setters rely on the Context constructor.
     */
    public BookingBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setupViewItems() {
        recyclerView=findViewById(R.id.recycler_weekly);
        titleTxt=findViewById(R.id.titletxt);
        titleLayout=findViewById(R.id.titlelayout);
        tozihatContent=findViewById(R.id.tozihat_content) ;
        featureToggle=findViewById(R.id.tozihat_toggle);


        featureToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the state after the tap, so checked means expand and
                // unchecked means collapse.
                if (featureToggle.isChecked()){
                    Log.d("expan","d");
                    expand(tozihatContent);

                }else {
                    Log.d("collap", "se");

                    collapse(tozihatContent);
                }

            }
        });
    }
    public void expand(final View v) {
        // Measures the view at its parent's current width with unbounded height to learn its full
        // height before showing it. The parent must already be laid out, or the width used is 0.
        v.measure(MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The height drops to 1 px before the view is made visible, so it grows from almost
        // nothing instead of appearing at full size first.
        v.getLayoutParams().height = 1;
        v.setVisibility(VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows linearly: a targetHeight of 200 at interpolatedTime 0.5 gives
                // 100 px. On the final frame it switches to WRAP_CONTENT, so later content changes
                // can still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(350);
        v.startAnimation(a);
    }

    public void collapse(final View v) {
        // Starts from the last measured height. For example, 200 at interpolatedTime 0.25 gives
        // 200 - 50 = 150 px. On the final frame the view becomes GONE instead of staying at height
        // 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(350);
        v.startAnimation(a);
    }
    public BookingBoxComponent(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_bookingbox,this, true);
        setupViewItems();
    }
    public void setTextContent(String txt){
        titleTxt.setText(txt);
    }
    public void setLayoutClick(String txt,String url){
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * A one-column GridLayoutManager lays the items out as a single vertical list. Nested
     * scrolling is off, so the list does not scroll separately from a scrolling parent.
     */
    public void setRecyclerView(WeeklyAdapter weeklyAdapter){
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(weeklyAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
