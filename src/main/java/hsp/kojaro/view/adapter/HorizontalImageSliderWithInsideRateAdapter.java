/*
 * Binds a list of MainItem entries to fixed-size horizontal cards that show an image, title, star
 * rating, review count, optional text and label. It can also bind one trailing "more" card. The
 * card width and height are computed on every bind as 42% and 55% of the screen width reported by
 * AppController, and the same numbers are sent to the image server in the request URL.
 * getItemCount, getItemViewType and onCreateViewHolder share the moreInList flag: the count grows
 * by one, the extra index gets HEADER_VIEW, and that type gets the lastbutton layout. Tapping an
 * item card opens an activity chosen by the item's pagetype, while tapping the trailing card opens
 * ListActivity for the list's last item.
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
import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.DetailActivity;
import hsp.kojaro.view.activity.LandingActivity;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.activity.SecondHomeActivity;

import java.util.ArrayList;

/**
 * The adapter reads navDrawerItems directly on every bind and click, so changes to that list need
 * a matching notify call before the view asks for positions again.
 */
public class HorizontalImageSliderWithInsideRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private String actionPageType;
    private String actionPosition;
    boolean moreInList = false;
    private Context mContext;
    ArrayList<MainItem> navDrawerItems;
    String isimage;
    ImageLoader imageLoader;

    /**
     * The default type from RecyclerView.Adapter is 0, so 1 keeps the trailing card's view type
     * distinct from the item cards.
     */
    private static final int HEADER_VIEW = 1;

    /**
     * actionPosition must not be null, because compareTo is called on it here; actionPageType is
     * only stored.
     */
    public HorizontalImageSliderWithInsideRateAdapter(Activity activity, ArrayList<MainItem> navDrawerItems,
                                                      String actionPageType, String actionPosition) {

        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
        this.actionPageType = actionPageType;
        this.actionPosition = actionPosition;
        // The extra "more" cell is enabled only when actionPosition is exactly "2".
        this.moreInList = actionPosition.compareTo("2") == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d("pos", actionPosition + " - " + moreInList);

        // HEADER_VIEW is produced only for the index equal to the list size, which exists only
        // when moreInList adds the extra count, so both tests agree.
        if (moreInList && viewType == HEADER_VIEW) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lastbutton, parent, false);
            return new LastViewViewHolder(itemView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_imageinsiderate, parent, false);

            return new MyViewHolder(itemView);

        }
    }

    /**
     * Every visibility branch below sets both GONE and VISIBLE, so a recycled holder never keeps a
     * view state from its previous item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            final MyViewHolder myHolder = (MyViewHolder) holder;

            myHolder.title.setText(navDrawerItems.get(position).getTitle());

            try {

                // The query string carries the card size in pixels, truncated to int; for a
                // 1080-pixel screen this gives 0.42*1080=453.6 and 0.55*1080=594, so the URL ends
                // with "?w=453&h=594".
                String size = "?w=" + (int) (0.42 * ((AppController) activity.getApplication()).getScreenWidth()) + "&h=" + (int) (0.55 * ((AppController) activity.getApplication()).getScreenWidth());

                // The placeholder and error drawable are the same default image, so a failed load
                // looks the same as one still in progress.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.defaultimg)
                        .error(R.drawable.defaultimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontTransform();

                // A thumbnail at 0.8 of the full size is requested alongside the full image and is
                // shown first if it arrives sooner.
                Glide.with(activity)
                        .load(navDrawerItems.get(position).getImage() + size)
                        .thumbnail(0.8f)
                        .apply(options)
                        .into(myHolder.image);

                Log.d("image h1", navDrawerItems.get(position).getImage() + size+" --"+(int) (0.42 * ((AppController) activity.getApplication()).getScreenWidth()));

            } catch (Exception e) {
                Log.d("image error", e.getMessage());
            }

            // params and params2 are the same LayoutParams object of the image, so the width and
            // height are both written onto it in place; the card view gets the same pair of sizes
            // below.
            ViewGroup.LayoutParams params = myHolder.image.getLayoutParams();
            params.width = (int) (0.42 * ((AppController) activity.getApplication()).getScreenWidth());

            ViewGroup.LayoutParams params2 = myHolder.image.getLayoutParams();
            params2.height = (int) (0.55 * ((AppController) activity.getApplication()).getScreenWidth());


            ViewGroup.LayoutParams params3 = myHolder.cardView.getLayoutParams();
            params3.width = (int) (0.42 * ((AppController) activity.getApplication()).getScreenWidth());

            ViewGroup.LayoutParams params4 = myHolder.cardView.getLayoutParams();
            params4.height = (int) (0.55 * ((AppController) activity.getApplication()).getScreenWidth());


            // The bar only displays the rate and does not accept taps.
            myHolder.ratingBar.setmClickable(false);

            // A null rate hides the bar, and a rate shows it again on a recycled holder. The text
            // must parse as a float, or parseFloat throws.
            if (navDrawerItems.get(position).getRate() == null)
                myHolder.ratingBar.setVisibility(View.GONE);
            else {
                myHolder.ratingBar.setVisibility(View.VISIBLE);
                myHolder.ratingBar.setStar(Float.parseFloat(navDrawerItems.get(position).getRate()));
            }

            // The review value is shown followed by a fixed suffix word; a null value hides the
            // text.
            if (navDrawerItems.get(position).getReview() == null)
                myHolder.rateText.setVisibility(View.GONE);
            else {
                myHolder.rateText.setVisibility(View.VISIBLE);
                myHolder.rateText.setText(navDrawerItems.get(position).getReview() + " نظر ");
            }

            // Both null and an empty string count as absent, unlike rate and review, where only
            // null hides the view.
            if (navDrawerItems.get(position).getOptionalText() == null ||
                    navDrawerItems.get(position).getOptionalText().compareTo("") == 0)
                myHolder.optionalText.setVisibility(View.GONE);
            else {
                myHolder.optionalText.setVisibility(View.VISIBLE);
                myHolder.optionalText.setText(navDrawerItems.get(position).getOptionalText());

            }
            // The whole label container is hidden, not just its text, when the label is null or
            // empty.
            if (navDrawerItems.get(position).getLabel() == null ||
                    navDrawerItems.get(position).getLabel().compareTo("") == 0)
                myHolder.labelLayout.setVisibility(View.GONE);
            else {
                myHolder.labelLayout.setVisibility(View.VISIBLE);
                myHolder.labelText.setText(navDrawerItems.get(position).getLabel());

            }
            Log.d("labell", navDrawerItems.get(position).getLabel() + " --");

            // The listener captures the position at bind time and looks the item up again in
            // navDrawerItems when tapped.
            myHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // pagetype "2" opens ListActivity with params, title and entity; "1" opens
                    // LandingActivity with no extras; "0" opens SecondHomeActivity with the entity
                    // id as well. For example, pagetype "5" falls through to DetailActivity.
                    if (navDrawerItems.get(position).getPagetype() != null) {
                        if (navDrawerItems.get(position).getPagetype().compareTo("2") == 0) {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                            intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                            intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                            activity.startActivity(intent);

                        }
                        // Landing page
                        else if (navDrawerItems.get(position).getPagetype().compareTo("1") == 0) {

                            Intent intent = new Intent(activity, LandingActivity.class);
                            activity.startActivity(intent);

                        }
                        // Home page
                        else if (navDrawerItems.get(position).getPagetype().compareTo("0") == 0) {

                            Intent intent = new Intent(activity, SecondHomeActivity.class);
                            intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                            intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                            intent.putExtra("EntityId", navDrawerItems.get(position).getEntityId());
                            intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                            activity.startActivity(intent);

                        } else {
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
        } else if (holder instanceof LastViewViewHolder) {
            // This branch is reached only for the trailing card, which has no item of its own in
            // navDrawerItems.
            final LastViewViewHolder lastHolder = (LastViewViewHolder) holder;

            ViewGroup.LayoutParams params5 = lastHolder.cardview.getLayoutParams();
            params5.width = (int) (0.42 * ((AppController) activity.getApplication()).getScreenWidth());

            ViewGroup.LayoutParams params6 = lastHolder.cardview.getLayoutParams();
            // The trailing card is 53% of the screen width tall, slightly shorter than the 55%
            // used for item cards.
            params6.height = (int) (0.53 * ((AppController) activity.getApplication()).getScreenWidth());


            lastHolder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ListActivity.class);
                    // This cell sits one past the last item; the list opens for that last item.
                    final int position = navDrawerItems.size() - 1;
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("latlng", navDrawerItems.get(position).getLatlng());
                    // Hotel, Restaurant, Attraction and Tour map to EntityType "1" to "4"; any
                    // other display type sends no EntityType extra. displayType must be non-null,
                    // since compareTo is called on it. The list must also be non-empty here, or
                    // the last-index lookup fails.
                    if (navDrawerItems.get(position).getDisplayType().compareTo("Hotel") == 0) {
                        intent.putExtra("EntityType", "1");
                    } else if (navDrawerItems.get(position).getDisplayType().compareTo("Restaurant") == 0) {
                        intent.putExtra("EntityType", "2");

                    } else if (navDrawerItems.get(position).getDisplayType().compareTo("Attraction") == 0) {
                        intent.putExtra("EntityType", "3");

                    } else if (navDrawerItems.get(position).getDisplayType().compareTo("Tour") == 0) {
                        intent.putExtra("EntityType", "4");
                    }

                    activity.startActivity(intent);

                }
            });
        }
    }

    /**
     * Only the index one past the last item is marked; all other positions use the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == navDrawerItems.size()) {
            return HEADER_VIEW;
        }
        return super.getItemViewType(position);
    }

    /**
     * The extra slot is added only when moreInList is set, so without it no position equals the
     * list size.
     */
    @Override
    public int getItemCount() {
        if (moreInList) {
            return navDrawerItems.size() + 1;
        } else {
            return navDrawerItems.size();
        }


    }

    /**
     * Looks up the item card's views once per inflated layout so that binding does no view
     * searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, newprice;
        public ImageView image;
        public Typeface type;
        public TextView labelText;
        public TextView rateText, optionalText;
        RatingBar ratingBar;
        private CardView cardView;
        RelativeLayout thumblayout, labelLayout;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.thumbnailimg);
            thumblayout = view.findViewById(R.id.thumbnail);
            cardView = view.findViewById(R.id.cardView);
            labelLayout = view.findViewById(R.id.labelLayout);
            labelText = view.findViewById(R.id.labelText);

            ratingBar = view.findViewById(R.id.flexibleRatingBar);
            rateText = view.findViewById(R.id.rateText);
            optionalText = view.findViewById(R.id.optionalText);


        }
    }


    /**
     * Holds only the clickable container of the trailing card, which onBindViewHolder resizes and
     * wires to ListActivity.
     */
    public class LastViewViewHolder extends RecyclerView.ViewHolder {
        TextView rateit, rateTxt;
        RelativeLayout cardview;

        public LastViewViewHolder(View view) {
            super(view);

            cardview = view.findViewById(R.id.cardLast);

        }
    }


}
