/*
 * Displays an attraction's visit time and visit cost as two text lines in the inflated
 * component_attraction layout. Both values are given once at construction and set directly, with
 * no hiding of empty rows.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;

public class AttractionBoxComponent extends LinearLayout {

    RelativeLayout telLayout;
    RelativeLayout mailLayout;
    RelativeLayout siteLayout;
    private CardView previusCard;
    private CardView nextCard;
    TextView text;
    TextView costText;
    TextView timeText;
    String visitTimeTxt;
    String visitCostTxt;
    TextView siteTxt;
    String stationstxt;
    /**
     * Inflation constructor: it does not inflate the layout, so costText and timeText stay null.
     */
    public AttractionBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AttractionBoxComponent(Context context, String visitTimeTxt,String visitCostTxt) {
        super(context);
        this.visitTimeTxt = visitTimeTxt;
        this.visitCostTxt = visitCostTxt;
        LayoutInflater.from(context).inflate(R.layout.component_attraction,this, true);
        setupViewItems(context);
    }

    private void setupViewItems(final Context context) {
        costText = findViewById(R.id.costText);
        timeText = findViewById(R.id.timeText);
        // A null string here gives an empty TextView rather than a hidden row.
        costText.setText(visitCostTxt);
        timeText.setText(visitTimeTxt);


    }
}
