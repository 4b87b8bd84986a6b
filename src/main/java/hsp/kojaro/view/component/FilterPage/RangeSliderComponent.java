/*
 * Adds a range filter section that picks one of two MultiSlider bars by fieldName: a price range
 * with amounts in rial, or a night-count range for trip type. The constructor parses the bounds
 * and the start values from strings, stores them, then inflates the layout and calls
 * setupViewItems, which reads those fields, so that order is required. Moving a thumb updates its
 * label and rewrites the static pricerange or nightrange as slug_min_max, shared across all
 * instances. For any other fieldName no slider or label is set up.
 */
package hsp.kojaro.view.component.FilterPage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;

import io.apptik.widget.MultiSlider;

import java.text.NumberFormat;
import java.util.Locale;

public class RangeSliderComponent extends LinearLayout {

    /**
     * Static and null until a thumb moves, then overwritten by whichever instance moved last.
     */
    public static String nightrange, pricerange;
    Activity activity;
    RelativeLayout attractLayout, restaurantLayout;
    TextView subtitle, text, title;
    private TextView maxprice, minprice;
    RelativeLayout relativelayout;

    private CardView nextCard, previusCard;

    /**
     * Bounds of the slider (min, max) and the thumb start values (minimumValue, maximumValue).
     */
    double max = 0, min = 0, minimumValue = 0, maximumValue = 0;
    String priceSlug, titleTxt, fieldName;

    /**
     * The last value of each thumb; the listener builds the range string from both, so moving one
     * thumb keeps the other's stored value.
     */
    int progressMin, progressMax;

    public RangeSliderComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * Each numeric string goes through Double.parseDouble, so a non-numeric string throws
     * NumberFormatException and a null one throws NullPointerException before any view exists.
     */
    public RangeSliderComponent(Activity activity, String minstr, String maxstr, String priceSlug, String titleTxt, String fieldName, String minimumValue, String maximumValue) {


        super(activity);

        this.activity = activity;
        this.max = Double.parseDouble(maxstr);
        this.min = Double.parseDouble(minstr);
        this.minimumValue = Double.parseDouble(minimumValue);
        this.maximumValue = Double.parseDouble(maximumValue);
        this.priceSlug = priceSlug;
        this.titleTxt = titleTxt;
        this.fieldName = fieldName;
        LayoutInflater.from(activity)
                .inflate(R.layout.component_rangeslider, this, true);
        setupViewItems(activity);
    }

    /**
     * A null fieldName throws at compareTo; only "Price", "price", "TripType" and "triptype" match
     * a branch.
     */
    private void setupViewItems(Context context) {
        minprice = findViewById(R.id.minprice);
        maxprice = findViewById(R.id.maxprice);
        title = findViewById(R.id.title);


        MultiSlider simpleSeekBar = findViewById(R.id.range_slider1);
        MultiSlider nightSeekBar = findViewById(R.id.range_slider2);

        title.setText(titleTxt);
        if (fieldName.compareTo("Price") == 0 || fieldName.compareTo("price") == 0) {

            simpleSeekBar.setVisibility(VISIBLE);
            nightSeekBar.setVisibility(GONE);
            // Casting to int drops the fraction and stops at Integer.MAX_VALUE, so 1234567.8 shows
            // as 1,234,567 with US grouping.
            minprice.setText(NumberFormat.getNumberInstance(Locale.US).format((int) minimumValue) + " " + "ریال");
            maxprice.setText(NumberFormat.getNumberInstance(Locale.US).format((int) maximumValue) + " " + "ریال");

            progressMax = (int) maximumValue;
            progressMin = (int) minimumValue;
            Log.d("maxmin", maximumValue + " -" + "- " + minimumValue);
            simpleSeekBar.setMax((int) max);
            simpleSeekBar.setMin((int) min);
            // Sets the slider range from min and max, then places the upper thumb at maximumValue
            // and the lower at minimumValue.
            simpleSeekBar.getThumb(1).setValue((int) maximumValue);
            simpleSeekBar.getThumb(0).setValue((int) minimumValue);

            simpleSeekBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                @Override
                public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {

                    // Thumb 0 is the lower bound and any other index the upper; with slug "p", min
                    // 1000 and max moved to 8000, pricerange becomes p_1000_8000.
                    if (thumbIndex == 0) {
                        progressMin = value;
                        minprice.setText(NumberFormat.getNumberInstance(Locale.US).format(progressMin) + " " + "ریال");

                    } else {
                        progressMax = value;
                        maxprice.setText(NumberFormat.getNumberInstance(Locale.US).format(progressMax) + " " + "ریال");

                    }

                    // Encoded as slug_min_max
                    pricerange = RangeSliderComponent.this.priceSlug + "_" + progressMin + "_" + progressMax;
                }

            });

        } else if (fieldName.compareTo("TripType") == 0 || fieldName.compareTo("triptype") == 0) {

            // Shows only the night slider, the reverse of the price branch.
            simpleSeekBar.setVisibility(GONE);
            nightSeekBar.setVisibility(VISIBLE);

            // The night labels start from the thumb start values, as the price labels do.
            minprice.setText((int) minimumValue + " " + "شب");
            maxprice.setText((int) maximumValue + " " + "شب");

            progressMax = (int) maximumValue;
            progressMin = (int) minimumValue;
            Log.d("maxmin", max + " -" + "- " + min);
            // Bounded by min and max like the price slider, with the thumbs starting at
            // minimumValue and maximumValue.
            nightSeekBar.setMax((int) max);
            nightSeekBar.setMin((int) min);
            nightSeekBar.getThumb(1).setValue((int) maximumValue);
            nightSeekBar.getThumb(0).setValue((int) minimumValue);

            nightSeekBar.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
                @Override
                public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {

                    // Same update as the price listener, but with the night unit and writing
                    // nightrange, which also starts with priceSlug.
                    if (thumbIndex == 0) {
                        progressMin = value;
                        minprice.setText(NumberFormat.getNumberInstance(Locale.US).format(progressMin) + " " + "شب");

                    } else {
                        progressMax = value;
                        maxprice.setText(NumberFormat.getNumberInstance(Locale.US).format(progressMax) + " " + "شب");

                    }

                    // Encoded as slug_min_max
                    RangeSliderComponent.nightrange = RangeSliderComponent.this.priceSlug + "_" + progressMin + "_" + progressMax;
                }

            });

        }
    }

}
