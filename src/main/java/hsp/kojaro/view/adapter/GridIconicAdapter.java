/*
 * Shows Category names as small tiles laid out four to a row. onCreateViewHolder inflates
 * iconic_item and sets each row's width from the parent's width. onBindViewHolder sets the name
 * and then sets the tile and the icon to fixed fractions of the screen width taken from
 * AppController.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.Category;

import java.util.ArrayList;

public class GridIconicAdapter extends RecyclerView.Adapter<GridIconicAdapter.MyViewHolder> {

    ArrayList<Category> navDrawerItems;
    private final Activity activity;
    ImageLoader imageLoader;
    String isimage;

    public GridIconicAdapter(Activity activity, ArrayList<Category> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.iconic_item, parent, false);

        // four items per row, minus horizontal margins
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

        // For example, a 1080 px parent with 8 px margins on each side gives 1080 / 4 - 8 - 8 =
        // 254 px; this needs the parent to be measured already, or getWidth() returns 0.
        layoutParams.width = parent.getWidth() / 4 - layoutParams.leftMargin - layoutParams.rightMargin;
        itemView.setLayoutParams(layoutParams);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        try {
            // A failure while setting the name is dropped, so binding continues with sizing.
            holder.title.setText(navDrawerItems.get(position).getName());
        } catch (Exception e) {

        }

        // The card is made 22% of screen width square, e.g. (int) 237.6 = 237 px on a 1080 px
        // screen, and the card's size is set again on each bind.
        android.view.ViewGroup.LayoutParams params = holder.cardview.getLayoutParams();
        params.width = (int) (((AppController) activity.getApplicationContext()).getScreenWidth() * 0.22);
        android.view.ViewGroup.LayoutParams params2 = holder.cardview.getLayoutParams();
        params2.height = (int) (((AppController) activity.getApplicationContext()).getScreenWidth() * 0.22);
        // The icon is 8% of screen width square, e.g. (int) 86.4 = 86 px on a 1080 px screen.
        android.view.ViewGroup.LayoutParams params3 = holder.image.getLayoutParams();
        params3.width = (int) (((AppController) activity.getApplicationContext()).getScreenWidth() * 0.08);
        android.view.ViewGroup.LayoutParams params4 = holder.image.getLayoutParams();
        params4.height = (int) (((AppController) activity.getApplicationContext()).getScreenWidth() * 0.08);

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return navDrawerItems.size();
    }


    /**
     * The constructor fills only title, image and cardview; the other fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, realprice, newprice, lesson, totalbuy;
        public ImageView image;
        RelativeLayout thumblayout;
        public Typeface type;
        private LinearLayout cardview;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.thumbnailimg);


            cardview = view.findViewById(R.id.cardView);
        }
    }


}
