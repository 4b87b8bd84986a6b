/*
 * Shows up to three "nearby" shortcuts (hotels, attractions, restaurants), each with its own
 * latitude/longitude pair. The Activity constructor stores the pairs, inflates component_neartest
 * and then configures each row in turn. A row is shown with a click handler only when both of its
 * coordinates are non-null; otherwise it is hidden. A click starts ListActivity with the pair
 * joined as "lat,lng" under "latlng" and a category code under "EntityType". displayType is stored
 * but not read in this class.
 */
package hsp.kojaro.view.component.DetailPage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.view.activity.ListActivity;

public class NearbyTestComponent extends LinearLayout {
    TextView title;
    TextView content;
    private CardView previusCard;
    private CardView nextCard;
    TextView distanceText;
    TextView text;
    RelativeLayout hotelLayout;
    RelativeLayout attractLayout;
    RelativeLayout restaurantLayout;
    Activity activity;
    String hotelLat;
    String hotelLng;
    String attractLat;
    String attractLng;
    String restaurantLat;
    String restaurantLng;
    String displayType;

    public NearbyTestComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyTestComponent(Activity activity,String hotelLat, String hotelLng, String attractLat, String attractLng, String restaurantLat, String restaurantLng, String displayType) {
        super(activity);
        this.activity = activity;
        this.hotelLat = hotelLat;
        this.hotelLng = hotelLng;
        this.attractLat = attractLat;
        this.attractLng = attractLng;
        this.restaurantLat = restaurantLat;
        this.restaurantLng = restaurantLng;
        this.displayType = displayType;
        LayoutInflater.from(activity).inflate(R.layout.component_neartest, this, true);
        // Must run after the inflate above, because it looks up the rows in the inflated children.
        // It passes the stored Activity as the context.
        setupViewItems(this.activity);
    }

    private void setupViewItems(final Context context) {
        hotelLayout = findViewById(R.id.hotel);
        attractLayout = findViewById(R.id.attract);
        restaurantLayout = findViewById(R.id.restaurant);
        // Only null is checked, so an empty string counts as present. For example, "" and "51.4"
        // would still show the row and send ",51.4".
        if ((hotelLat!=null)&&(hotelLng!=null)) {
            hotelLayout.setVisibility(View.VISIBLE);
            hotelLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,ListActivity.class);
                    // The coordinates are concatenated as strings, e.g. "35.7" and "51.4" give
                    // "35.7,51.4". Hotels use EntityType "1".
                    intent.putExtra("latlng",hotelLat+","+hotelLng);
                    intent.putExtra("EntityType","1");
                    activity.startActivity(intent);
                }
            });
        }else {
        hotelLayout.setVisibility(View.GONE);
        }
        if ((attractLat!=null)&&(attractLng!=null)) {
            attractLayout.setVisibility(View.VISIBLE);
            attractLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,ListActivity.class);
                    intent.putExtra("latlng",attractLat+","+attractLng);
                    // The codes are passed as Strings: attractions "3", restaurants "2", hotels
                    // "1". ListActivity must therefore read them as String extras.
                    intent.putExtra("EntityType","3");
                    activity.startActivity(intent);
                }
            });
        } else {
            attractLayout.setVisibility(View.GONE);
        }
        if ((restaurantLat!=null)&&(restaurantLng!=null)) {
            restaurantLayout.setVisibility(View.VISIBLE);
            restaurantLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,ListActivity.class);
                    intent.putExtra("latlng",restaurantLat+","+restaurantLng);
                    intent.putExtra("EntityType","2");
                    activity.startActivity(intent);
                }
            });
        } else {
            restaurantLayout.setVisibility(View.GONE);
        }
    }


}
