/*
 * Feeds a horizontal RecyclerView with titled image cards built from MainItem objects, using one
 * holder type and no trailing extra card. onBindViewHolder loads each image with Glide at a size
 * taken from AppController's screen width, sizes the image and title views from the same width,
 * and attaches a click that opens ListActivity, LandingActivity, SecondHomeActivity or
 * DetailActivity depending on the item's page type. The list is kept by reference and read again
 * on each bind and click.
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
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.DetailActivity;
import hsp.kojaro.view.activity.LandingActivity;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.activity.SecondHomeActivity;

import java.util.ArrayList;

public class HorizontalImageSliderWithTitleAdapter extends RecyclerView.Adapter<HorizontalImageSliderWithTitleAdapter.MyViewHolder> {
    ArrayList<MainItem> navDrawerItems;
    ImageLoader imageLoader;
    String isimage;
    private Context mContext;
    private final Activity activity;
    private String actionPageType;
    private String actionPosition;

    public HorizontalImageSliderWithTitleAdapter(Activity activity, ArrayList<MainItem> navDrawerItems, String actionPageType, String actionPosition) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
        this.actionPageType = actionPageType;
        this.actionPosition = actionPosition;
    }



    /**
     * Holds one card's views; only title, optionalText, image, thumblayout, contentlayout and
     * cardView are looked up, so newprice, realprice and totalbuy are not set here.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,newprice,realprice,totalbuy,optionalText;
        public ImageView image;
        CardView cardView;
        public Typeface type;
        RelativeLayout thumblayout;
        private RelativeLayout contentlayout;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            optionalText = view.findViewById(R.id.optionalText);
            image = view.findViewById(R.id.thumbnailimg);
            thumblayout=view.findViewById(R.id.thumbnail);
            contentlayout=view.findViewById(R.id.contentlayout);
            cardView=view.findViewById(R.id.cardView);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_imagewithtitle, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.title.setText(navDrawerItems.get(position).getTitle());
        // Logs the image URL before the size query is appended to it.
        Log.d("image h", navDrawerItems.get(position).getImage() + " --");
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.defaultimg)
                    .error(R.drawable.defaultimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontTransform();
            // Requests a wider picture than the rated slider: for a 1080-pixel screen this appends
            // ?w=561&h=410, from 1080 × .52 = 561.6 and 1080 × .38 = 410.4 truncated by the int
            // casts.
            String size = "?w=" + (int) (((AppController) activity.getApplication()).getScreenWidth() * .52) + "&h=" + (int) (((AppController) activity.getApplication()).getScreenWidth() * .38);

            // Same Glide options as the rated slider: defaultimg as placeholder and error image,
            // DiskCacheStrategy.ALL, high priority and a thumbnail at 0.8 of the size first.
            Glide.with(activity).load(navDrawerItems.get(position).getImage() + size).
                    thumbnail(0.8f)
                    .apply(requestOptions).
                    into(holder.image);
        } catch (Exception e) {
            // A failure here is only logged, and the card is still sized and bound below.
            Log.d("image error",e.getMessage());

        }
        // The image's LayoutParams object is changed in place for both width and height; with 1080
        // pixels the image is 561 by 410 and the title 550 wide, just inside the picture's width.
        ViewGroup.LayoutParams imgparam = holder.image.getLayoutParams();
        imgparam.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * .52);
        ViewGroup.LayoutParams imgparamheight = holder.image.getLayoutParams();
        imgparamheight.height = (int) (((AppController) activity.getApplication()).getScreenWidth() * .38);
        ViewGroup.LayoutParams inforparam = holder.title.getLayoutParams();
        inforparam.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * .51);
        // Null hides the extra text and any value shows it again, so a reused holder does not keep
        // the previous item's visibility.
        if (navDrawerItems.get(position).getOptionalText() == null) {
            holder.optionalText.setVisibility(View.GONE);
        } else {
            holder.optionalText.setVisibility(View.VISIBLE);
            holder.optionalText.setText(navDrawerItems.get(position).getOptionalText());
        }
        // Unlike the rated slider, the whole card takes the click rather than the content layout.
        // Page type "2" opens ListActivity, "1" opens LandingActivity with no extras, "0" opens
        // SecondHomeActivity, and any other value or null opens DetailActivity with id and display
        // type.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navDrawerItems.get(position).getPagetype() != null) {
                    Log.d("accoen", navDrawerItems.get(position).getPagetype()+"--"+navDrawerItems.get(position).getParams()+" -- "+navDrawerItems.get(position).getTitle()+"--"+navDrawerItems.get(position).getEntity());

                    if (navDrawerItems.get(position).getPagetype().compareTo("2") == 0) {
                        Intent intent = new Intent(activity, ListActivity.class);
                        intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                        intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                        intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                        activity.startActivity(intent);
                    }else if (navDrawerItems.get(position).getPagetype().compareTo("1") == 0) {

                        Intent intent = new Intent(activity, LandingActivity.class);
                        activity.startActivity(intent);
                    }
                    else if (navDrawerItems.get(position).getPagetype().compareTo("0") == 0) {

                        Intent intent = new Intent(activity, SecondHomeActivity.class);
                        intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                        intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                        intent.putExtra("EntityId", navDrawerItems.get(position).getEntityId());
                        intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                        activity.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("id", navDrawerItems.get(position).getId());
                        intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // With no trailing card, the count is exactly the list size.
        return navDrawerItems.size();
    }
}
