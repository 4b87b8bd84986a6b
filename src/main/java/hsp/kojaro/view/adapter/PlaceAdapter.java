/*
 * Lists places as rows with a title, an optional subtitle and a marker icon picked by display
 * type. The literal string "null" counts as missing text for the title, subtitle and type. Unless
 * the adapter was built with getName set to true, tapping a row appends that item to the entity
 * list held by AppController's preference manager, saves the list and opens DetailActivity with
 * the item's id and displayType. Binding resets the subtitle's visibility and clears the icon each
 * time, so recycled rows don't show the previous item.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.DetailActivity;

import java.util.ArrayList;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.MyViewHolder> {
    ImageLoader imageLoader;
    String isimage;
    private final Activity activity;
    ArrayList<MainItem> navDrawerItems;
    /**
     * When true, taps do nothing; the two-argument constructor leaves it false.
     */
    boolean getName = false;
    /**
     * Replaced on each tap by the stored list or a new one, then saved back.
     */
    private ArrayList<MainItem> selectedEntities = new ArrayList<>();

    public PlaceAdapter(Activity activity, ArrayList<MainItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }
    public PlaceAdapter(Activity activity, ArrayList<MainItem> navDrawerItems, boolean getName) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
        this.getName = getName;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.place_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the exact string "null" is blanked. The title itself must not be null, because
        // compareTo is called on it.
        if (navDrawerItems.get(position).getTitle().compareTo("null") == 0)
            holder.title.setText("");
        else
            holder.title.setText(navDrawerItems.get(position).getTitle());
        // Both a Java null and the literal "null" hide the subtitle. Every branch sets the
        // visibility, so a recycled holder doesn't keep the previous row's state.
        if (navDrawerItems.get(position).getOptionalText() == null) {
            holder.subtitle.setText("");
            holder.subtitle.setVisibility(View.GONE);
        } else if (navDrawerItems.get(position).getOptionalText().compareTo("null") == 0) {
            holder.subtitle.setText("");
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(navDrawerItems.get(position).getOptionalText());
        }


        // No icon is shown for "null" or any type other than Hotel, Restaurant or Attraction; it
        // is cleared first, so a recycled holder drops the icon of its previous item.
        holder.icon.setImageDrawable(null);
        // This unbraced if covers the whole chain below. The matches are case-sensitive, so
        // "hotel" gets no icon.
        if (navDrawerItems.get(position).getDisplayType().compareTo("null") != 0)
        if (navDrawerItems.get(position).getDisplayType().compareTo("Hotel") == 0) {
            holder.icon.setImageResource(R.drawable.hotel_marker_36dp);
        } else if (navDrawerItems.get(position).getDisplayType().compareTo("Restaurant") == 0) {
            holder.icon.setImageResource(R.drawable.restaurant_marker_36dp);
        } else if (navDrawerItems.get(position).getDisplayType().compareTo("Attraction") == 0) {
            holder.icon.setImageResource(R.drawable.attraction_marker_36dp);
        }


        // Set again on each bind, so the handler reads the item at this bind's position.
        holder.contentlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!getName) {

                    // Each tap appends one item and saves the list, duplicates included. With [A]
                    // stored, tapping B saves [A, B], and tapping B again saves [A, B, B].
                    if (AppController.getInstance().getPrefManger().getStoreEntities() != null) {
                        selectedEntities = AppController.getInstance().getPrefManger().getStoreEntities();
                        selectedEntities.add(navDrawerItems.get(position));
                    } else {
                        selectedEntities = new ArrayList<MainItem>();
                        selectedEntities.add(navDrawerItems.get(position));
                    }
                    AppController.getInstance().getPrefManger().setStoreEntities(selectedEntities);
                    // DetailActivity gets the item's id and its display type as the extras "id"
                    // and "displayType".
                    Intent intent = new Intent(activity, DetailActivity.class);

                    Log.d("iddd", navDrawerItems.get(position).getId()+" - "+ navDrawerItems.get(position).getDisplayType());
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);
                }

            }
        });



    }

    @Override
    public int getItemCount() {
        // One row per MainItem in the list given to the constructor.
        return navDrawerItems.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView icon;


        RelativeLayout contentlayout;

        /**
         * All four views come from place_item; binding assumes each one is present.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            icon = view.findViewById(R.id.icon);
            contentlayout = view.findViewById(R.id.contentlayout);

        }
    }
}
