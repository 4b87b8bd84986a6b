/*
 * Shows a review section for one entity: a title, a list of reviews fed by an adapter, a link to
 * the full review list, and a rating bar that starts the rate-and-review flow. The first
 * constructor stores the entity data and inflates the layout, then setupViewItems binds views and
 * wires both click paths; callers fill the title and list afterwards through setTextContent and
 * setRecyclerView. Rating needs a logged-in user, checked through the preference manager on the
 * application instance; otherwise a login dialog opens.
 */
package hsp.kojaro.view.component.DetailPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hedgehog.ratingbar.RatingBar;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.ReviewCount;
import hsp.kojaro.view.activity.AllReviewsActivity;
import hsp.kojaro.view.activity.RateReviewActivity;
import hsp.kojaro.view.adapter.ReviewAdapter;
import hsp.kojaro.view.dialog.LoginDialog;

import java.util.ArrayList;

public class ReviewsRecyclerViewComponent extends LinearLayout {
    private TextView titleTxt, user;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout, seemoreLay;
    private Activity activity;
    /**
     * Per-level review counts forwarded unchanged to AllReviewsActivity; the empty initial list is
     * replaced by the constructor argument.
     */
    private ArrayList<ReviewCount> reviewCounts = new ArrayList<>();
    private RatingBar ratingBar;
    private ImageView titleImage;
    private String rateTxt;
    private String countnum;
    private String titleText;
    private String imageUrl;
    private String id,displayType;
    public ReviewsRecyclerViewComponent(Activity activity, ArrayList<ReviewCount> reviewCounts, String rate, String count,String imageUrl,String title,String id,String displayType) {
        super(activity);
        this.activity = activity;
        this.reviewCounts = reviewCounts;
        this.rateTxt=rate;
        this.countnum=count;
        this.imageUrl=imageUrl;
        this.titleText=title;
        this.id=id;
        this.displayType=displayType;

        LayoutInflater.from(activity).inflate(R.layout.component_reviews, this, true);
        setupViewItems();
    }

    /**
     * Inflates nothing and binds no views, so only instances from the other constructor have the
     * views that the setters below use.
     */
    public ReviewsRecyclerViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupViewItems() {
        recyclerView = findViewById(R.id.recycler_view);
        titleTxt = findViewById(R.id.titletxt);
        user = findViewById(R.id.user);
        titleLayout = findViewById(R.id.titlelayout);
        seemoreLay = findViewById(R.id.seemorelay);
        ratingBar=findViewById(R.id.ratingBars) ;
        // The user's name is written only when logged in; otherwise the view keeps whatever text
        // the layout gives it.
        if (AppController.getInstance().getPrefManger().getLogin())
            user.setText(AppController.getInstance().getPrefManger().getName());
        seemoreLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent allReviewIntent=new Intent(activity , AllReviewsActivity.class);
                // The ArrayList goes in through the Serializable overload of putExtra, alongside
                // the summary values this component was built with.
                allReviewIntent.putExtra("arraylist",reviewCounts);
                allReviewIntent.putExtra("rateTxt",rateTxt);
                allReviewIntent.putExtra("countnum",countnum);
                allReviewIntent.putExtra("imageUrl",imageUrl);
                allReviewIntent.putExtra("titleText",titleText);
                allReviewIntent.putExtra("id",id);
                allReviewIntent.putExtra("displayType",displayType);
                activity.startActivity(allReviewIntent);
            }
        });

        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Login is checked each time the rating changes, not when the component is built.
                if (AppController.getInstance().getPrefManger().getLogin()){
                    Intent i = new Intent(activity, RateReviewActivity.class);
                    // The rating is cast to int, so a 3.5-star change is sent as 3.
                    i.putExtra("rate", (int) RatingCount);
                    // displayType is mapped to an entity type string: Hotel 1, Restaurant 2,
                    // Attraction 3, Tour 4; any other value adds no entityType extra, and
                    // displayType must be non-null for compareTo.
                    if (displayType.compareTo("Hotel")==0)
                        i.putExtra("entityType", "1");
                    else if (displayType.compareTo("Restaurant")==0)
                        i.putExtra("entityType", "2");
                    else if (displayType.compareTo("Attraction")==0)
                        i.putExtra("entityType", "3");
                    else if (displayType.compareTo("Tour")==0)
                        i.putExtra("entityType", "4");
                    i.putExtra("entityId", id);
                    activity.startActivity(i);
                }else {
                    // Logged-out users get an info toast and a login dialog instead of the rating
                    // screen.
                    Toasty.info(activity,"برای ثبت نظر باید وارد حساب کاربری خود شوید.",Toast.LENGTH_LONG).show();
                    LoginDialog dialog = new LoginDialog(activity);
                    dialog.show();
                }
            }
        });
    }

    public void setTextContent(String text){
        titleTxt.setText(text);
    }

    public void setLayoutClick(String title,String url){
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setRecyclerView(ReviewAdapter adapter)

    {
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, and a
        // one-span GridLayoutManager lays the items out as a single vertical column.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
