/*
 * Feeds a horizontal RecyclerView with MainItem cards that show an image, title, star rating and
 * optional distance, review and extra text, each sized as a fraction of the screen width reported
 * by AppController. When moreInList is set, the adapter reports one extra position after the list.
 * getItemViewType marks that position with HEADER_VIEW, onCreateViewHolder inflates the lastbutton
 * layout for it, and onBindViewHolder gives it a click that opens ListActivity for the last item's
 * entity type. Ordinary cards open a different activity depending on the item's page type. The
 * item list is kept by reference and read again on each bind and click.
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

public class HorizontalImageSliderWithRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned only for the trailing more card; ordinary cards get RecyclerView's
     * default type 0 from super.getItemViewType.
     */
    private final static int HEADER_VIEW = 1;
    ArrayList<MainItem> navDrawerItems;
    ImageLoader imageLoader;
    String isimage;
    private Context mContext;
    private final Activity activity;
    private String actionPageType;
    private String actionPosition;
    /**
     * Decides both whether getItemCount adds one slot and whether onCreateViewHolder can build a
     * LastViewViewHolder.
     */
    boolean moreInList = false;

    /**
     * Only an actionPosition of "2" turns on the trailing "more" card; it must not be null with
     * this constructor.
     */
    public HorizontalImageSliderWithRateAdapter(Activity activity, ArrayList<MainItem> navDrawerItems, String actionPageType, String actionPosition) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
        this.actionPageType = actionPageType;
        this.actionPosition = actionPosition;
        this.moreInList = actionPosition.compareTo("2") == 0;
    }

    /**
     * Lets the caller set the more card directly; actionPageType and actionPosition are left unset
     * by this constructor.
     */
    public HorizontalImageSliderWithRateAdapter(Activity activity, ArrayList<MainItem> navDrawerItems, boolean moreInList) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
        this.moreInList = moreInList;
    }

    /**
     * Holds the views of one rated card; distanceCard and distanceText are separate TextViews, fed
     * by the item's distance value and distance text respectively.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, rateText, distanceText, optionalText, distanceCard, newprice;
        public ImageView image;
        CardView cardView;
        public Typeface type;
        RatingBar ratingBar;
        RelativeLayout thumblayout;
        private RelativeLayout contentlayout;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            rateText = view.findViewById(R.id.rateText);
            distanceCard = view.findViewById(R.id.distancecard);
            distanceText = view.findViewById(R.id.distanceText);
            optionalText = view.findViewById(R.id.optionalText);
            image = view.findViewById(R.id.thumbnailimg);
            cardView = view.findViewById(R.id.cardView);
            thumblayout = view.findViewById(R.id.thumbnail);
            contentlayout = view.findViewById(R.id.contentlayout);
            ratingBar = view.findViewById(R.id.flexibleRatingBar);
        }
    }

    /**
     * Holder for the trailing more card; only cardview is looked up, from R.id.cardLast, and it is
     * the view that gets sized and clicked.
     */
    public class LastViewViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardview;
        TextView rateit, rateTxt;

        public LastViewViewHolder(View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.cardLast);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Without moreInList the view type is ignored and every holder is a rated card, because
        // getItemCount never reaches the position that getItemViewType marks.
        if (moreInList) {
            switch (viewType) {
                case HEADER_VIEW:
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lastbutton, parent, false);

                    return new LastViewViewHolder(v);
                default:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_imagewithrate, parent, false);

                    return new MyViewHolder(view);
            }


        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_imagewithrate, parent, false);

            return new MyViewHolder(view);
        }


    }

    // The position right after the last item holds the "more" button
    @Override
    public int getItemViewType(int position) {
        if (position == navDrawerItems.size()) {
            return HEADER_VIEW;
        }

        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The two holder types are told apart by instanceof, so each branch only touches views
        // that its own layout provides.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            viewHolder.title.setText(navDrawerItems.get(position).getTitle());
            try {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.defaultimg)
                        .error(R.drawable.defaultimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontTransform();
                // Appends the card's pixel size to the image URL as a query string; with a screen
                // width of 1080 this gives ?w=453&h=378, from 453.6 and 378.0 truncated by the int
                // casts.
                String size = "?w=" + (int) (((AppController) activity.getApplication()).getScreenWidth() * .42) + "&h=" + (int) (((AppController) activity.getApplication()).getScreenWidth() * .35);

                // Glide shows defaultimg while loading and on failure, caches on disk with
                // DiskCacheStrategy.ALL, and first draws a thumbnail at 0.8 of the requested size.
                Glide.with(activity).load(navDrawerItems.get(position).getImage() + size).
                        thumbnail(0.8f)
                        .apply(requestOptions).
                        into(viewHolder.image);

            } catch (Exception e) {
                // Any exception while building or starting the load is only logged; the rest of
                // the card is still sized and bound.
                Log.d("image error", e.getMessage());
            }


            // Sizes are written into the views' existing LayoutParams objects; for a 1080-pixel
            // screen the content area is 464 wide and the image 453 by 378, so the content is
            // slightly wider than the picture.
            ViewGroup.LayoutParams contentparam = viewHolder.contentlayout.getLayoutParams();
            contentparam.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * .43);
            ViewGroup.LayoutParams imgparam = viewHolder.image.getLayoutParams();
            imgparam.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * .42);
            // This is the same object as imgparam, so the width and height both end up on the
            // image's one LayoutParams.
            ViewGroup.LayoutParams imgparamheight = viewHolder.image.getLayoutParams();
            imgparamheight.height = (int) (((AppController) activity.getApplication()).getScreenWidth() * .35);
            ViewGroup.LayoutParams inforparam = viewHolder.title.getLayoutParams();
            inforparam.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * .42);
            viewHolder.ratingBar.setmClickable(false);

            // A null rate hides the bar, and a rate shows it again on a recycled holder. The rate
            // string must parse as a float, or a NumberFormatException is thrown.
            if (navDrawerItems.get(position).getRate() == null) {

                viewHolder.ratingBar.setVisibility(View.GONE);
            } else {
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setStar(Float.parseFloat(navDrawerItems.get(position).getRate()));
            }
            // Each optional field below follows the same rule as the rate: null hides its view and
            // any value shows it again, which matters because holders are reused across positions.
            if (navDrawerItems.get(position).getDistanceText() == null) {

                viewHolder.distanceText.setVisibility(View.GONE);
            } else {
                viewHolder.distanceText.setVisibility(View.VISIBLE);
                viewHolder.distanceText.setText(navDrawerItems.get(position).getDistanceText());
            }
            if (navDrawerItems.get(position).getDistanceValue() == null) {

                viewHolder.distanceCard.setVisibility(View.GONE);
            } else {
                viewHolder.distanceCard.setVisibility(View.VISIBLE);
                viewHolder.distanceCard.setText(navDrawerItems.get(position).getDistanceValue());
            }


            if (navDrawerItems.get(position).getReview() == null) {

                viewHolder.rateText.setVisibility(View.GONE);
            } else {
                viewHolder.rateText.setVisibility(View.VISIBLE);
                // The review value is shown followed by a fixed label.
                viewHolder.rateText.setText(navDrawerItems.get(position).getReview() + " نظر ");
            }
            if (navDrawerItems.get(position).getOptionalText() == null) {

                viewHolder.optionalText.setVisibility(View.GONE);
            } else {
                viewHolder.optionalText.setVisibility(View.VISIBLE);
                viewHolder.optionalText.setText(navDrawerItems.get(position).getOptionalText());
            }


            // The click reads the item at the position bound here and routes on its page type: "2"
            // opens ListActivity with params, title and entity, "1" opens LandingActivity with no
            // extras, "0" opens SecondHomeActivity with params, entity, entity id and title, and
            // any other value opens DetailActivity with id and display type.
            viewHolder.contentlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (navDrawerItems.get(position).getPagetype() != null) {
                        if (navDrawerItems.get(position).getPagetype().compareTo("2") == 0) {
                            Intent intent = new Intent(activity, ListActivity.class);
                            intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                            intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                            intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                            activity.startActivity(intent);
                        } else if (navDrawerItems.get(position).getPagetype().compareTo("1") == 0) {

                            Intent intent = new Intent(activity, LandingActivity.class);
                            activity.startActivity(intent);
                        } else if (navDrawerItems.get(position).getPagetype().compareTo("0") == 0) {

                            Intent intent = new Intent(activity, SecondHomeActivity.class);
                            intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                            intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                            intent.putExtra("EntityId", navDrawerItems.get(position).getEntityId());
                            intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, DetailActivity.class);
                            Log.d("iddd", navDrawerItems.get(position).getId() + " - " + navDrawerItems.get(position).getDisplayType());
                            intent.putExtra("id", navDrawerItems.get(position).getId());
                            intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                            activity.startActivity(intent);
                        }
                    } else {
                        // A null page type also goes to DetailActivity, with the same two extras
                        // as the fallback above.
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("id", navDrawerItems.get(position).getId());
                        intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                        activity.startActivity(intent);
                    }


                }
            });

        } else if (holder instanceof LastViewViewHolder) {
            // With a 1080-pixel screen the more card becomes 464 wide and 410 high, its width
            // matching the .43 content area of the rated cards.
            LastViewViewHolder viewHolder = (LastViewViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = viewHolder.cardview.getLayoutParams();
            layoutParams.width = (int) (((AppController) activity.getApplication()).getScreenWidth() * .43);
            ViewGroup.LayoutParams layoutParamsh = viewHolder.cardview.getLayoutParams();
            layoutParamsh.height = (int) (((AppController) activity.getApplication()).getScreenWidth() * .38);
            viewHolder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ListActivity.class);
                    // This card sits one past the last item; the list opens for that last item.
                    final int position = navDrawerItems.size() - 1;
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("latlng", navDrawerItems.get(position).getLatlng());
                    // Maps the last item's display type to an EntityType code from 1 to 4, and any
                    // other display type starts ListActivity without EntityType; this needs at
                    // least one item in the list and a non-null display type.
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

    @Override
    public int getItemCount() {
        // For example, five items with moreInList give six positions: 0 to 4 for cards and 5 for
        // the more card.
        if (moreInList) {
            return navDrawerItems.size() + 1;
        } else {
            return navDrawerItems.size();

        }
    }

}
