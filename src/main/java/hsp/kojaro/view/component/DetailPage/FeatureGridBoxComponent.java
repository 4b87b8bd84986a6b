/*
 * Shows two feature lists, each under a toggle button that slides its list open or shut. The
 * constructor inflates component_featuregrid, and setupViewItems wires each toggle so that checked
 * calls expand and unchecked calls collapse on its own RecyclerView. The lists receive their
 * adapters through setRecyclerView1 and setRecyclerView2 and are shown as single-column grids.
 * expand and collapse animate the view's layout height over 350 ms. expand resets the height
 * before it starts, so the two can alternate on the same view.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import hsp.kojaro.R;
import hsp.kojaro.helper.SectionedRecyclerViewAdapter;
import hsp.kojaro.view.adapter.FeatureListAdapter;

public class FeatureGridBoxComponent extends LinearLayout {

    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private TextView titleTxt;
    private RelativeLayout titleLayout;
    private ToggleButton featureToggle1;
    private ToggleButton featureToggle2;

    private RatingBar ratingBar;

    private ImageView titleImage;

    private SectionedRecyclerViewAdapter sectionAdapter;


    public FeatureGridBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeatureGridBoxComponent(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_featuregrid, this, true);
        setupViewItems();
    }


    private void setupViewItems() {
        recyclerView1 =  findViewById(R.id.recycler_item1);
        recyclerView2 =  findViewById(R.id.recycler_item2);
        sectionAdapter = new SectionedRecyclerViewAdapter();

        featureToggle1 =  findViewById(R.id.feature_toggle1);
        featureToggle2 =  findViewById(R.id.feature_toggle2);

        // The toggle's checked state has already flipped when onClick runs, so checked means the
        // list should open.
        featureToggle1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(featureToggle1.isChecked()){
                    Log.d("expan","d");
                    expand(recyclerView1);
                }else{
                    Log.d("collap","se");
                    collapse(recyclerView1);
                }
            }
        });

        featureToggle2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(featureToggle2.isChecked()){
                    Log.d("expan","d");
                    expand(recyclerView2);
                }else{
                    Log.d("collap","se");
                    collapse(recyclerView2);
                }
            }
        });

    }



    public void setRecyclerView1(FeatureListAdapter adapter) {
        recyclerView1.setHasFixedSize(false);
        // A one-column GridLayoutManager stacks the items vertically like a plain list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView1.setLayoutManager(mLayoutManager);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setNestedScrollingEnabled(false);
    }

    public void setRecyclerView2(FeatureListAdapter adapter) {
        recyclerView2.setHasFixedSize(false);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView2.setLayoutManager(mLayoutManager);
        recyclerView2.setAdapter(adapter);
        recyclerView2.setNestedScrollingEnabled(false);
    }



    /**
     * The view must be attached to a parent that has been laid out, because the parent's current
     * width is the measuring width; a parent that has not been laid out reports a width of 0.
     */
    public void expand(final View view) {
        // Measured at the parent's width (as MATCH_PARENT) with the height left free (as
        // WRAP_CONTENT).
        view.measure(MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The full height the content wants at that width, used as the end point of the animation.
        final int targetHeight = view.getMeasuredHeight();

        // Starts from 1 pixel and makes the view visible so that it grows from almost nothing;
        // this also overwrites the height a previous collapse left behind.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with interpolated time, e.g. a target of 400 at 0.5 gives
                // 200. On the final frame the height switches to WRAP_CONTENT, so the list can
                // still resize when its content changes later.
                int newHeight = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.getLayoutParams().height = newHeight;
                view.requestLayout();
            }

            // Tells the framework that this animation changes the view's size.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(350);
        view.startAnimation(a);

    }

    public void collapse(final View view) {
        // Starts from the last measured height, e.g. 400 after an expand to that size.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than set to 0, and its height
                // parameter keeps the last in-between value; expand overwrites that value.
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Shrinks linearly, e.g. from 400 at time 0.25 the height is 400 - 100 = 300.
                    params.height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(350);
        view.startAnimation(a);
    }
}
