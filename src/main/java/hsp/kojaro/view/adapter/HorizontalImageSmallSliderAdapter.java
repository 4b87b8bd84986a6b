/*
 * Binds a list of MainItem entries into small square tiles, each with a title and a remote image,
 * and turns taps on a tile into navigation. onCreateViewHolder inflates the tile layout, and
 * MyViewHolder caches its views. onBindViewHolder loads the image through Glide with a size query
 * appended to the URL, and sizes the image and title from the screen width held by the
 * AppController application. It also installs two click listeners. Both listeners branch on the
 * item's page type to choose ListActivity, LandingActivity, SecondHomeActivity or DetailActivity,
 * but they send different extras, and page type "0" leads to a different screen from each.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.DetailActivity;
import hsp.kojaro.view.activity.LandingActivity;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.activity.SecondHomeActivity;

import java.util.ArrayList;

public class HorizontalImageSmallSliderAdapter extends RecyclerView.Adapter<HorizontalImageSmallSliderAdapter.MyViewHolder> {

    private Context mContext;
    ArrayList<MainItem> navDrawerItems;
    ImageLoader imageLoader;
    String isimage;
    /**
     * Used as the Glide lifecycle owner, as the source of the AppController screen width, and as
     * the context that starts every navigation Intent.
     */
    private final Activity activity;
    private String actionPageType;
    private String actionPosition;
    /**
     * The list is kept as given, so later changes to it show only after the adapter is notified.
     * The type and position arguments are stored but not read by this adapter.
     */
    public HorizontalImageSmallSliderAdapter(Activity context, ArrayList<MainItem> navDrawerItems,String type,String position) {
        this.activity = context;
        this.navDrawerItems = navDrawerItems;
        this.actionPageType = type;
        this.actionPosition = position;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the layout's params apply, but not attached, because
        // RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_imagesmall, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Caches the tile's views once per holder, so rebinding on scroll does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,newprice,realprice,totalbuy,lesson;
        public Typeface type;
        public ImageView image;
        RelativeLayout thumblayout;
        private RelativeLayout contentlayout;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            image = view.findViewById(R.id.thumbnailimg);
            thumblayout = view.findViewById(R.id.thumbnail);
            contentlayout = view.findViewById(R.id.contentlayout);

        }
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {

        // position is captured as final for the listeners below, which read navDrawerItems again
        // at click time, so a click uses whatever item sits at that index when it happens.
        holder.title.setText(navDrawerItems.get(position).getTitle());

        Log.d("image h" ,
                navDrawerItems.get(position).getImage()+" --");

        try{
            // Asks the server for a square image at tile size. On a 1080-pixel-wide screen, 0.35 ×
            // 1080 = 378, which gives "?w=378&h=378"; the int cast truncates any fraction.
            String parameter = "?w="+
                    (int) (0.35 * ((AppController)activity.getApplication()).getScreenWidth())+
                    "&h="+(int) (0.35 * ((AppController)activity.getApplication()).getScreenWidth());
            // Shows defaultimg while the image loads and when it fails, caches both the source and
            // the decoded image on disk, and gives these requests high priority.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.defaultimg)
                    .error(R.drawable.defaultimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontTransform();
            // thumbnail(0.8f) loads the same URL at 80% of the target size as a first preview,
            // then shows the full load when it arrives.
            Glide.with(activity).load(
                    navDrawerItems.get(position).getImage()+parameter
            ).thumbnail(0.8f).apply(myOptions).into(holder.image);

        }catch (Exception e){
            // A failure while setting up the request is only logged, so the tile still gets its
            // size and click listeners below.
            Log.d("image error" ,e.getMessage());
        }
        // params and params2 are the same object, so the image becomes a square with the same
        // 0.35-of-screen side as the loaded size, and the title gets that width to line up under
        // it.
        ViewGroup.LayoutParams params=holder.image.getLayoutParams();
        params.width=(int) (0.35 * ((AppController)activity.getApplication()).getScreenWidth());
        ViewGroup.LayoutParams params2=holder.image.getLayoutParams();
        params2.height=(int) (0.35 * ((AppController)activity.getApplication()).getScreenWidth());
        ViewGroup.LayoutParams params3=holder.title.getLayoutParams();
        params3.width=(int) (0.35 * ((AppController)activity.getApplication()).getScreenWidth());
        // Taps on the content area go as follows. Page type "2" opens ListActivity with the item's
        // params, title and entity. "1" opens LandingActivity with no extras. "0" opens
        // SecondHomeActivity with params, entity, entity id and title. Any other code opens
        // DetailActivity with id and display type.
        holder.contentlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first because compareTo on a null page type would throw; a null page
                // type opens detail, the same as an unknown code.
                if (navDrawerItems.get(position).getPagetype()!=null) {
                    if (navDrawerItems.get(position).getPagetype().compareTo("2") == 0) {
                        Intent intent = new Intent(activity, ListActivity.class);
                        intent.putExtra("actionParams" , navDrawerItems.get(position).getParams());
                        intent.putExtra("contentTitle" , navDrawerItems.get(position).getTitle());
                        intent.putExtra("EntityType" , navDrawerItems.get(position).getEntity());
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
                    }else{
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("id", navDrawerItems.get(position).getId());
                        intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                        activity.startActivity(intent);
                    }
                }else{

                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id" , navDrawerItems.get(position).getId());
                    intent.putExtra("displayType" , navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);

                }



            }
        });

        // Clicks on the image read the content area's page-type codes: "2" opens a list (of the
        // item's display type) and "1" the landing page; anything else, "0" too, opens detail.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navDrawerItems.get(position).getPagetype()!=null) {
                    if (navDrawerItems.get(position).getPagetype().compareTo("2") == 0) {
                        Intent intent = new Intent(activity, ListActivity.class);
                        // This branch sends the item's id and latlng, where the content-area
                        // branch sends params and title instead.
                        intent.putExtra("id" , navDrawerItems.get(position).getId());
                        intent.putExtra("latlng" , navDrawerItems.get(position).getLatlng());
                        // Display type maps to the entity code: "Hotel" to "1", "Restaurant" to
                        // "2", "Attraction" to "3" and "Tour" to "4". Any other display type
                        // starts the list without an EntityType extra.
                        if(navDrawerItems.get(position).getDisplayType().compareTo("Hotel")==0) {
                            intent.putExtra("EntityType", "1");
                        }else if(navDrawerItems.get(position).getDisplayType().compareTo("Restaurant")==0) {
                            intent.putExtra("EntityType", "2");
                        }else if(navDrawerItems.get(position).getDisplayType().compareTo("Attraction")==0) {
                            intent.putExtra("EntityType", "3");
                        }else if(navDrawerItems.get(position).getDisplayType().compareTo("Tour")==0) {
                            intent.putExtra("EntityType", "4");
                        }
                        activity.startActivity(intent);
                    } else if (navDrawerItems.get(position).getPagetype().compareTo("1") == 0) {
                        Intent intent = new Intent(activity, LandingActivity.class);
                        activity.startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity, DetailActivity.class);
                        intent.putExtra("id", navDrawerItems.get(position).getId());
                        intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                        activity.startActivity(intent);
                    }

                }else{

                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id" , navDrawerItems.get(position).getId());
                    intent.putExtra("displayType" , navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);

                }

            }
        });


    }
    @Override
    public int getItemCount() {
        // Reads the live list, so the row count changes as soon as the caller's list does, even
        // before the adapter is notified.
        return navDrawerItems.size();
    }

}
