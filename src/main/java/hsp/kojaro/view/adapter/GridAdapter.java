/*
 * Shows MainItem entries as square image cards with titles in a RecyclerView and opens one of four
 * activities when a card is tapped. onCreateViewHolder inflates category2_item, and MyViewHolder
 * caches the title, image and card views. onBindViewHolder fills those views, asks Glide for the
 * item's image with width and height query parameters, sizes the card to 48% of the screen width
 * from AppController, and sets a click listener that routes on the item's page type. The adapter
 * keeps a reference to the caller's list rather than a copy, so the item count and clicks follow
 * whatever that list holds.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.DetailActivity;
import hsp.kojaro.view.activity.LandingActivity;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.activity.SecondHomeActivity;

import java.util.ArrayList;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in; getItemCount, binding and clicks all read it by
     * position.
     */
    ArrayList<MainItem> navDrawerItems;
    private final Activity activity;
    ImageLoader imageLoader;
    String isimage;

    public GridAdapter(Activity activity, ArrayList<MainItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category2_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.title.setText(navDrawerItems.get(position).getTitle());


        try {
            // Width and height use the same factor, so the requested image is square; for example,
            // a 1080 px screen gives (int) 518.4 = 518 for both.
            int width = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.48);
            int height = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.48);
            // Appended straight to the image URL, so with the example above the request ends in
            // "?w=518&h=518", and this assumes getImage() has no query string of its own.
            String size = "?w=" + width + "&h=" + height;

            // The placeholder shows while loading and the same drawable replaces any failed load;
            // DiskCacheStrategy.ALL keeps both the downloaded and the resized copies on disk.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.defaultimg)
                    .error(R.drawable.defaultimg) // will be displayed if the image cannot be loaded
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontTransform();

            // thumbnail(0.8f) first shows a copy at 80% of the target size and then the full
            // image.
            Glide.with(activity)
                    .load(navDrawerItems.get(position).getImage() + size)
                    .thumbnail(0.8f)
                    .apply(myOptions)
                    .into(holder.image);
        } catch (Exception e) {
            // A failed image request only logs, so the title, sizing and click listener below are
            // still set.
            Log.d("image error", e.getMessage());
        }


        // Edits the existing params objects in place; params2 and params3 are the same object
        // returned by image.getLayoutParams(), so the image ends up 48% of screen width on both
        // sides.
        ViewGroup.LayoutParams params = holder.cardview.getLayoutParams();
        params.width = (int) (((AppController) activity.getApplicationContext()).getScreenWidth() * 0.48);
        ViewGroup.LayoutParams params2 = holder.image.getLayoutParams();
        params2.width = (int) (((AppController) activity.getApplicationContext()).getScreenWidth() * 0.48);
        ViewGroup.LayoutParams params3 = holder.image.getLayoutParams();
        params3.height = (int) (((AppController) activity.getApplicationContext()).getScreenWidth() * 0.48);

        // The listener captures the position from this bind, so it reads whatever item sits at
        // that index in the list when the tap happens.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null page type skips the string checks entirely and goes to the detail screen,
                // the same as an unknown value.
                if (navDrawerItems.get(position).getPagetype() != null) {


                    // compareTo returning 0 means the strings are equal: "2" opens ListActivity,
                    // "1" opens LandingActivity, "0" opens SecondHomeActivity, and any other value
                    // opens DetailActivity.
                    if (navDrawerItems.get(position).getPagetype().compareTo("2") == 0) {
                        Intent i = new Intent(activity, ListActivity.class);
// sending data to new activity
                        i.putExtra("actionParams", navDrawerItems.get(position).getParams());
                        i.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                        i.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                        activity.startActivity(i);
                    } else if (navDrawerItems.get(position).getPagetype().compareTo("1") == 0) {
                        // LandingActivity is started with no extras, so nothing from the item is
                        // passed on.
                        Intent i = new Intent(activity, LandingActivity.class);
                        activity.startActivity(i);
                    } else if (navDrawerItems.get(position).getPagetype().compareTo("0") == 0) {
                        // The home route passes the entity id as well as params, type and title,
                        // unlike the list route.
                        Intent i = new Intent(activity, SecondHomeActivity.class);
                        i.putExtra("actionParams", navDrawerItems.get(position).getParams());
                        i.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                        i.putExtra("EntityId", navDrawerItems.get(position).getEntityId());
                        i.putExtra("contentTitle", navDrawerItems.get(position).getTitle());

                        activity.startActivity(i);
                    } else {
                        // Detail screens receive only the item id and its display type.
                        Intent i = new Intent(activity, DetailActivity.class);
// sending data to new activity
                        i.putExtra("id", navDrawerItems.get(position).getId());
                        i.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                        activity.startActivity(i);

                    }
                } else {
                    Intent i = new Intent(activity, DetailActivity.class);
// sending data to new activity
                    i.putExtra("id", navDrawerItems.get(position).getId());
                    i.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(i);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return navDrawerItems.size();
    }


    /**
     * Only title, image and cardview are looked up; the other fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, realprice, newprice, lesson, totalbuy;
        public ImageView image;
        RelativeLayout thumblayout;
        public Typeface type;
        private CardView cardview;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.thumbnailimg);


            cardview = view.findViewById(R.id.cardView);
        }
    }


}
