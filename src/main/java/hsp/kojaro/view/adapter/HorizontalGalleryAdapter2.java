/*
 * Inflates the same gallery row layout and sizes each thumbnail to 32% of screen width, for a
 * fixed count of rows. Binding logs the string at each position and sets an empty click handler on
 * the content area; it loads no image.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Context;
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

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;

import java.util.ArrayList;

public class HorizontalGalleryAdapter2 extends RecyclerView.Adapter<HorizontalGalleryAdapter2.MyViewHolder> {

    private final Activity activity;
    ImageLoader imageLoader;
    ArrayList<String>navDrawerItems;
    String isimage;
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, realprice, newprice;
        public TextView lesson,totalbuy;
        public ImageView image;
        public Typeface type;
        RelativeLayout thumblayout;
        private RelativeLayout contentlayout;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.thumbnailimg);
            thumblayout=view.findViewById(R.id.thumbnail);
            contentlayout=view.findViewById(R.id.contentlayout);
        }
    }

    /**
     * The list is kept by reference. Binding only reads it, to log each entry.
     */
    public HorizontalGalleryAdapter2(Activity activity, ArrayList<String> navDrawerItems){
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_imagegallery, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.d("image added",navDrawerItems.get(position)+" --");

        // For example, a 720 px screen gives a 230 × 230 thumbnail (720 × 0.32 = 230.4,
        // truncated).
        holder.image.getLayoutParams().width=(((int) (((AppController) activity.getApplication()).getScreenWidth()*0.32)));
        holder.image.getLayoutParams().height=(((int) (((AppController) activity.getApplication()).getScreenWidth()*0.32)));
        holder.contentlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is six, whatever the size of navDrawerItems, so binding reads positions 0 to
        // 5.
        return 6;
    }
}
