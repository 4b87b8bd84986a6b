/*
 * Shows a horizontal row of square thumbnails loaded with Glide, and opens another screen when a
 * card is tapped. ismain picks the backing list: 1 and 2 read navDrawerItems2 of MainItem, and any
 * other value reads navDrawerItems of ImageGallery. In mode 1 a tap goes to one of four
 * activities, chosen by the item's page type. Every other mode opens CompleteImage with the
 * gallery list and the tapped index. The comment constructor builds the gallery list from the
 * items' images, so the viewer has the images of that row.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import hsp.kojaro.model.ImageGallery;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.CompleteImage;
import hsp.kojaro.view.activity.DetailActivity;
import hsp.kojaro.view.activity.LandingActivity;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.activity.SecondHomeActivity;

import java.util.ArrayList;

/**
 * Shows either a list of gallery images or a list of main items in a horizontal row; ismain
 * decides which list backs it. Comment mode also keeps its items' images as gallery images, for
 * the image viewer a tap opens.
 */
public class HorizontalGalleryAdapter extends RecyclerView.Adapter<HorizontalGalleryAdapter.MyViewHolder> {

    /**
     * Used as the Glide context, to reach AppController for the screen width, and to start the
     * next activities.
     */
    private Activity activity;
    ImageLoader imageLoader;
    ArrayList<ImageGallery>navDrawerItems;
    ArrayList<MainItem>navDrawerItems2;
    String isimage;
    private Context mContext;
    /**
     * Stays 0 for the gallery constructor. Only 1 and 2 switch count and images to
     * navDrawerItems2, and only 1 switches taps to page-type navigation.
     */
    private int ismain=0;
    private boolean isComment;

    /**
     * Gallery mode: navDrawerItems2 stays null and ismain stays 0, so every read goes to
     * navDrawerItems.
     */
    public HorizontalGalleryAdapter(Activity activity, ArrayList<ImageGallery> navDrawerItems){
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
    }

    /**
     * The caller's ismain is stored as given, and navDrawerItems is left null.
     */
    public HorizontalGalleryAdapter(Activity activity, ArrayList<MainItem> navDrawerItems2, int ismain) {
        this.activity = activity;
        this.navDrawerItems2 = navDrawerItems2;
        this.ismain=ismain;
    }

