/*
 * Shows a list of expandable groups. Each group row displays the group's title and an arrow.
 * Opening a group reveals a child row whose nested vertical list shows that group's categories
 * through FeatureListAdapter. The thoughtbot ExpandableRecyclerViewAdapter base class creates and
 * binds both row types, and it calls the group holder's expand and collapse as rows open and
 * close. The group's content layout and the child's nested list are each sized to half the screen
 * width that AppController reports, which is why the adapter keeps the Activity it is given.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.Category;
import hsp.kojaro.model.Expandable;

import java.util.List;

/**
 * Group rows use ExpandeViewHolder and child rows use CollapseViewHolder; the base class maps flat
 * list positions to a group or a child and calls the matching create and bind methods.
 */
public class FeatureExpandableAdapter extends ExpandableRecyclerViewAdapter<FeatureExpandableAdapter.ExpandeViewHolder, FeatureExpandableAdapter.CollapseViewHolder> {

    /**
     * Used for two things: it is cast through its application context to AppController when widths
     * are computed, and it is passed into each nested FeatureListAdapter.
     */
    private final Activity activity;
    public FeatureExpandableAdapter(List<? extends ExpandableGroup> groups, Activity act) {
        super(groups);
        activity = act;
    }

    @Override
    public ExpandeViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item, parent, false);
        return new ExpandeViewHolder(view);
    }


    @Override
    public CollapseViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotelall_layout, parent, false);
        return new CollapseViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(CollapseViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // The cast requires every group given to the constructor to be an Expandable; any other
        // ExpandableGroup throws ClassCastException here. Each child row gets the whole category
        // list of its group, whatever its childIndex is.
        final Expandable unit = (Expandable) group;
        List<Category>categories = unit.getItems();
        Log.d("cat size",categories.size()+" --");
        holder.setRecyclerView(categories);
    }

    @Override
    public void onBindGroupViewHolder(ExpandeViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setGenreTitle(group);
    }

    public class ExpandeViewHolder extends GroupViewHolder{
        RelativeLayout content;
        private TextView genreName;
        private TextView bargashtText;
        private TextView raftText;
        private ImageView arrow;

        public ExpandeViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            genreName = itemView.findViewById(R.id.title);
            arrow =  itemView.findViewById(R.id.arrow);
            ViewGroup.LayoutParams newParams=content.getLayoutParams();
            // Sets the width on the LayoutParams object that content already holds from inflation
            // with a parent; for example, a 1080-pixel screen gives 540.
            newParams.width= (int) (0.5*((AppController) activity.getApplicationContext()).getScreenWidth());
        }

        public void setGenreTitle(ExpandableGroup group) {
            genreName.setText(group.getTitle());
        }

        @Override
        public void expand() {
            animateExpand();
        }

        @Override
        public void collapse() {
            animateCollapse();
        }

        /**
         * Turns the arrow from 360 to 180 degrees about its own centre over 300 ms. setFillAfter
         * keeps it at the end angle, so an open group shows the arrow flipped until
         * animateCollapse turns it back from 180 to 360.
         */
        private void animateExpand() {
            RotateAnimation rotate =
                    new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrow.setAnimation(rotate);
        }

        private void animateCollapse() {
            RotateAnimation rotate =
                    new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrow.setAnimation(rotate);
        }

    }


    public class CollapseViewHolder extends ChildViewHolder{
        RecyclerView recyclerView;
        LinearLayout classnames,classcontent;
        private RelativeLayout contentLayout;
        private TextView service;
        private RatingBar ratingBar;

        /**
         * The class-name and class-content sections of the shared layout are always hidden here,
         * so this row shows only the nested list and whatever its setters fill in.
         */
        public CollapseViewHolder(View itemView) {
            super(itemView);
            service = itemView.findViewById(R.id.service);
            ratingBar =  itemView.findViewById(R.id.ratingBar);
            recyclerView=  itemView.findViewById(R.id.recycler_view);
            classnames=itemView.findViewById(R.id.classnames);
            classcontent=itemView.findViewById(R.id.classcontents);
            classnames.setVisibility(View.GONE);
            classcontent.setVisibility(View.GONE);

        }

        public void setArtistName(String name) {
            service.setText(name);
        }

        /**
         * setNumStars changes how many stars the bar draws, not how many are filled; for example,
         * 4 draws four stars.
         */
        public void setRatingBar(int points) {
            Log.d("ratee",points+" -");
            ratingBar.setNumStars(points);
        }

        /**
         * A new FeatureListAdapter is built on each bind, so a recycled holder replaces the
         * previous group's list. The nested list is given the same half-screen width as the group
         * rows and a vertical LinearLayoutManager, and its nested scrolling is turned off.
         */
        public void setRecyclerView(List<Category> categories) {
            FeatureListAdapter featureAdapter = new FeatureListAdapter(activity, categories);
            ViewGroup.LayoutParams newParams=recyclerView.getLayoutParams();
            newParams.width= (int) (0.5*((AppController) activity.getApplicationContext()).getScreenWidth());
            recyclerView.setHasFixedSize(false);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(featureAdapter);
            recyclerView.setNestedScrollingEnabled(false);

        }
    }
}
