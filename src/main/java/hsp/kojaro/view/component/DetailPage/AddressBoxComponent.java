/*
 * Shows an entity's address, neighbourhood and station lines, each in its own row that is hidden
 * when its value is null, plus a small map centred on the given coordinates. Tapping the address
 * opens an external map app through a geo: URI built from the latitude, longitude and address
 * strings. The map comes from a MapFragment that is already in the host activity's layout under
 * R.id.maps. This component drives that fragment's lifecycle calls and receives the GoogleMap in
 * onMapReady, which places a marker and moves the camera.
 */
package hsp.kojaro.view.component.DetailPage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import hsp.kojaro.R;

import java.util.Locale;

public class AddressBoxComponent extends LinearLayout implements OnMapReadyCallback {
    /**
     * Set only when onMapReady runs; null until then.
     */
    private GoogleMap mMap;
    private MapFragment mapView;
    RelativeLayout telLayout;
    RelativeLayout mailLayout;
    RelativeLayout siteLayout;
    private CardView previusCard;
    private CardView nextCard;
    TextView text;
    TextView titleText;
    TextView houseTxt;
    TextView siteTxt;
    Activity activity;
    String addresstxt;
    String neighbourstxt;
    String stationstxt;
    String lattxt;
    String lngtxt;
    /**
     * Passed unchanged to the MapFragment's onCreate.
     */
    private Bundle savedInstanceState ;

    public AddressBoxComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * lattxt and lngtxt stay strings: they are parsed only in onMapReady and are formatted as they
     * are into the geo: URI.
     */
    public AddressBoxComponent(Activity activity, String addresstxt,String neighbourstxt,String stationstxt,String lattxt,String lngtxt,Bundle savedInstanceState) {
        super(activity);
        this.activity = activity;
        this.addresstxt = addresstxt;
        this.neighbourstxt = neighbourstxt;
        this.stationstxt = stationstxt;
        this.lattxt = lattxt;
        this.lngtxt = lngtxt;
        this.savedInstanceState = savedInstanceState;

        LayoutInflater.from(activity).inflate(R.layout.component_address,this, true);
        setupViewItems(activity);
    }

    private void setupViewItems(final Context context) {
        telLayout = findViewById(R.id.tellayout);
        mailLayout = findViewById(R.id.maillayout);
        siteLayout = findViewById(R.id.sitelayout);
        titleText = findViewById(R.id.localTxt);
        houseTxt = findViewById(R.id.houseTxt);
        siteTxt = findViewById(R.id.siteTxt);

        // Null hides the row, while an empty string still shows it; the tap handler is attached
        // only in this branch.
        if (addresstxt!=null){
            telLayout.setVisibility(VISIBLE);
            titleText.setText(addresstxt);
            titleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = "";
                    try {
                    // Builds a URI of the form "geo:lat,lng?q=lat,lng (address)". The values are
                    // format arguments, so a '%' inside addresstxt is kept as it is.
                    uri =
                            String.format(
                                    Locale.ENGLISH,
                                    "geo:%s,%s?q=%s,%s (%s)",
                                    lattxt, lngtxt, lattxt, lngtxt, addresstxt);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // NEW_TASK is set on the first attempt. If no activity handles it, the catch
                    // retries a plain ACTION_VIEW intent without the flag, and only when that also
                    // fails does it show a short toast saying no map app is installed.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent2);
                } catch (ActivityNotFoundException ex) {
                    try {
                        Intent unrestrictedIntent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(uri));
                        activity.startActivity(unrestrictedIntent);
                    } catch (ActivityNotFoundException innerEx) {
                        Toast.makeText(getContext(),"هیچ برنامه نقشه ای در گوشی شما وجود ندارد.", Toast.LENGTH_SHORT).show();
                    }

                }

                }
            });
        }else {
            telLayout.setVisibility(GONE);
        }
        if (neighbourstxt!=null){
            mailLayout.setVisibility(VISIBLE);
            houseTxt.setText(neighbourstxt);
        }else {
            mailLayout.setVisibility(GONE);
        }
        if (stationstxt!=null){
            siteLayout.setVisibility(VISIBLE);
            siteTxt.setText(stationstxt);
        }else {
            siteLayout.setVisibility(GONE);
        }

        // The fragment is looked up by id through the activity's framework FragmentManager, so the
        // host layout must hold a MapFragment with id R.id.maps. Any other fragment type makes the
        // cast fail, and a missing fragment gives null.
        mapView = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.maps);
        // onCreate and onResume are called by hand before getMapAsync, which later calls
        // onMapReady on this object.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        try {
            // Parsing happens here. Example: "35.7" and "51.4" give LatLng(35.7, 51.4). A null or
            // non-numeric coordinate throws, and the catch leaves the map as delivered, with no
            // marker and no camera move.
            LatLng selfLocation = new LatLng(Double.parseDouble(lattxt), Double.parseDouble(lngtxt));
            mMap.addMarker(new MarkerOptions().position(selfLocation).title(""));
            // Gestures are turned off so the map stays a fixed preview, centred on the marker at
            // zoom level 12.
            mMap.getUiSettings().setAllGesturesEnabled(false);
            CameraUpdate center =
                    CameraUpdateFactory.newLatLngZoom(selfLocation, 12);

            mMap.animateCamera(center);
        }catch (Exception e){

        }


    }
}
