/*
 * Builds a title header for a detail screen from up to seven optional strings passed to the second
 * constructor. That constructor stores the strings, inflates component_detailtitle into this
 * LinearLayout and then calls setupViewItems. setupViewItems binds the child views and, for each
 * value, either fills and shows the matching view or hides it with GONE, so a null argument
 * removes that row from the layout. The values are read once during construction, and changing the
 * fields later does not change what is shown.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;

public class DetailTitleComponent extends LinearLayout {
    TextView titleText;
    TextView subtitleText;
    TextView optionalText;
    TextView text;
    TextView reviewTxt;
    TextView distanceText;
    TextView priceText;
    RelativeLayout optionalLayout;
    RatingBar rateBar;

    private CardView nextCard;
    private CardView previusCard;


    /**
     * Raw display values; null for any of them means the matching view is hidden.
     */
    String title = null;
    String subtitle = null;
    String rate = null;
    String reviewCount = null;
    String priceRange = null;
    String additionalText = null;
    String servieText =null;

    /**
     * Only sets up the superclass; nothing is inflated and the view fields stay null on this path.
     */
    public DetailTitleComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fields must be assigned before inflating and calling setupViewItems, because that method
     * reads them to decide what to show.
     */
    public DetailTitleComponent(Context context, String title, String subtitle, String rate, String reviewCount, String priceRange, String additionalText,String servieText) {
        super(context);
        this.title = title;
        this.subtitle = subtitle;
        this.rate = rate;
        this.reviewCount = reviewCount;
        this.priceRange = priceRange;
        this.additionalText = additionalText;
        this.servieText = servieText;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_detailtitle, this, true);
        setupViewItems();
    }

    private void setupViewItems() {
        titleText = findViewById(R.id.titleText);
        subtitleText = findViewById(R.id.subtitleText);
        reviewTxt = findViewById(R.id.reviewTxt);
        distanceText = findViewById(R.id.distanceText);
        priceText = findViewById(R.id.priceText);
        optionalText = findViewById(R.id.optionalText);
        optionalLayout = findViewById(R.id.optionalLayout);
        text = findViewById(R.id.text);

        rateBar = findViewById(R.id.reviewRatingBar);
        if (title != null) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }
        else {
            titleText.setVisibility(GONE);
        }

        if (subtitle != null) {
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setText(subtitle);
        }
        else {
            subtitleText.setVisibility(GONE);
        }

        if(rate != null) {
            // rate must be numeric text, e.g. "3.5" gives 3.5 stars; text that Float.parseFloat
            // cannot read throws NumberFormatException and the constructor fails.
            rateBar.setStar(Float.parseFloat(rate));
            rateBar.setVisibility(VISIBLE);
        }else{
            rateBar.setVisibility(GONE);
        }

        if(reviewCount != null) {
            // The count is shown with a fixed word appended after a space, e.g. "12" followed by
            // that word.
            reviewTxt.setText(reviewCount+" نظر");
            reviewTxt.setVisibility(VISIBLE);
        }else{
            reviewTxt.setVisibility(GONE);
        }

        if(priceRange != null) {
            priceText.setVisibility(VISIBLE);
            // Maps "1" to "5" to that many dollar signs, e.g. "3" shows "$$$"; any other non-null
            // value leaves the view visible with whatever text the layout already holds.
            switch (priceRange){
                case "1":
                    priceText.setText("$");
                    break;
                case "2":
                    priceText.setText("$$");
                    break;
                case "3":
                    priceText.setText("$$$");
                    break;
                case "4":
                    priceText.setText("$$$$");
                    break;
                case "5":
                    priceText.setText("$$$$$");
                    break;
            }
        }else{
            priceText.setVisibility(GONE);
        }
        if(additionalText != null) {
            text.setVisibility(VISIBLE);
            text.setText(additionalText);
        }else{
            text.setVisibility(GONE);
        }
        // servieText controls the whole optionalLayout container, not just optionalText, so a null
        // value hides the surrounding layout as well.
        if(servieText != null) {
            optionalLayout.setVisibility(VISIBLE);
            optionalText.setText(servieText);
        }else{
            optionalLayout.setVisibility(GONE);
        }

    }
}