    public HorizontalGalleryAdapter(Activity activity, ArrayList<MainItem> navDrawerItems2, boolean isComment) {
        this.activity = activity;
        this.navDrawerItems2 = navDrawerItems2;
        this.isComment=isComment;
        // Forced to 2 so that count and thumbnails come from navDrawerItems2, while a tap still
        // takes the image-viewer branch.
        this.ismain=2;
        // Built once, with one entry per item in the same order, so a position indexes both lists
        // alike. Items added to navDrawerItems2 later are not copied here.
        this.navDrawerItems = new ArrayList<>();
        for (MainItem item : navDrawerItems2) {
            ImageGallery image = new ImageGallery();
            image.setUrl(item.getImage());
            this.navDrawerItems.add(image);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, realprice, newprice;
        public TextView lesson,totalbuy;
        public ImageView image;
        public Typeface type;
        RelativeLayout thumblayout;
        private RelativeLayout contentlayout;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.thumbnailimg);
            thumblayout=view.findViewById(R.id.thumbnail);
            contentlayout=view.findViewById(R.id.contentlayout);
            cardView=view.findViewById(R.id.cardView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_imagegallery, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        try {
            // The requested image is square at 35% of screen width. For example, a 1080 px screen
            // gives 378 for both width and height.
            int width=(int) (((AppController) activity.getApplication()).getScreenWidth()*0.35);
            int height=(int) (((AppController) activity.getApplication()).getScreenWidth()*0.35);

            // Appended to the image URL, giving for example "?w=378&h=378", so the server is asked
            // for an image at thumbnail size.
            String parameters = "?w=" +width+"&h="+height;

            if (ismain!=1&&ismain!=2) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.defaultimg)
                        .error(R.drawable.defaultimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontTransform();

                // thumbnail(0.8f) first shows the same image at 80% of its size. The same default
                // drawable is shown while loading and on failure.
                Glide.with(activity).load(navDrawerItems.get(position).getUrl()+parameters)
                        .thumbnail(0.8f)
                        .apply(options)
                        .into(holder.image);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.defaultimg)
                        .error(R.drawable.defaultimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontTransform();

                // Modes 1 and 2 take the URL straight from the MainItem, not from the gallery
                // copy.
                Glide.with(activity).load(navDrawerItems2.get(position).getImage()+parameters)
                        .thumbnail(0.8f)
                        .apply(options)
                        .into(holder.image);
            }
        } catch (Exception e) {
            // Any failure while starting the load is only logged, and binding goes on to size the
            // image and set the click listener.
            Log.d("image error", e.getMessage());
        }

        // Comment rows use smaller thumbnails: on a 1080 px screen they are 270 px, against 345 px
        // (1080 × 0.32) otherwise.
        if (isComment){
            holder.image.getLayoutParams().width=(((int) (((AppController) activity.getApplication()).getScreenWidth()*0.25)));
            holder.image.getLayoutParams().height=(((int) (((AppController) activity.getApplication()).getScreenWidth()*0.25)));

        }else {
            holder.image.getLayoutParams().width=(((int) (((AppController) activity.getApplication()).getScreenWidth()*0.32)));
            holder.image.getLayoutParams().height=(((int) (((AppController) activity.getApplication()).getScreenWidth()*0.32)));

        }

        // The listener captures the position from this bind and reads both lists by that index
        // when tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ismain==1){

                    // An item with no page type skips the routing below and opens the detail
                    // screen.
                    if (navDrawerItems2.get(position).getPagetype()!=null){
                        Log.d("accoen",navDrawerItems2.get(position).getPagetype()+"--"+navDrawerItems2.get(position).getParams()+" -- "+navDrawerItems2.get(position).getTitle()+"--"+navDrawerItems2.get(position).getEntity());
                        // compareTo(...)==0 tests for an equal string. "2" opens the list screen,
                        // "1" opens the landing screen with no extras, "0" opens the second home
                        // screen, and any other value opens detail.
                        if (navDrawerItems2.get(position).getPagetype().compareTo("2")==0){

                            Intent intent=new Intent(activity, ListActivity.class);
                            intent.putExtra("actionParams",navDrawerItems2.get(position).getParams());
                            intent.putExtra("contentTitle",navDrawerItems2.get(position).getTitle());
                            intent.putExtra("EntityType",navDrawerItems2.get(position).getEntity());
                            activity.startActivity(intent);

                        }else if (navDrawerItems2.get(position).getPagetype().compareTo("1")==0){

                            Intent intent=new Intent(activity, LandingActivity.class);
                            activity.startActivity(intent);
                        } else if (navDrawerItems2.get(position).getPagetype().compareTo("0")==0){
                            Intent intent=new Intent(activity, SecondHomeActivity.class);
                            intent.putExtra("actionParams",navDrawerItems2.get(position).getParams());
                            intent.putExtra("EntityType",navDrawerItems2.get(position).getEntity());
                            intent.putExtra("EntityId",navDrawerItems2.get(position).getEntityId());
                            intent.putExtra("contentTitle",navDrawerItems2.get(position).getTitle());
                            activity.startActivity(intent);
                        }else {

                            Intent intent=new Intent(activity, DetailActivity.class);
                            intent.putExtra("id",navDrawerItems2.get(position).getId());
                            intent.putExtra("displayType",navDrawerItems2.get(position).getDisplayType());
                            activity.startActivity(intent);
                        }

                    }else {
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("id", navDrawerItems2.get(position).getId());
                        intent.putExtra("displayType", navDrawerItems2.get(position).getDisplayType());
                        activity.startActivity(intent);
                    }

                }else {
                    // The viewer receives the tapped URL, its index as "id", and the whole gallery
                    // list. The list goes as a Serializable extra, because ArrayList is
                    // Serializable.
                    Intent intent = new Intent(activity, CompleteImage.class);
                    intent.putExtra("imgurl", navDrawerItems.get(position).getUrl());
                    intent.putExtra("id", position);
                    intent.putExtra("images", navDrawerItems);
                    activity.startActivity(intent);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // The count must follow the same list that onBindViewHolder reads for each mode.
        if (ismain==1||ismain==2){
            return navDrawerItems2.size();
        }
        return navDrawerItems.size();
    }
}
