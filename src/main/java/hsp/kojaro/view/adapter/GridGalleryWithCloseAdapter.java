/*
 * Shows a grid of picked image Uris, each in a square tile with a close button that removes it.
 * onBindViewHolder loads each Uri straight into the ImageView, sizes the tile and the image to 44%
 * of the screen width, and wires the close button. A tap on close removes the entry both from this
 * adapter's list and from the static AddPictureActivity.imageEncodedList at the same index, so the
 * two lists are kept parallel by position. Only one view type exists, so every holder is a
 * MyViewHolder.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.view.activity.AddPictureActivity;

import java.util.ArrayList;

public class GridGalleryWithCloseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, not a copy, so removals here also change the caller's list.
     */
    ArrayList<Uri> navDrawerItems;
    private final Activity activity;
    ImageLoader imageLoader;
    String isimage;
    private Context mContext;
    boolean moreInList = false;

    public GridGalleryWithCloseAdapter(Activity activity, ArrayList<Uri> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("its first", " adaptt");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_imagewithclose, parent, false);
        return new GridGalleryWithCloseAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder hold, final int position) {

        // onCreateViewHolder always builds MyViewHolder and getItemViewType returns the default
        // type, so this check always passes.
        if (hold instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) hold;
            Log.d("image added", navDrawerItems.get(position) + " --");
            try {
                // setImageURI decodes the Uri on the calling thread with no resizing; a failure is
                // only logged, and the tile is still sized and wired.
                holder.image.setImageURI(navDrawerItems.get(position));


            } catch (Exception e) {
                Log.d("image error", e.getMessage());
            }
            // Tile and image get the same size, e.g. a 1080 px screen gives (int) 475.2 = 475 px
            // square; each pair of params is one object, so width and height land on the same
            // params.
            android.view.ViewGroup.LayoutParams params = holder.contentlayout.getLayoutParams();
            params.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.44);
            ViewGroup.LayoutParams params2 = holder.contentlayout.getLayoutParams();
            params2.height = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.44);
            android.view.ViewGroup.LayoutParams params3 = holder.image.getLayoutParams();
            params3.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.44);
            android.view.ViewGroup.LayoutParams params4 = holder.image.getLayoutParams();
            params4.height = (int) (((AppController) activity.getApplication()).getScreenWidth() * 0.44);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from this bind; it is only current because of the full
                    // refresh below.
                    navDrawerItems.remove(position);
                    notifyItemRemoved(position);
                    // The same index is removed from AddPictureActivity.imageEncodedList so it
                    // stays aligned with navDrawerItems.
                    AddPictureActivity.imageEncodedList.remove(position);
                    // A full refresh rebinds every row, which replaces each close listener with
                    // one holding its new position.
                    notifyDataSetChanged();

                }
            });

            holder.contentlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);


    }

    @Override
    public int getItemCount() {
        Log.d("nav size", navDrawerItems.size() + " --");
        return navDrawerItems.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, newprice;
        public TextView rateText, optionalText, distanceText;
        public TextView distanceCard;
        public ImageView image;
        public ImageView close;

        RatingBar ratingBar;
        RelativeLayout thumblayout;
        public Typeface type;
        private RelativeLayout contentlayout;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.thumbnailimg);
            close = view.findViewById(R.id.close);
            contentlayout = view.findViewById(R.id.contentlayout);

        }
    }


}
