/*
 * Checks MapActivity's markers, info windows, card list and failure handling against the test
 * server from ServerRule. The open helper builds the activity and captures its GoogleMap into the
 * map field through getMapAsync, so assertions on map need a prior open. Assertions on markers
 * also need a wait until the places are drawn. A test reaches the screen either through
 * ListActivity's map button or directly, with an ActionParam extra naming the city.
 */
package hsp.kojaro.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import hsp.kojaro.R;
import hsp.kojaro.ServerRule;
import hsp.kojaro.app.AppController;
import hsp.kojaro.view.activity.DetailActivity;
import hsp.kojaro.view.activity.ListActivity;
import hsp.kojaro.view.activity.MapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Filled by open's getMapAsync callback; it stays null until the map is ready.
     */
    private GoogleMap map;

    @Test
    public void mapShowsAMarkerPerLocatedPlaceAndACardOpensTheDetail() throws Exception {
        // The map screen is reached the way a user reaches it: the city list loads, then its map
        // button's started intent is opened.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class).putExtra("actionParams", "city_2");
        ListActivity listActivity = Robolectric.buildActivity(ListActivity.class, list).setup().get();
        View page = listActivity.mBottomMenuItemAdapter.getItem(3).getView();
        ServerRule.waitFor(() -> page.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        page.findViewById(R.id.mapbutton).performClick();
        MapActivity activity = open(shadowOf(listActivity).getNextStartedActivity());
        // Markers are added only after the reply arrives, so the test waits for the four located
        // places.
        ServerRule.waitFor(() -> map.getMarkers().size() >= 4);

        // Isfahan: a hotel, a restaurant, a sight and a tour, each on its own point
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
            // Clicking a marker must show its title in the place name field and open only its own
            // info window, checked against every other marker.
            map.clickMarker(marker);
            assertEquals(marker.getTitle(), ((TextView) activity.findViewById(R.id.place_name)).getText().toString());
            for (Marker other : map.getMarkers()) {
                assertEquals(other == marker, other.isInfoWindowShown());
            }
        }
        // Marker order is not relied on: sort(null) puts the titles in natural order before the
        // comparison.
        titles.sort(null);
        assertEquals(Arrays.asList("تور اصفهان", "رستوران شهرزاد", "میدان نقش جهان", "هتل عباسی"), titles);

        RecyclerView cards = activity.findViewById(R.id.lv); // best rated first: میدان نقش جهان
        // Clicking the first card starts DetailActivity with the same id and display type extras
        // the list page sends.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.complete_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("8", "Attraction"), Arrays.asList(detail.getStringExtra("id"), detail.getStringExtra("displayType")));
    }

    @Test
    public void emptyResultShowsNoItemsAndClosesTheProgressDialog() throws Exception {
        // city_9 gives an empty result: the no-items text shows, the progress dialog is closed and
        // no marker is drawn.
        MapActivity activity = open(new Intent().putExtra("ActionParam", "city_9"));
        ServerRule.waitFor(() -> activity.findViewById(R.id.textViewNoItems).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void placesWithoutLocationTagsOrRateGetTheirOwnMarkersAndCards() throws Exception {
        // The reply holds a hotel with a location and a price range but no rate, a hotel with a
        // rate but no location, and a rated sight with a location.
        rule.answer("/api/v1/PageApplication/PageList", 200, "{\"result\": {\"modules\": [{\"detail\": ["
                + "{\"id\": \"1\", \"title\": \"هتل عباسی\", \"displayType\": \"Hotel\", \"priceRange\": \"2\", \"location\": {\"lat\": \"32.6\", \"lng\": \"51.6\"}},"
                + "{\"id\": \"2\", \"title\": \"هتل آزادی\", \"displayType\": \"Hotel\", \"rate\": \"4\"},"
                + "{\"id\": \"3\", \"title\": \"باغ ارم\", \"displayType\": \"Attraction\", \"rate\": \"4\", \"location\": {\"lat\": \"29.6\", \"lng\": \"52.5\"}}]}]}}");
        MapActivity activity = open(new Intent().putExtra("ActionParam", "city_2"));
        ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // the place without a location has neither a marker nor a card
        assertEquals(2, map.getMarkers().size());
        RecyclerView cards = activity.findViewById(R.id.lv);
        assertEquals(2, cards.getAdapter().getItemCount());

        // a card's holder shows the price level of a place without tags, and its stars again when it is rebound to a rated place
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = cards.getAdapter();
        // The same holder is bound twice in a row, so binding must set the rating bar's visibility
        // each time rather than keep the previous place's state. Price range 2 shows as two dollar
        // signs.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("$$", ((TextView) holder.itemView.findViewById(R.id.optionalText)).getText().toString());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.flexibleRatingBar).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.flexibleRatingBar).getVisibility());
    }

    @Test
    public void aBadReplyOrNoServerClosesTheProgressDialogAndSaysSo() throws Exception {
        // The reply is status 200, but its body is the bare value 0 rather than the object the
        // screen expects, so loading fails.
        rule.answer("/api/v1/PageApplication/PageList", 200, "0");
        open(new Intent().putExtra("ActionParam", "city_2"));
        ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" با خطا مواجه شد . لطفا دوباره سعی کنید.", ShadowToast.getTextOfLatestToast());

        // Clearing the toast record means the second assertion sees only the toast from the failed
        // connection.
        ShadowToast.reset();
        // Points the app at a local port where no server is expected, so the request fails with no
        // reply at all.
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:1");
        open(new Intent().putExtra("ActionParam", "city_2"));
        ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" با خطا مواجه شد . لطفا دوباره سعی کنید.", ShadowToast.getTextOfLatestToast());
    }

    private MapActivity open(Intent intent) {
        // setClass makes any bare intent target MapActivity, so tests pass only their extras.
        intent.setClass(RuntimeEnvironment.getApplication(), MapActivity.class);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        MapFragment mapFragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        // The callback stores the map in the field; tests then wait on map's markers rather than
        // read them at once.
        mapFragment.getMapAsync(googleMap -> map = googleMap);
        return activity;
    }
}
