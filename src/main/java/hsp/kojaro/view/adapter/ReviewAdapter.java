/*
 * Shows Review entries in review_item cards. Each card has the reviewer name, body, date, a star
 * rating parsed from a string and an avatar loaded by Glide. The constructor also takes summary
 * data: review counts, rate text, count, image URL, title, id and display type. The adapter never
 * displays that data but forwards it, with the tapped position, to AllReviewsActivity when any
 * comment card is tapped. Every card therefore opens the same full review screen, differing only
 * in the position extra.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.Review;
import hsp.kojaro.model.ReviewCount;
import hsp.kojaro.view.activity.AllReviewsActivity;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder>{
    /**
     * Finds the card's views once; each later bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public Typeface type;
        public TextView title;
        public TextView comment;
        public TextView date;
        public CircleImageView image;
        RecyclerView recyclerView;
         RatingBar ratingBar;
         CardView commentCard;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.user);
            comment = view.findViewById(R.id.comment);
            date = view.findViewById(R.id.date);
            image = view.findViewById(R.id.userimg);
            ratingBar  = view.findViewById(R.id.ratingBar);
            commentCard  = view.findViewById(R.id.comment_card);

        }
    }
    ImageLoader imageLoader ;
    private final Activity activity;
    String isimage;
    /**
     * Rebuilt from preferences on every bind, so a changed image prefix is picked up by the next
     * card bound.
     */
    private String imagePrefix;
    /**
     * Sent as a serializable extra, so every ReviewCount in it must itself be serializable for the
     * intent to be written.
     */
    private  ArrayList<ReviewCount>reviewCounts;
    private String rateTxt;
    private String countnum;
    private  String imageUrl;
    private  String titleText;
    private  String id;
    private  String displayType;


    ArrayList<Review> navDrawerItems;

    public ReviewAdapter(Activity activity, ArrayList<Review>navDrawerItems,ArrayList<ReviewCount> reviewCounts,String rateTxt,String countnum,String imageUrl,String titleText,String id,String displayType) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
        this.reviewCounts = reviewCounts;
        this.rateTxt = rateTxt;
        this.countnum = countnum;
        this.imageUrl = imageUrl;
        this.titleText = titleText;
        this.id = id;
        this.displayType = displayType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Avatar URLs are the stored prefix, then "/Avatars/", then the review's avatar path. A
        // prefix "P" and path "a.jpg" give "P/Avatars/a.jpg".
        imagePrefix = AppController.getInstance().getPrefManger().getImagePrefix()+"/Avatars/";
        holder.title.setText(navDrawerItems.get(position).getTitle());
        holder.comment.setText(navDrawerItems.get(position).getBody());
        holder.date.setText(navDrawerItems.get(position).getCreateDate());
        // The user's rating must be a numeric string; anything else throws NumberFormatException
        // before the avatar is requested.
        holder.ratingBar.setStar(Float.parseFloat(navDrawerItems.get(position).getUserReviewRating()));
        // Makes the bar display-only, so a tap cannot change a shown review's stars.
        holder.ratingBar.setmClickable(false);
        try {
            Glide
                    .with(activity)
                    .load(imagePrefix + navDrawerItems.get(position).getAvatarPath())
                    .thumbnail(0.7f)
                    .into(holder.image);
        } catch (Exception e) {
            Log.d("image error", e.getMessage());
        }

        holder.commentCard.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllReviewsActivity.class);
                intent.putExtra("arraylist", reviewCounts);
                intent.putExtra("rateTxt", rateTxt);
                intent.putExtra("countnum", countnum);
                intent.putExtra("imageUrl", imageUrl);
                intent.putExtra("titleText", titleText);
                // Uses the position captured when this card was bound, not one recomputed at tap
                // time.
                intent.putExtra("position",position);
                intent.putExtra("id", id);
                intent.putExtra("displayType", displayType);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per review in the list passed to the constructor.
        return navDrawerItems.size();
    }

}
