/*
 * Inflates the header box layout into this LinearLayout and keeps references to its container,
 * title and subtitle views, while the AttributeSet constructor inflates nothing.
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

public class HeaderboxComponent extends LinearLayout {


    Activity activity;
       RelativeLayout attractLayout, restaurantLayout;
    TextView subtitle, text,title;

    RelativeLayout relativelayout;
    private CardView nextCard, previusCard;

    /**
     * Leaves every view field null, because no layout is inflated on this path.
     */
    public HeaderboxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Inflates with attachToRoot true and then looks up the views; the string parameters are not
     * applied to them here.
     */
    public HeaderboxComponent(Activity activity, String title, String subtitle, String text, String nextCard, String preCard, String nextClick, String preClick) {
        super(activity);

        this.activity=activity;
        LayoutInflater.from(activity)
                .inflate(R.layout.component_headerbox, this, true);
        setupViewItems(activity);
    }

    /**
     * Must follow inflation, since findViewById only searches the children the inflate call added.
     */
    private void setupViewItems(Context context) {
        relativelayout = findViewById(R.id.relativelayout);
        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.subtitle);

    }




}
