/*
 * Shows one row per CatItem, each with a title and a nested list of the names of its Category
 * entries, which opens and closes when the row's content area is tapped. Binding reads each
 * position's open state from the expanded array and sets the nested list's visibility and the
 * arrow at once, with no animation. A tap flips the holder flag, runs expandOrCollapse to animate
 * the change, and stores the new state for the position. When a collapse animation ends, the whole
 * adapter rebinds, and each row takes its state back from expanded. The inner PaymentAdapter binds
 * the nested lists.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.toolbox.ImageLoader;

import hsp.kojaro.R;
import hsp.kojaro.model.CatItem;
import hsp.kojaro.model.Category;

import java.util.ArrayList;

public class NewFeatureAdapter extends RecyclerView.Adapter<NewFeatureAdapter.MyViewHolder> {
    ImageLoader imageLoader ;
    String isimage;
    private final Activity activity;
    ArrayList <CatItem> navDrawerItems;
    /**
     * Replaced on every bind, so it holds the nested adapter of the row bound last.
     */
    private PaymentAdapter paymentAdapter;
    /** The positions whose categories are open; kept by position, as holders are reused. */
    private final SparseBooleanArray expanded = new SparseBooleanArray();

    public NewFeatureAdapter(Activity activity, ArrayList<CatItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView arrow;
        RecyclerView recyclerView;
        ToggleButton featureToggle;
        RelativeLayout contentlayout,featureContent;
        /**
         * Expanded state of the position bound last; set from the adapter's expanded positions on
         * each bind.
         */
        Boolean isExpand = false;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            arrow = view.findViewById(R.id.arrow);
            recyclerView = view.findViewById(R.id.recycler_view);
            featureContent = view.findViewById(R.id.content);

            contentlayout = view.findViewById(R.id.content_layout);

        }
    }


    @Override
    public NewFeatureAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.featurenew_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NewFeatureAdapter.MyViewHolder holder, final int position) {

        holder.title.setText(navDrawerItems.get(position).getName());

        // Each bind builds a new nested adapter and layout manager for the holder's RecyclerView,
        // so a reused holder shows only the current row's categories.
        paymentAdapter = new PaymentAdapter(activity,navDrawerItems.get(position).getCatData());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        holder.recyclerView.setLayoutManager(mLayoutManager);
        holder.recyclerView.setAdapter(paymentAdapter);
        // A reused holder shows this position's open state, not the one it was bound to before.
        holder.isExpand = expanded.get(position);
        // SparseBooleanArray.get returns false for keys never put, so rows that were never tapped
        // start closed.
        holder.recyclerView.setVisibility(holder.isExpand ? View.VISIBLE : View.GONE);
        holder.arrow.setImageResource(holder.isExpand ? R.drawable.ic_keyboard_arrow_up_black_24dp
                : R.drawable.ic_keyboard_arrow_down_black_24dp);

        // The listener is set again on every bind, so it always acts on the position passed to
        // that bind.
        holder.featureContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads and flips the holder flag on each tap, and keeps it for the position.
                if(holder.isExpand == false){
                    Log.d("expan",position+"");
                    // The string "expand" picks the opening branch; any other string closes the
                    // list.
                    expandOrCollapse(holder.recyclerView,"expand",holder.arrow);
                    holder.isExpand = true;
                }
                else {
                    Log.d("collap",position+"");

                    expandOrCollapse(holder.recyclerView,"collapse",holder.arrow);
                    holder.isExpand = false;
                }
                // The state is stored right after the animation starts, so the rebind at the end
                // of a collapse already sees the closed state.
                expanded.put(position, holder.isExpand);

            }
        });


    }


    // Rotates the arrow and fades the view in ("expand") or out (anything else)
    public void expandOrCollapse(final View v,String exp_or_colpse,ImageView arrow)
    {
        Animation myAnim;

        Animation fadein = new AlphaAnimation(0.f, 1.f );
        fadein.setInterpolator( new DecelerateInterpolator() );
        fadein.setDuration(1000 );

        Animation fadeout = new AlphaAnimation(1.f, 0.f );
        fadeout.setInterpolator( new AccelerateInterpolator() );
        fadeout.setStartOffset(1000);
        fadeout.setDuration(1000);

        if(exp_or_colpse.equals("expand"))
        {

            RotateAnimation rotate;
            // Turns the new up-arrow drawable from 180 to 360 degrees around its centre, so it
            // starts where the down arrow pointed and ends pointing up; fill-after keeps it there.
            rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                    .RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            // setAnimation schedules the rotation for the next draw, and the drawable set just
            // after is the one that turns.
            arrow.setAnimation(rotate);
            arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
            myAnim = new AlphaAnimation(0,1);
            // The view is made visible before the 0-to-1 fade starts, so the fade is drawn.
            v.setVisibility(View.VISIBLE);
        }else
        {
            RotateAnimation rotate;

            // Closing uses the same 180-to-360 turn, applied to the down-arrow drawable set below.
            rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                    .RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrow.setAnimation(rotate);


            // Fades from opaque to clear; the view keeps its space until the listener below hides
            // it.
            myAnim = new AlphaAnimation(1,0);
            arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {}
                public void onAnimationRepeat(Animation a) {}
                public void onAnimationEnd(Animation a) {
                    // The view is hidden only when the fade ends, and every row is then rebound
                    // from expanded.
                    v.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            });
        }

        // Both branches share this 200 ms duration and the soft accelerating curve.
        myAnim.setDuration(200);

        myAnim.setInterpolator(new AccelerateInterpolator(0.3f));
        v.startAnimation(myAnim);
    }
    /**
     * Shows v at once, with no animation, then rebinds every row.
     */
    public void expand(View v,View arrow) {
        v.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    /**
     * Hides v at once, with no animation, then rebinds every row.
     */
    public void collapse(View v,View arrow) {
        v.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per CatItem; each nested list gets its size from that item's catData.
        return navDrawerItems.size();
    }

    /**
     * An inner (non-static) adapter for the nested list: one row per Category, showing its name.
     */
    public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {

        private final Activity activity;
        private ArrayList<Category> catData;

        public PaymentAdapter(Activity activity, ArrayList<Category> catData) {
            this.activity = activity;
            this.catData = catData;

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title,username,count;
            public RadioButton selectionState;
            public RelativeLayout cardView;
            /**
             * Only title and cardView are looked up; the other fields stay null.
             */
            public MyViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.title);


                cardView = view.findViewById(R.id.cardView);


            }
        }


        @Override
        public PaymentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feature_one_item, parent, false);

            return new PaymentAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PaymentAdapter.MyViewHolder holder, int position) {

            // Only the name is bound; the row has no click handling.
            holder.title.setText(catData.get(position).getName());

        }


        @Override
        public int getItemCount() {
            return catData.size();
        }
    }

}
