/*
 * Binds a list of MainItem entries to recycler_item cards. Each card gets a title, a thumbnail
 * that Glide fetches with a size query appended, and several optional rows; each row is hidden
 * when its source field is null. Card and image sizes come from AppController's screen width: the
 * content area is 0.41 of it and the image is a square of 0.32. Two click listeners, one on the
 * content area and one on the thumbnail, read the item's page-type code. They open a list,
 * landing, second-home or detail activity and pass item fields as intent extras. A static helper
 * works out a column count from the screen width.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.MyViewHolder>{
    /**
     * Finds each view of one card once, in the constructor, so every later bind of this recycled
     * holder reuses these references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public Typeface type;
        public TextView title;
        public TextView distanceText;
        public TextView rateText;
public TextView distanceCard;
        public TextView priceText;
        public TextView optionalText;
        public TextView newprice;
        public ImageView image;
        private RelativeLayout contentlayout;
        private RelativeLayout distancelayout;
        private RelativeLayout pricelayout;
        private RelativeLayout textlayout;
        CardView thumbnaillayout;
        RelativeLayout thumblayout;
        RatingBar ratingBar;
        /**
         * Two rating widgets live on one card: the library bar shows the item's rate and the
         * platform bar shows the hotel class.
         */
        android.widget.RatingBar starRatingBar;
        RecyclerView recyclerTags;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            rateText = view.findViewById(R.id.rateText);
            distanceCard = view.findViewById(R.id.distancecard);
            distanceText = view.findViewById(R.id.distanceText);
            optionalText = view.findViewById(R.id.optionalText);
            priceText = view.findViewById(R.id.priceText);
            thumbnaillayout = view.findViewById(R.id.thumbnaillayout);
            image = view.findViewById(R.id.thumbnailimg);
            distancelayout = view.findViewById(R.id.distancelayout);
            textlayout = view.findViewById(R.id.textlayout);
            thumblayout = view.findViewById(R.id.thumbnail);
            contentlayout = view.findViewById(R.id.contentlayout);
            pricelayout = view.findViewById(R.id.pricelayout);
            ratingBar  = view.findViewById(R.id.flexibleRatingBar);
            starRatingBar  = view.findViewById(R.id.ratingBar);
            recyclerTags = view.findViewById(R.id.recycler_view);

        }
    }
    ImageLoader imageLoader ;
    private final Activity activity;
    private TagAdapter tagAdapter;
    String isimage;
    DecimalFormat formatter;
    /**
     * Converts the screen width from pixels to dp and truncates it to whole 82 dp columns. For
     * example, 1080 px at density 3.0 is 360 dp, and 360 / 82 = 4.39 gives 4.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int columnWidth = 82;
        return (int) (dpWidth / columnWidth);
    }

    /**
     * The caller's list itself, not a copy. Binding and both click listeners index it by adapter
     * position.
     */
    ArrayList<MainItem> navDrawerItems;

    /**
     * Only stores the activity and the list; nothing is bound until RecyclerView asks for holders.
     */
    public RecycleAdapter(Activity activity,ArrayList<MainItem> navDrawerItems) {
        this.activity = activity;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Overwritten on every bind that has a price, so between binds it holds only the last
     * formatted price.
     */
    private String yourFormattedString;
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(navDrawerItems.get(position).getTitle());
        try {
            // ask the image server for a copy sized to the thumbnail
            int requestwidth = (int) ((((AppController)activity.getApplication()).getScreenWidth())*0.32);
            // With a 1080 px screen both sides are (int) 345.6 = 345, so the suffix becomes
            // "?w=345&h=345". It is appended after a "?", so the stored image URL must carry no
            // query of its own.
            int requestheight = (int) ((((AppController)activity.getApplication()).getScreenWidth())*0.32);
            String formattedstringurl = "?w="+requestwidth+"&h="+requestheight;

            // The default image shows while loading and also replaces a failed load.
            // DiskCacheStrategy.ALL keeps both the source and the resized result on disk.
            final RequestOptions glideOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.defaultimg)
                    .error(R.drawable.defaultimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)

                    .dontTransform();
            // thumbnail(0.8f) first loads the same image at 80% of the target size, so something
            // appears before the full request finishes.
            Glide.with(activity).load(navDrawerItems.get(position).getImage()+formattedstringurl).thumbnail(0.8f).apply(glideOptions).into(holder.image);
        } catch (Exception e) {
            // A failed load setup is only logged; the rest of the card still binds.
            Log.d("image error", e.getMessage());
        }

        ViewGroup.LayoutParams layoutParams = holder.contentlayout.getLayoutParams();
        // The existing params object is changed in place. On a 1080 px screen the content height
        // becomes 442 px.
        layoutParams.height = (int) (((AppController)activity.getApplicationContext()).getScreenWidth()*0.41);

        ViewGroup.LayoutParams layoutParams1 = holder.image.getLayoutParams();
        // layoutParams1 and layoutParams2 are the same object, so together these lines set the
        // image to a 0.32 square. That matches the size requested from the server above.
        layoutParams1.width = (int) (((AppController)activity.getApplicationContext()).getScreenWidth()*0.32);
        ViewGroup.LayoutParams layoutParams2 = holder.image.getLayoutParams();
        layoutParams2.height = (int) (((AppController)activity.getApplicationContext()).getScreenWidth()*0.32);
        // Makes the bar display-only, so a tap on it cannot change the shown rate.
        holder.ratingBar.setmClickable(false);
        // The rate arrives as a string and must parse as a float. A non-numeric value throws
        // NumberFormatException, which nothing here catches.
        if(navDrawerItems.get(position).getRate() == null){
            holder.ratingBar.setVisibility(View.GONE);
        }else{
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setStar(Float.parseFloat(navDrawerItems.get(position).getRate()));
        }
        // Hotel class uses the platform rating bar and is parsed the same way, so it must also be
        // numeric when present.
        if(navDrawerItems.get(position).getHotelClass() == null){
            holder.starRatingBar.setVisibility(View.GONE);
        }else{
            holder.starRatingBar.setVisibility(View.VISIBLE);
            holder.starRatingBar.setRating(Float.parseFloat(navDrawerItems.get(position).getHotelClass()));
        }


        // A null distance text hides the whole distance layout, not just the text view.
        if(navDrawerItems.get(position).getDistanceText() == null){
            holder.distancelayout.setVisibility(View.GONE);
        }else{
            holder.distancelayout.setVisibility(View.VISIBLE);

        holder.distanceText.setText(navDrawerItems.get(position).getDistanceText());}
        if(navDrawerItems.get(position).getSinglePrice() == null){
            holder.pricelayout.setVisibility(View.GONE);
        }else{
            holder.pricelayout.setVisibility(View.VISIBLE);
            // The price string is parsed as a double and grouped by thousands with no decimals.
            // For example, "1250000" gives "1,250,000" and "1250000.6" rounds to "1,250,001". The
            // fixed prefix and the item's currency are then added around it.
            yourFormattedString = new DecimalFormat("#,###,###").format(Double.parseDouble(navDrawerItems.get(position).getSinglePrice()));
            holder.priceText.setText("قیمت از "+yourFormattedString +" "+navDrawerItems.get(position).getSingleCurrency());
        }
        // The distance value goes to its own card, independent of the distance text row above.
        if(navDrawerItems.get(position).getDistanceValue() == null){
            holder.distanceCard.setVisibility(View.GONE);
        }else{
            holder.distanceCard.setVisibility(View.VISIBLE);
            holder.distanceCard.setText(navDrawerItems.get(position).getDistanceValue());
        }
        if(navDrawerItems.get(position).getReview() == null){
            holder.rateText.setVisibility(View.GONE);
        }else{
            holder.rateText.setVisibility(View.VISIBLE);
            // The review count is shown with a fixed suffix and is not parsed, so any non-null
            // string is accepted.
            holder.rateText.setText(navDrawerItems.get(position).getReview() + " نظر ");
        }
        // Builds the optional line from an optional price-range symbol followed by tag names.
        String priceString = "";
        StringBuilder stringBuilder = new StringBuilder();
        // With neither tags nor a price range, the layout is hidden. optionalText still receives
        // the item's own optional text.
        if(navDrawerItems.get(position).getTags() == null && navDrawerItems.get(position).getPriceRange() == null){
            holder.textlayout.setVisibility(View.GONE);
            holder.optionalText.setText(navDrawerItems.get(position).getOptionalText());
        }else{
            if(navDrawerItems.get(position).getPriceRange() != null){
                // The ", " separator after the symbols is added only when a non-empty tag list
                // follows. For example, range "3" with tags [Cafe] gives "$$$, Cafe".
                if(navDrawerItems.get(position).getTags() != null && navDrawerItems.get(position).getTags().size()> 0){
                    if(navDrawerItems.get(position).getPriceRange().compareTo("0") != 0){
                        if(navDrawerItems.get(position).getPriceRange().compareTo("1") == 0){
                            priceString  = "$"+", ";
                        }else if(navDrawerItems.get(position).getPriceRange().compareTo("2") == 0){
                            priceString  = "$$"+", ";
                        }else if(navDrawerItems.get(position).getPriceRange().compareTo("3") == 0){
                            priceString  = "$$$"+", ";
                        }else if(navDrawerItems.get(position).getPriceRange().compareTo("4") == 0){
                            priceString  = "$$$$"+", ";
                        }
                    }

                } else{
                    // Without tags the symbols stand alone: range "4" gives "$$$$". A range of
                    // "0", or any code outside "1" to "4", adds nothing.
                    if(navDrawerItems.get(position).getPriceRange().compareTo("0") != 0) {
                        if (navDrawerItems.get(position).getPriceRange().compareTo("1") == 0) {

                            priceString = "$";
                        } else if (navDrawerItems.get(position).getPriceRange().compareTo("2") == 0) {
                            priceString = "$$";
                        } else if (navDrawerItems.get(position).getPriceRange().compareTo("3") == 0) {
                            priceString = "$$$";
                        } else if (navDrawerItems.get(position).getPriceRange().compareTo("4") == 0) {
                            priceString = "$$$$";
                        }
                    }
                }
            }
            if(navDrawerItems.get(position).getTags() != null){
                // Names joined with ", " and none after the last: tags A, B with range "2" give
                // "$$, A, B". Elements are read as Tag, so the list must hold only Tag objects.
                for (int i = 0; i < navDrawerItems.get(position).getTags().size(); i++) {
                    if(i == navDrawerItems.get(position).getTags().size()-1){
                        stringBuilder.append(navDrawerItems.get(position).getTags().get(i).getName());
                    }else{
                        stringBuilder.append(navDrawerItems.get(position).getTags().get(i).getName());

                        stringBuilder.append(", ");
                    }
                }
            }
            priceString  += stringBuilder.toString();
            // An empty result hides the row. That happens for range "0" with no tags, or an empty
            // tag list with no usable range.
            if(priceString.compareTo("") == 0){
                holder.textlayout.setVisibility(View.GONE);
            }else{
                holder.textlayout.setVisibility(View.VISIBLE);
                holder.optionalText.setText(priceString);
            }
        }

        // The position is captured at bind time and the list is read again at tap time. Page type
        // "2" opens the list with params, title and entity. "1" opens the landing page with no
        // extras. "0" opens second home with params, entity, entity id and title. Any other code,
        // or null, opens detail with id and display type.
        holder.contentlayout.setOnClickListener( new View.OnClickListener() {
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
                    }
                    else if (navDrawerItems.get(position).getPagetype().compareTo("0") == 0) {
                        Intent intent = new Intent(activity, SecondHomeActivity.class);
                        intent.putExtra("actionParams", navDrawerItems.get(position).getParams());
                        intent.putExtra("EntityType", navDrawerItems.get(position).getEntity());
                        intent.putExtra("EntityId", navDrawerItems.get(position).getEntityId());
                        intent.putExtra("contentTitle", navDrawerItems.get(position).getTitle());
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("id", navDrawerItems.get(position).getId());
                        intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                        activity.startActivity(intent);
                    }

                }else {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);
                }
            }

        });
        // Unlike the content click, this sends id and latlng to the list instead of action params.
        // Page type "0" falls through to detail here.
        holder.thumbnaillayout.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                // The thumbnail reads the content card's page-type codes: "2" opens a list (of the
                // item's display type) and "1" the landing page; anything else opens detail.
                if (navDrawerItems.get(position).getPagetype() != null) {
                    if (navDrawerItems.get(position).getPagetype().compareTo("2") == 0) {
                        Intent intent = new Intent(activity, ListActivity.class);
                        intent.putExtra("id", navDrawerItems.get(position).getId());
                        intent.putExtra("latlng", navDrawerItems.get(position).getLatlng());
                        // Display types map to entity codes: Hotel to 1, Restaurant to 2,
                        // Attraction to 3, Tour to 4. Any other type starts the list with no
                        // EntityType extra. The display type must be non-null here, because
                        // compareTo is called on it.
                        if(navDrawerItems.get(position).getDisplayType().compareTo("Hotel") == 0){
                            intent.putExtra("EntityType","1");
                        }else if(navDrawerItems.get(position).getDisplayType().compareTo("Restaurant") == 0){
                            intent.putExtra("EntityType","2");
                        }else if(navDrawerItems.get(position).getDisplayType().compareTo("Attraction") == 0){
                            intent.putExtra("EntityType","3");
                        }else if(navDrawerItems.get(position).getDisplayType().compareTo("Tour") == 0){
                            intent.putExtra("EntityType","4");
                        }
                        activity.startActivity(intent);
                    }else if (navDrawerItems.get(position).getPagetype().compareTo("1") == 0) {
                        Intent intent = new Intent(activity, LandingActivity.class);
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("id", navDrawerItems.get(position).getId());
                        intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                        activity.startActivity(intent);
                    }

                }else {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // One card per list entry, so an empty list shows nothing.
        return navDrawerItems.size();
    }

}
