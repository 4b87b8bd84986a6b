/*
 * Adds a filter section that shows a two-column grid of feature groups, where each cell shows a
 * group name over a nested list of that group's category names. The (Context, int) constructor
 * inflates the layout and finds the views; setRecyclerView then gives the grid its adapter, so the
 * calls must come in that order. FilterFeatureAdapter binds one CatItem per cell and makes a
 * PaymentAdapter for the cell's categories. Tapping a cell's content row calls expandOrCollapse,
 * which slides the nested list in or out and turns the arrow, and each holder's isExpand flag
 * tracks which way the next tap goes.
 */
package hsp.kojaro.view.component.FilterPage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.toolbox.ImageLoader;

import hsp.kojaro.R;
import hsp.kojaro.model.CatItem;
import hsp.kojaro.model.Category;

import java.util.ArrayList;


public class FeatureFilterComponent extends LinearLayout {


    private TextView titleTxt;
    private ImageView titleImage;
    /**
     * Set only by setupViewItems, so it stays null on an instance built through the AttributeSet
     * constructor.
     */
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;


    /**
     * Inflates no layout and looks up no views, so none of the view fields are set on this path.
     */
    public FeatureFilterComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Must run after inflation, because findViewById searches only the children that the inflate
     * call added; the title row is hidden, so the section shows only the grid.
     */
    private void setupViewItems() {

        recyclerView = findViewById(R.id.recycler_view);
        titleLayout = findViewById(R.id.titlelayout);
        titleLayout.setVisibility(GONE);

    }

    /**
     * Call only after the (Context, int) constructor, because it needs recyclerView from
     * setupViewItems.
     */
    public void setRecyclerView(FilterFeatureAdapter f) {
        recyclerView.setHasFixedSize(false);
        // Two columns, so groups fill the grid left to right, two per row.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(f);
        // Turns off nested scrolling for the grid, so it does not scroll on its own inside a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

    }

    public FeatureFilterComponent(Context context, int typeTextView) {
        super(context);


        // attachToRoot is true, so the inflated views become children of this LinearLayout, where
        // setupViewItems can find them.
        LayoutInflater.from(context).inflate(R.layout.component_feature, this, true);
        setupViewItems();
    }

    /**
     * Binds one grid cell per CatItem; activity supplies the nested adapters and the arrow
     * drawable.
     */
    public class FilterFeatureAdapter extends RecyclerView.Adapter<FilterFeatureAdapter.MyViewHolder> {
        private final Activity activity;
        /**
         * Replaced on every bind, so it only ever points at the nested adapter of the most
         * recently bound cell.
         */
        private PaymentAdapter paymentAdapter;
        String isimage;
        ImageLoader imageLoader;
        ArrayList<CatItem> navDrawerItems;

        public FilterFeatureAdapter(Activity activity, ArrayList<CatItem> navDrawerItems) {
            this.activity = activity;
            this.navDrawerItems = navDrawerItems;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            ToggleButton featureToggle;
            ImageView arrow;
            RecyclerView recyclerView;
            RelativeLayout featureContent;
            RelativeLayout contentlayout;

            /**
             * Starts false and is never reset in onBindViewHolder, so after recycling it describes
             * this holder's view, not the data position.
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
        public FilterFeatureAdapter.MyViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.featurenew_item, viewGroup, false);
            return new FilterFeatureAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FilterFeatureAdapter.MyViewHolder holder, final int position) {
            holder.title.setText(navDrawerItems.get(position).getName());
            paymentAdapter = new PaymentAdapter(activity, navDrawerItems.get(position).getCatData());

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(paymentAdapter);

            // The listener captures this holder and position; the position is used only in the log
            // lines.
            holder.featureContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped after the animation starts, so two quick taps alternate
                    // between expand and collapse.
                    if (!holder.isExpand) {
                        Log.d("expan", position + "");
                        expandOrCollapse(holder.recyclerView, "expand",holder.arrow);
                        holder.isExpand = true;
                    } else {
                        Log.d("collap", position + "");
                        expandOrCollapse(holder.recyclerView, "collapse",holder.arrow);
                        holder.isExpand = false;
                    }
                }
            });

        }


        /**
         * Any string other than exactly "expand", "collapse" included, takes the collapse branch,
         * and a null string throws NullPointerException at equals.
         */
        public void expandOrCollapse(final View v, String exp_or_colpse, final ImageView arrow) {
            TranslateAnimation anim = null;
            if (exp_or_colpse.equals("expand")) {
                // Turns the down arrow from 360 to 180 degrees around its own centre, so it points
                // up; fillAfter keeps the final angle after the 300 ms run.
                RotateAnimation rotate =new RotateAnimation(360,180,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(300);
                rotate.setFillAfter(true);
                arrow.setAnimation(rotate);
                arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));

                // Starts the list one full height above its place and slides it down to 0; for a
                // 300 px list it moves from -300 to 0.
                anim = new TranslateAnimation(0.0f, 0.0f, -v.getHeight(), 0.0f);
                // Made visible before the slide starts, so the movement is seen.
                v.setVisibility(View.VISIBLE);
            } else {
                // Turns the arrow from 180 back to 360 degrees around its centre, returning it to
                // its pointing-down angle.
                RotateAnimation rotate = new RotateAnimation(180,360,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(300);
                rotate.setFillAfter(true);
                arrow.setAnimation(rotate);
                // Slides the list up by its own height; it stays visible until the listener below
                // hides it.
                anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -v.getHeight());
                arrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                // Hide the list only once the slide-up has finished
                anim.setAnimationListener(new TranslateAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v.setVisibility(View.GONE);
                        // Rebinds every row once the list is gone, so the grid lays out again
                        // without the collapsed content.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            // The slide takes 200 ms in both directions, so the 300 ms arrow turn ends after it.
            anim.setDuration(200);
            anim.setInterpolator(new AccelerateInterpolator(0.3f));
            v.startAnimation(anim);
        }

        /**
         * Shows v at once with no animation and rebinds every row.
         */
        public void expand(View v, final View plus) {
            v.setVisibility(View.VISIBLE);
            notifyDataSetChanged();

        }

        /**
         * Hides v at once with no animation and rebinds every row.
         */
        public void collapse(View v, final View plus) {
            v.setVisibility(View.GONE);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One cell per CatItem; the list is read live, so changes to it appear after a notify
            // call.
            return navDrawerItems.size();
        }


        /**
         * Lists the names of one group's Category entries, one row each, inside a grid cell.
         */
        public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {
            private final Activity activity;
            private ArrayList<Category> catData;


            public class MyViewHolder extends RecyclerView.ViewHolder {
                public TextView title, count, username;
                public RadioButton selectionState;
                public RelativeLayout cardView;

                public MyViewHolder(View view) {
                    super(view);
                    title = view.findViewById(R.id.title);
                    cardView = view.findViewById(R.id.cardView);

                }

            }

            public PaymentAdapter(Activity activity, ArrayList<Category> s) {
                this.activity = activity;
                this.catData = s;
            }

            @Override
            public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feature_one_item, parent, false);

                return new MyViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(final MyViewHolder holder, int position) {
                // Only the name is shown; the row's other views are not filled here.
                holder.title.setText(catData.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return catData.size();
            }

        }
    }

}
