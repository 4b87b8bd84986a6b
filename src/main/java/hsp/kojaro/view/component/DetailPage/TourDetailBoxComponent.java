/*
 * Shows a tour's summary card: length in days and nights, discount percent, the minimum and
 * per-night prices with their unit, trip type and value, start and end places, and the date range.
 * The second constructor stores every value, inflates the layout and calls setupViewItems once,
 * which formats each value and writes it to its text view; nothing is refreshed afterwards.
 */
package hsp.kojaro.view.component.DetailPage;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;

import java.text.DecimalFormat;

public class TourDetailBoxComponent extends LinearLayout  {
    private CardView nextCard,previusCard;
    TextView daynight,discountText,priceText,nightprice,nightUnit,tripValueText,startPlaceText,endPlaceText,timefrom;
    String dayCount,nightCount,unit,discountPercent,discountValue,tripTypeName,tripValue,startPlace,endPlace,startDate,endDate;
    private int minimumPrice,perNight;
    RelativeLayout mailLayout,siteLayout,telLayout;
    TextView priceUnit, text;

    /**
     * The XML constructor inflates no layout and sets no text.
     */
    public TourDetailBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TourDetailBoxComponent(Context context, String dayCount, String nightCount, int minimumPrice,int perNight, String unit,
                                  String discountPercent, String discountValue, String tripTypeName, String tripValue, String startPlace,
                                  String endPlace, String startDate,String endDate) {
        super(context);
        this.dayCount=dayCount;
        this.nightCount=nightCount;
        this.minimumPrice=minimumPrice;
        this.perNight=perNight;
        this.unit=unit;
        this.discountPercent=discountPercent;
        this.discountValue=discountValue;
        this.tripTypeName=tripTypeName;
        this.tripValue=tripValue;
        this.startPlace=startPlace;
        this.endPlace=endPlace;
        this.startDate=startDate;
        this.endDate=endDate;
        // Inflation has to come before setupViewItems, whose lookups find the children this call
        // adds.
        LayoutInflater.from(context).inflate(R.layout.component_tourbox, this, true);
        setupViewItems(context);
    }
    private void setupViewItems(Context context) {

        daynight=findViewById(R.id.daynight) ;
        discountText=findViewById(R.id.discountText);
        priceText=findViewById(R.id.priceText);
        priceUnit=findViewById(R.id.priceunit);
        nightprice=findViewById(R.id.nightprice) ;
        nightUnit=findViewById(R.id.nightunit) ;
        tripValueText=findViewById(R.id.tripValue);
        // The start place goes to the view with id c2 and the end place to c1.
        startPlaceText=findViewById(R.id.c2) ;
        endPlaceText=findViewById(R.id.c1) ;
        timefrom=findViewById(R.id.timefrom) ;

        // Day and night counts are joined with fixed label text, and the discount percent gets a
        // percent sign and label appended.
        daynight.setText(dayCount+" روز و "+nightCount+" شب");
        discountText.setText(discountPercent+"% تخفیف");
        Log.d("minimumPrice", minimumPrice +"-");
        // The pattern groups digits in threes with no decimals, so 1250000 shows as 1,250,000
        // using the default locale's grouping separator.
        DecimalFormat priceDecimalFormat = new DecimalFormat("#,###,###");
        priceText.setText(priceDecimalFormat.format(minimumPrice));
        priceUnit.setText(unit);
        // The per-night price uses the same format and the same unit as the minimum price.
        nightprice.setText(priceDecimalFormat.format(perNight));
        nightUnit.setText(unit);
        tripValueText.setText(tripTypeName+" - "+tripValue);
        startPlaceText.setText(startPlace);
        endPlaceText.setText(endPlace);
        timefrom.setText("از "+startDate+" تا "+endDate);


    }


}
