/*
 * Inflates the tour city layout into this LinearLayout, puts the constructor's title text into the
 * title view and sets a fixed prompt as the subtitle; the AttributeSet constructor does neither.
 */
package hsp.kojaro.view.component.FilterPage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;

public class TourCitiesComponent extends LinearLayout {


    Activity activity;
    public TextView subtitle, text, title;

    public RelativeLayout relativelayout;
    private CardView nextCard, previusCard;

    /**
     * Defaults to "", and the AttributeSet constructor never reads it because it runs no setup.
     */
    String titleTxt = "";

    public TourCitiesComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * titleTxt must be stored before setupViewItems runs, because setupViewItems copies it into
     * the title view.
     */
    public TourCitiesComponent(Activity activity, String titleTxt) {
        super(activity);
        this.activity = activity;
        this.titleTxt = titleTxt;
        LayoutInflater.from(activity)
                .inflate(R.layout.component_tourcity, this, true);
        setupViewItems(activity);
    }

    private void setupViewItems(Context context) {
        relativelayout = findViewById(R.id.relativelayout);
        title = findViewById(R.id.titletxt);
        title.setText(titleTxt);
        subtitle = findViewById(R.id.subtitle);
        subtitle.setText("انتخاب کنید");


    }


}
