/*
 * Shows hotel data as expandable groups. A group row shows three fields unpacked from its
 * '@'-separated title, with an arrow that rotates when the group opens or closes. Each child row
 * shows a service name and a star count, taken from later fields of the same title, plus a
 * five-column grid of the child item's hotel types. The ExpandableRecyclerViewAdapter base class
 * tracks which groups are open and calls the create and bind methods below for group and child
 * rows. Every group must be a ToursExpandable whose items are HotelItem, because child binding
 * casts to these types.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import hsp.kojaro.R;
import hsp.kojaro.model.HotelItem;
import hsp.kojaro.model.HotelType;
import hsp.kojaro.model.ToursExpandable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotelExpandableAdapter extends ExpandableRecyclerViewAdapter<HotelExpandableAdapter.ExpandeViewHolder, HotelExpandableAdapter.CollapseViewHolder> {

    /**
     * Context used for the nested grid's adapter and layout manager in every child row.
     */
    private final Activity activity;
    public HotelExpandableAdapter(List<? extends ExpandableGroup> groups, Activity activity , int type) {
        super(groups);
        this.activity = activity;
    }
    @Override
    public ExpandeViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotellist_item_expand, parent, false);
        return new ExpandeViewHolder(itemView);

    }
    @Override
    public CollapseViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotelall_layout, parent, false);
        return new CollapseViewHolder(itemView);

    }

    @Override
    public void onBindChildViewHolder(CollapseViewHolder holder, final int flatPosition, ExpandableGroup group, final int childIndex) {
        // Throws ClassCastException for any group that is not a ToursExpandable.
        ToursExpandable artist = ((ToursExpandable) group);
        final HotelItem item = artist.getItems().get(childIndex);
        Log.d("indexx",childIndex + " -- ");
        // Child rows read title fields 3 and 4. For example, "A@B@C@Wifi@4" gives the service text
        // "Wifi" and 4 stars. A title with fewer than five fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric fifth field throws
        // NumberFormatException.
        holder.setArtistName(group.getTitle().split("@")[3]);
        holder.setRatingBar(Integer.parseInt(group.getTitle().split("@")[4]));
        holder.setRecyclerView(item.getHotelType());
    }
    @Override
    public void onBindGroupViewHolder(ExpandeViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setGenreTitle(group);
    }


    public class CollapseViewHolder extends ChildViewHolder {
        private TextView service;
        private RatingBar ratingBar;
        private RelativeLayout contentLayout;
        RecyclerView recyclerView;
        public CollapseViewHolder(View itemView) {
            super(itemView);

            service = itemView.findViewById(R.id.service);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            recyclerView = itemView.findViewById(R.id.recycler_view);

        }
        public void setArtistName(String name) {
            service.setText(name);

        }

        public void setRatingBar(int rat) {
            Log.d("ratee",rat+" -");
            // Sets how many stars the bar draws, not the filled rating value.
            ratingBar.setNumStars(rat);
        }

        /**
         * Shows a reversed copy, so the month's shared list keeps its order however often rows
         * are bound.
         */
        public void setRecyclerView(ArrayList<HotelType> hotelTypes) {

            hotelTypes = new ArrayList<>(hotelTypes);
            Collections.reverse(hotelTypes);
            // A new adapter and GridLayoutManager are made on every bind, so a recycled child row
            // never keeps the previous child's hotel types.
            BedsFixAdapter adapter = new BedsFixAdapter(activity, hotelTypes);

            recyclerView.setHasFixedSize(false);
            GridLayoutManager grid=new GridLayoutManager(activity, 5);
            recyclerView.setLayoutManager(grid);
            recyclerView.setAdapter(adapter);
            // Lets the grid move with the outer list instead of consuming scroll gestures itself.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * The base class calls expand and collapse on this holder when its group is toggled.
     */
    public class ExpandeViewHolder extends GroupViewHolder {

        private TextView genreName,raftText,bargashtText;
        private ImageView arrow;


        public ExpandeViewHolder(View itemView) {
            super(itemView);

            genreName = itemView.findViewById(R.id.title);
            raftText = itemView.findViewById(R.id.raftText);
            bargashtText = itemView.findViewById(R.id.bargashtText);
            arrow = itemView.findViewById(R.id.arrow);
        }

        // The group title packs several fields separated by '@'
        public void setGenreTitle(ExpandableGroup group) {
            // Fields 0, 1 and 2 go to genreName, raftText and bargashtText, and any further fields
            // are ignored here; a title with fewer than three fields throws.
            String[] splitTitle = group.getTitle().split("@");
            genreName.setText(splitTitle[0]);
            raftText.setText(splitTitle[1]);
            bargashtText.setText(splitTitle[2]);
        }

        @Override
        public void expand() {
            animateExpand();
        }

        @Override
        public void collapse() {
            animateCollapse();
        }

        private void animateExpand() {
            // Turns the arrow half a turn, from 360 to 180 degrees, about its own centre over 300
            // ms. setFillAfter keeps it at the end angle, and collapse runs the reverse turn, 180
            // to 360.
            RotateAnimation rotate =
                    new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrow.setAnimation(rotate);
        }

        private void animateCollapse() {
            RotateAnimation rotate =
                    new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            arrow.setAnimation(rotate);
        }
    }


}
