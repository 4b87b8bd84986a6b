/*
 * Shows MainItem entries in a horizontal strip, each as an icon with its title below.
 * onBindViewHolder sets the title, has Glide load the item's image URL unchanged, and sets the
 * icon and title width to 18% of the screen width. Every tap opens SecondHomeActivity with the
 * item's params, entity type, entity id and title, whatever the item's page type is.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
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

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.SecondHomeActivity;

import java.util.ArrayList;

public class HorizontalCategoryAdapter extends RecyclerView.Adapter<HorizontalCategoryAdapter.MyViewHolder> {

    ArrayList<MainItem> navDrawerItems;
    private final Activity activity;
    ImageLoader imageLoader;
    String isimage;
    private Context mContext;

    public HorizontalCategoryAdapter(Activity activity, ArrayList<MainItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.title.setText(navDrawerItems.get(position).getTitle());
        Log.d("image", navDrawerItems.get(position).getImage() + " --");
        try {
            // Unlike GridAdapter, no size query is appended and no placeholder or error image is
            // set, so a failed load leaves the view empty; thumbnail(0.7f) shows a 70% copy first.
            Glide.with(activity)
                    .load(navDrawerItems.get(position).getImage())
                    .thumbnail(0.7f)
                    .into(holder.image);
        } catch (Exception e) {
        }

        // The icon is 18% of screen width square, e.g. (int) 194.4 = 194 px on a 1080 px screen.
        android.view.ViewGroup.LayoutParams params3 = holder.image.getLayoutParams();
        params3.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.18);
        android.view.ViewGroup.LayoutParams params4 = holder.image.getLayoutParams();
        params4.height = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.18);
        // The title is given the icon's width so the text lines up under the icon.
        android.view.ViewGroup.LayoutParams params5 = holder.title.getLayoutParams();
        params5.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.18);

        // A category opens its own home page (pagetype "0", like the other adapters' route).
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read by the position captured at bind, when the tap happens.
                Intent intent = new Intent(activity, SecondHomeActivity.class);
                intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                intent.putExtra("EntityId", navDrawerItems.get(position).getEntityId());
                intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return navDrawerItems.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, realprice, newprice, lesson, totalbuy;
        public ImageView image;
        RelativeLayout thumblayout;
        public Typeface type;
        private RelativeLayout cardview;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.thumbnailimg);
            // thumblayout is looked up here but not used anywhere else in this adapter.
            thumblayout = view.findViewById(R.id.thumbnail);

            // Looked up by R.id.card_view, a different id from the cardView used by the grid
            // adapters.
            cardview = view.findViewById(R.id.card_view);
        }
    }


}
