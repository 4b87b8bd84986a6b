/*
 * Shows PriceBox offers in recycler_priceitem rows. Each row has the shop title, a
 * thousands-grouped price, its unit and the shop logo loaded by Glide. The logo is sized to a
 * square of 7% of the screen width taken from AppController. Tapping a row hands the shop URL to
 * the system as a view intent, so the shop page opens outside this activity.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.PriceBox;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecyclePriceAdapter extends RecyclerView.Adapter<RecyclePriceAdapter.MyViewHolder>{
    /**
     * Only title, price, currency, the logo and the content layout are looked up in the
     * constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public Typeface type;
        public TextView title;
        public TextView distanceText;
        public TextView rateText;
        public TextView price;
        public TextView optionalText;
        public TextView currency;
        public ImageView thumbnailimg;
        private RelativeLayout contentlayout;
        RelativeLayout thumblayout;
        RatingBar ratingBar;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);

            currency = view.findViewById(R.id.currency);

            thumbnailimg = view.findViewById(R.id.thumbnailimg);
            contentlayout = view.findViewById(R.id.contentlayout);

        }
    }
    ImageLoader imageLoader ;
    private final Activity activity;
    String isimage;

    /**
     * The caller's list is kept by reference and indexed by adapter position, both while binding
     * and when a row is tapped.
     */
    ArrayList<PriceBox> navDrawerItems;

    public RecyclePriceAdapter(Activity activity,ArrayList<PriceBox> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_priceitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(navDrawerItems.get(position).getShopTitle());
        // The price must be a whole number within int range; "2500000" gives "2,500,000". A value
        // such as "2500.5" or an empty string throws NumberFormatException, which nothing here
        // catches.
        String yourFormattedString = new DecimalFormat("#,###,###").format(Integer.parseInt(navDrawerItems.get(position).getPrice()));

        holder.price.setText(yourFormattedString);
        holder.currency.setText(navDrawerItems.get(position).getUnit());
        try {
            Glide
                    .with(activity)
                    .load(navDrawerItems.get(position).getShopLogo())
                    .thumbnail(1.0f)
                    .into(holder.thumbnailimg);
        } catch (Exception e) {
            Log.d("image error", e.getMessage());
        }


        ViewGroup.LayoutParams layoutParams2 = holder.thumbnailimg.getLayoutParams();
        // Both sides use the same factor: on a 1080 px screen the logo is (int) 75.6 = 75 px
        // square. The shared params object is changed in place.
        layoutParams2.height = (int) (((AppController)activity.getApplicationContext()).getScreenWidth()*0.07);
        ViewGroup.LayoutParams layoutParams3 = holder.thumbnailimg.getLayoutParams();
        layoutParams3.width = (int) (((AppController)activity.getApplicationContext()).getScreenWidth()*0.07);

        holder.contentlayout.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // The shop URL is parsed as-is. If no installed app handles it, startActivity
                // throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navDrawerItems.get(position).getShopUrl()));
                activity.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        // Row count is simply the offer list size.
        return navDrawerItems.size();
    }

}
