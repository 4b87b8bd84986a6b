/*
 * Binds a list of Hotel entries into rows with a title and a remote thumbnail. Each bind loads the
 * image through Glide, using a placeholder and an error image. It then sizes the row and the image
 * from the screen width held by the AppController application. The row gets a fixed height, and
 * the image is a smaller square.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import hsp.kojaro.model.Hotel;

import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.MyViewHolder> {

    ArrayList<Hotel> navDrawerItems;
    ImageLoader imageLoader;
    String isimage;
    private final Activity activity;
    public HotelListAdapter(Activity context, ArrayList<Hotel> navDrawerItems) {
        this.activity=context;
        this.navDrawerItems = navDrawerItems;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotel_recycler_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Holds the row's title, content text, thumbnail and content container, looked up once per
     * holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,content,newprice,realprice,totalbuy;
        public Typeface type;
        public ImageView image;
        RelativeLayout contentlayout;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            image = view.findViewById(R.id.thumbnailimg);
            contentlayout = view.findViewById(R.id.contentlayout);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(navDrawerItems.get(position).getTitle());
        try{
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.defaultimg)
                    .error(R.drawable.defaultimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontTransform();
            // The stored URL is loaded as is, with no size query, and thumbnail(0.8f) first shows
            // a preview at 80% of the target size.
            Glide.with(activity).load(navDrawerItems.get(position).getImage()).thumbnail(0.8f).apply(myOptions).into(holder.image);
        }catch (Exception e){
            // A failed request setup is only logged, so the row is still sized below.
            Log.d("image error" ,e.getMessage());
        }
        // The example uses a 1080-pixel-wide screen. The row is 0.3 × 1080 = 324 pixels tall, and
        // the image is 0.27 × 1080 = 291.6, truncated to a 291-pixel square; params2 and params3
        // are the same object.
        ViewGroup.LayoutParams params=holder.contentlayout.getLayoutParams();
        params.height=(int) (0.3 * ((AppController)activity.getApplicationContext()).getScreenWidth());

        ViewGroup.LayoutParams params2=holder.image.getLayoutParams();
        params2.width=(int) (0.27 * ((AppController)activity.getApplicationContext()).getScreenWidth());
        ViewGroup.LayoutParams params3=holder.image.getLayoutParams();
        params3.height=(int) (0.27 * ((AppController)activity.getApplicationContext()).getScreenWidth());

        holder.contentlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });




    }
    @Override
    public int getItemCount() {
        return navDrawerItems.size();
    }

}
