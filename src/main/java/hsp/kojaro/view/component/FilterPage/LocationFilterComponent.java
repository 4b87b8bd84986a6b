/*
 * Adds a location filter section that inflates its layout, fills two spinners with the same five
 * distance labels and turns the choice in spinnerTill into a distance code. The code goes into the
 * static perId, one value shared by every instance and readable without a reference to the
 * component. The AttributeSet constructor only stores the context and sets up no views.
 */
package hsp.kojaro.view.component.FilterPage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import hsp.kojaro.R;

import java.util.ArrayList;

public class LocationFilterComponent extends LinearLayout {


    Activity activity;
    public RelativeLayout restaurantLayout;
    public RelativeLayout relativelayout,reset;

    TextView subtitle, text, title;
    public TextView placeSelected;
    private CardView nextCard, previusCard;
    public Button chooseplace;

    private Spinner spinnerTill, spinnerNear;
    private ArrayList<String> spinnerArray;
    /**
     * Static, so every instance writes the same value; it is "" until spinnerTill reports a
     * selection, and after that it holds one of 500m, 1km, 10km, 25km or 50km.
     */
    public static String perId = "";

    Context context;

    /**
     * Stores the context only; no layout is inflated and the spinners are never set up on this
     * path.
     */
    public LocationFilterComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LocationFilterComponent(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity)
                .inflate(R.layout.component_locationfilter, this, true);
        setupViewItems(activity);
    }

    private void setupViewItems(Context context) {
        relativelayout = findViewById(R.id.relativelayout);
        reset = findViewById(R.id.reset);
        // The listener maps list positions to codes, so any added or reordered label has to be
        // matched in its position checks.
        spinnerArray = new ArrayList<String>();
        spinnerArray.add("500 متر");
        spinnerArray.add("1 کیلومتر");
        spinnerArray.add("10 کیلومتر");
        spinnerArray.add("25 کیلومتر");
        spinnerArray.add("50 کیلومتر");

        spinnerNear = findViewById(R.id.spinner_near);
        spinnerTill = findViewById(R.id.spinner_till);
        chooseplace = findViewById(R.id.chooseplace);
        placeSelected = findViewById(R.id.place_selected);


        // One adapter serves both spinners, so they show the same list, but only spinnerTill has a
        // listener, so spinnerNear's choice never reaches perId.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.simple_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinnerNear.setAdapter(spinnerArrayAdapter);
        spinnerTill.setAdapter(spinnerArrayAdapter);
        // Map the selected distance to its filter id
        spinnerTill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                // Position 2 gives "10km"; a position outside 0 to 4 leaves perId unchanged.
                if (position == 0) {
                    perId = "500m";
                } else if (position == 1) {
                    perId = "1km";
                } else if (position == 2) {
                    perId = "10km";
                } else if (position == 3) {
                    perId = "25km";
                } else if (position == 4) {
                    perId = "50km";

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // With nothing selected, perId falls back to the first entry's code.
                perId = "500m";
            }

        });


    }

}
