/*
 * Inflates message_item rows and sets the height of each row's card from the screen width; the
 * title is looked up but never filled in. The row count is fixed at five, so binding never reads
 * the list given to the constructor.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import hsp.kojaro.model.MainItem;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    ImageLoader imageLoader ;
    String isimage;
    private final Activity activity;
    ArrayList<MainItem> navDrawerItems;


    public MessageAdapter(Activity activity, ArrayList<MainItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView optionalText;
        public TextView distanceCard;
        public TextView newprice;
        public TextView distanceText;
        public TextView rateText;

        public Typeface type;
        CardView thumbnaillayout;
        RelativeLayout thumblayout;
        private CardView contentlayout;
        public ImageView image;
        RatingBar ratingBar;
        /**
         * Only title and contentlayout are looked up; the other fields stay null.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            contentlayout = view.findViewById(R.id.contentlayout);



        }
    }


    @Override
    public MessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.MyViewHolder holder, int position) {


        // Card height is 40% of the screen width
        ViewGroup.LayoutParams params = holder.contentlayout.getLayoutParams();
        // The application context must be an AppController, or the cast throws. The int cast
        // truncates: a width of 1079 px gives 431.6, so the height is 431 px.
        params.height = (int) (((AppController)activity.getApplicationContext()).getScreenWidth() * 0.4);

    }
    @Override
    public int getItemCount() {
        // Five rows are reported whatever the size of navDrawerItems.
        return 5;
    }




}
