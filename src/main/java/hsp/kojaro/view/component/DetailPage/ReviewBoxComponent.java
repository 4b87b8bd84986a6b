/*
 * Shows a rating summary for one entity: an overall star rating, a total review count, and five
 * horizontal bars whose filled width is each rating level's share of that total. The second
 * constructor stores the values and inflates the layout, then setupViewItems binds the views,
 * writes the counts, derives the five shares and sizes the bars from the screen width held by the
 * application object. Tapping the comments area opens the full review list for the same id and
 * display type.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.ReviewCount;
import hsp.kojaro.view.activity.AllReviewsActivity;

import java.util.ArrayList;

public class ReviewBoxComponent extends LinearLayout {
    private TextView reviewTxt,reviewDesc, excellentTxt, verygoodTxt, goodTxt, badTxt, veryBadTxt;
    LinearLayout commentsLayout;
    FrameLayout excellentFrame,veryGoodFrame,goodFrame,veryBadFrame,badFrame;
    View excellentPercent,veryGoodPercent,goodPercent,veryBadPercent,badPercent;
    Context context;
    RatingBar ratingBar;
    /**
     * Raw text values as handed in; ratetxt and reviewCountnum are later parsed with
     * Float.parseFloat, so both must be numeric strings or setup throws NumberFormatException.
     */
    String ratetxt,reviewCountnum,id,displayType;
    private ArrayList<ReviewCount> reviewCountList;
    /**
     * Share of the total review count for each rating level, from very bad (firstP) up to
     * excellent (fifthP); each lies between 0 and 1 when the counts add up to the total.
     */
    float firstP,secondP,thirdP,forthP,fifthP;

    /**
     * The XML-inflation constructor inflates no layout and binds no views, so only the second
     * constructor produces a filled box.
     */
    public ReviewBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewBoxComponent(Context context, String ratetxt, String reviewCount, ArrayList<ReviewCount> reviewCountlist,String id,String displayType) {
        super(context);
        this.context = context;
        this.ratetxt = ratetxt;
        this.reviewCountnum = reviewCount;
        this.reviewCountList = reviewCountlist;
        this.id=id;
        this.displayType=displayType;

        // Inflation must come before setupViewItems, because every findViewById there looks up
        // children added by this call; attaching to this makes the layout's views children of this
        // component.
        LayoutInflater.from(context).inflate(R.layout.component_reviewbox, this, true);
        setupViewItems();
    }

    private void setupViewItems() {
        commentsLayout=findViewById(R.id.comments_layout) ;
        reviewTxt = findViewById(R.id.reviewtxt);
        reviewDesc = findViewById(R.id.reviewDesc);
        reviewTxt.setText(reviewCountnum+" نظر");
        ratingBar = findViewById(R.id.reviewRatingBar);
        // The rate text is parsed as a float for the stars, and clicking is turned off so the
        // summary is display-only.
        ratingBar.setStar(Float.parseFloat(ratetxt));
        ratingBar.setmClickable(false);
        excellentFrame=findViewById(R.id.excellentFrame) ;
        veryGoodFrame=findViewById(R.id.veryGoodFrame) ;
        goodFrame=findViewById(R.id.goodFrame) ;
        badFrame=findViewById(R.id.badFrame) ;
        veryBadFrame=findViewById(R.id.veryBadFrame) ;
        excellentTxt = findViewById(R.id.excellentTxt);
        verygoodTxt = findViewById(R.id.verygoodTxt);
        goodTxt = findViewById(R.id.goodTxt);
        badTxt = findViewById(R.id.badTxt);
        veryBadTxt = findViewById(R.id.veryBadTxt);
        // the list is ordered from very bad (index 0) to excellent (index 4)
        excellentTxt.setText(reviewCountList.get(4).getCount());
        verygoodTxt.setText(reviewCountList.get(3).getCount());
        goodTxt.setText(reviewCountList.get(2).getCount());
        badTxt.setText(reviewCountList.get(1).getCount());
        veryBadTxt.setText(reviewCountList.get(0).getCount());
        // Each share is that level's count divided by the total, e.g. 4 excellent reviews out of
        // 10 give fifthP = 0.4; the list needs at least five entries, and every count and the
        // total must parse as numbers.
        firstP=(Float.parseFloat(reviewCountList.get(0).getCount())/(Float.parseFloat(reviewCountnum)));
        secondP=(Float.parseFloat(reviewCountList.get(1).getCount())/(Float.parseFloat(reviewCountnum)));
        thirdP=(Float.parseFloat(reviewCountList.get(2).getCount())/(Float.parseFloat(reviewCountnum)));
        forthP=(Float.parseFloat(reviewCountList.get(3).getCount())/(Float.parseFloat(reviewCountnum)));
        fifthP=(Float.parseFloat(reviewCountList.get(4).getCount())/(Float.parseFloat(reviewCountnum)));
        excellentPercent=findViewById(R.id.excellentPercent) ;
        veryGoodPercent=findViewById(R.id.veryGoodPercent) ;
        goodPercent=findViewById(R.id.goodPercent) ;
        badPercent=findViewById(R.id.badPercent) ;
        veryBadPercent=findViewById(R.id.veryBadPercent) ;
        ViewGroup.LayoutParams layoutParamsexcellent = excellentFrame.getLayoutParams();
        // Every bar's track is 55% of the screen width, e.g. a 1080-pixel screen gives (int)594.0
        // = 594 pixels; the int cast truncates any fraction.
        layoutParamsexcellent.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55);
        ViewGroup.LayoutParams layoutParamsvery = veryGoodFrame.getLayoutParams();
        layoutParamsvery.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55);
        ViewGroup.LayoutParams layoutParamsgood = goodFrame.getLayoutParams();
        layoutParamsgood.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55);
        ViewGroup.LayoutParams layoutParamsbad = badFrame.getLayoutParams();
        layoutParamsbad.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55);
        ViewGroup.LayoutParams layoutParamsvbad = veryBadFrame.getLayoutParams();
        layoutParamsvbad.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55);
        ViewGroup.LayoutParams layoutParamsexcellentper = excellentPercent.getLayoutParams();
        // Each filled part is the track width scaled by its share, so with 1080 pixels and fifthP
        // = 0.4 the excellent bar gets (int)237.6 = 237 pixels; the reversed indices pair
        // excellent with fifthP and very bad with firstP.
        layoutParamsexcellentper.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55*fifthP);
        ViewGroup.LayoutParams layoutParamsveryper = veryGoodPercent.getLayoutParams();
        layoutParamsveryper.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55*forthP);
        ViewGroup.LayoutParams layoutParamsgoodper = goodPercent.getLayoutParams();
        layoutParamsgoodper.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55*thirdP);
        ViewGroup.LayoutParams layoutParamsbadper = badPercent.getLayoutParams();
        layoutParamsbadper.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55*secondP);
        ViewGroup.LayoutParams layoutParamsvbadper = veryBadPercent.getLayoutParams();
        layoutParamsvbadper.width=(int)((((AppController)context.getApplicationContext())).getScreenWidth()*0.55*firstP);
        // The click uses the id and displayType captured at construction, so the opened list is
        // for the same entity this summary describes.
        commentsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent allReviews = new Intent(context, AllReviewsActivity.class);
                Log.d("iddisc",id+" - "+displayType);
                // Only the id and display type are sent here, while the reviews list component
                // also sends the counts, rate, image and title.
                allReviews.putExtra("id",id);
                allReviews.putExtra("displayType",displayType);
                context.startActivity(allReviews);
            }
        });
    }


}
