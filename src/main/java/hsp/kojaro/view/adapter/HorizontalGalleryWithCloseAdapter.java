/*
 * Shows the chosen image URIs in a horizontal row, each with a close button, followed by one extra
 * cell that opens an image picker. getItemCount adds one slot. getItemViewType marks that last
 * slot as HEADER_VIEW, so onCreateViewHolder inflates the add-button layout for it and the image
 * layout for every other slot. A close tap removes the image at the same index from this list and
 * from RateReviewActivity.imageEncodedList, so the two lists must stay index-aligned. The picker
 * reports back to the activity under RateReviewActivity.REQUEST_CODE.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.Glide4Engine;
import hsp.kojaro.view.activity.RateReviewActivity;

import java.util.ArrayList;

public class HorizontalGalleryWithCloseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    ImageLoader imageLoader;
    ArrayList<Uri>navDrawerItems;
    String isimage;
    /**
     * It differs from the default type 0 that super.getItemViewType returns for image cells, so
     * the two kinds of cell never share a holder.
     */
    private static final int HEADER_VIEW = 1;
    private Context mContext;
    boolean moreInList=false;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, newprice,rateText,distanceText,optionalText;
        RatingBar ratingBar;
        public TextView distanceCard;
        public ImageView image,close;
        public Typeface type;
        RelativeLayout thumblayout;
        private RelativeLayout contentlayout;
        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.thumbnailimg);
            close=view.findViewById(R.id.close);
            contentlayout=view.findViewById(R.id.contentlayout);
        }
    }

    public class LastViewViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentlayout;
        TextView rateTxt,rateit;
        public LastViewViewHolder(View view) {
            super(view);
            contentlayout=view.findViewById(R.id.contentlayout);

        }
    }
    /**
     * The list is held by reference, so removals made through the close button also change the
     * caller's list.
     */
    public HorizontalGalleryWithCloseAdapter(Activity activity, ArrayList<Uri> navDrawerItems){
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d("its first"," adaptt");
        // Only the slot after the last image gets this type, so at most one add-button cell
        // exists.
        if (viewType == HEADER_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lastaddbutton, parent, false);
            return new LastViewViewHolder(v);
        }

        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_imagewithclose, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's class, fixed by the view type, decides which kind of cell is bound.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder= (MyViewHolder)holder;

            Log.d("image added", navDrawerItems.get(position) + " --");
            try {
                // setImageURI decodes the image straight from the URI. A failure is only logged,
                // and the cell is still sized and wired up.
                myViewHolder.image.setImageURI(navDrawerItems.get(position));
            } catch (Exception e) {
                Log.d("image error", e.getMessage());
            }

            // The container and the image are both 31% of screen width: 334 px on a 1080 px screen
            // (1080 × 0.31 = 334.8, truncated).
            myViewHolder.contentlayout.getLayoutParams().width = (((int) (((AppController) activity.getApplication()).getScreenWidth() * 0.31)));
            myViewHolder.contentlayout.getLayoutParams().height = (((int) (((AppController) activity.getApplication()).getScreenWidth() * 0.31)));

            myViewHolder.image.getLayoutParams().width = (((int) (((AppController) activity.getApplication()).getScreenWidth() * 0.31)));
            myViewHolder.image.getLayoutParams().height = (((int) (((AppController) activity.getApplication()).getScreenWidth() * 0.31)));

            myViewHolder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured at bind time and animates its
                    // removal. Then the same index is removed from the activity's encoded list,
                    // and a full refresh rebinds every cell so that each listener captures its new
                    // position.
                    navDrawerItems.remove(position);
                    notifyItemRemoved(position);
                    RateReviewActivity.imageEncodedList.remove(position);
                    notifyDataSetChanged();
                }
            });


            myViewHolder.contentlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else if (holder instanceof LastViewViewHolder) {
            LastViewViewHolder myViewHolder= (LastViewViewHolder)holder;

            // The add button is a little smaller than the image cells: 29%, or 313 px on a 1080 px
            // screen.
            myViewHolder.contentlayout.getLayoutParams().width = (((int) (((AppController) activity.getApplication()).getScreenWidth() * 0.29)));
            myViewHolder.contentlayout.getLayoutParams().height = (((int) (((AppController) activity.getApplication()).getScreenWidth() * 0.29)));


            myViewHolder.contentlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens Matisse for images only, with numbered selection, up to five picks, no
                    // orientation lock, and Glide4Engine thumbnails at 85% scale. The result goes
                    // to the activity under RateReviewActivity.REQUEST_CODE.
                    Matisse.from(activity)
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .maxSelectable(5)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())
                            .forResult(RateReviewActivity.REQUEST_CODE);

                }
            });

        }
    }

    // the slot after the last image holds the add-image button
    private boolean isHeader(int position){

        // With an empty list, position 0 is the add button, so the row always offers it.
        return position==navDrawerItems.size();
    }
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return HEADER_VIEW;
        }
        return super.getItemViewType(position);
    }
    @Override
    public int getItemCount() {
        Log.d("nav size", navDrawerItems.size() +" --");
        // The extra slot is the add button, so an empty list still reports one item.
        return navDrawerItems.size()+1;
    }
}
