/*
 * Shows a list of places both as markers on a Google map and as a horizontally snapping row of
 * cards, and keeps the two in step. onCreateView reads the arguments and sends one Volley POST
 * from getPlaces. The reply fills hotelList with only the places that have a location, while
 * onViewCreated asks the map fragment for its GoogleMap asynchronously. Whichever of the reply and
 * onMapReady arrives second creates the markers, so mMarkerList and hotelList share indexes and
 * each marker's tag is its place's index. A marker tap, or a card coming to rest after a scroll,
 * calls highlightMarker and zoomToMarker with that shared index, and the inner adapter binds each
 * place into a card that opens DetailActivity.
 */
package hsp.kojaro.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.hedgehog.ratingbar.RatingBar;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.model.Category;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.model.Tag;
import hsp.kojaro.view.activity.DetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the fragment itself is handed to getMapAsync and receives the
 * GoogleMap in onMapReady.
 */
public class MapsFragment extends Fragment implements OnMapReadyCallback {
    /**
     * entityType, actionParams and latlng come from the arguments bundle; latlng is either empty
     * or a "lat,lng" pair that getParams splits on the comma.
     */
    private String url, entityType, actionParams, latlng;
    private String viewurl, imagePrefix;
    /**
     * Holds only places that have a location, in reply order; an item's index here equals its
     * marker's tag and its position in mMarkerList and in the card list.
     */
    private ArrayList<MainItem> hotelList = new ArrayList<>();
    private ArrayList<Category> categoryList;
    private ArrayList<Tag> tagList;
    private JSONArray detail;
    private JSONObject obj;
    private boolean isLogin;
    private ConnectionDetector cd;
    private ProgressDialog mProgressDialog;
    /**
     * Null until onMapReady runs; showMarker, zoomToMarker and the marker-click setup all depend
     * on it being set.
     */
    private GoogleMap googleMap;
    private Handler mHandler;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    private int mIndex;
    /**
     * Markers in the order they were added, so index i here is the marker for hotelList item i;
     * onMapReady uses its size to know which places still lack a marker.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * The currently highlighted marker, kept so highlightMarker can give it back its normal icon
     * before selecting another.
     */
    private Marker mPreviousMarker = null;
    /**
     * Kept in a field so onMapReady can attach it if the reply arrived before the map; it stays
     * null until setupViewsAsNeeded runs with at least one place.
     */
    private GoogleMap.OnMarkerClickListener mMarkerClickListener;
    private int mIcon;
    private String mMode;
    View view;
    private String mToken;
    ProgressBar progressBar, progressBarMore;
    TextView textViewNoItems, selectedItemName, selectedItemAddress;
    private String contentTitle;
    private String contentId;
    private String contentType;
    private Toolbar mToolbar;
    private ImageView toolbarMenu;
    private TextView toolbarTitle;
    private MapFragment mapView;
    /**
     * Cached root view: once inflated, later onCreateView calls return it as is, without a new
     * request or rebinding.
     */
    private View homeview;
    private SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout linearLayout;

    /**
     * Packs the three strings into the arguments bundle under the same keys that onCreateView
     * reads back; pass an empty string rather than null, because later code compares each value
     * with "".
     */
    public static MapsFragment newInstance(String entityType, String actionParams, String latlng) {
        MapsFragment fragment = new MapsFragment();
        Bundle b = new Bundle();
        b.putString("entityType", entityType);
        b.putString("actionParams", actionParams);
        b.putString("latlng", latlng);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Only the first onCreateView on this fragment instance inflates the layout and starts
        // getPlaces; a recreated view, for example after returning from the back stack, reuses
        // homeview and its loaded data.
        if (homeview == null) {
            // Inflate the layout for this fragment
            homeview = inflater.inflate(R.layout.activity_places_on_map, container, false);
            // getArguments is expected to be the bundle set by newInstance; creating the fragment
            // another way leaves it null here.
            entityType = getArguments().getString("entityType");
            actionParams = getArguments().getString("actionParams");
            latlng = getArguments().getString("latlng");

            Log.d("entitt", entityType + "- " + latlng);

            // creating connection detector class instance
            cd = new ConnectionDetector(getActivity().getApplicationContext());
            recyclerView = homeview.findViewById(R.id.lv);
            textViewNoItems = homeview.findViewById(R.id.textViewNoItems);
            selectedItemName = homeview.findViewById(R.id.place_name);
            selectedItemAddress = homeview.findViewById(R.id.place_address);
            linearLayout = homeview.findViewById(R.id.item_info);

            mToolbar = homeview.findViewById(R.id.toolbar);
            toolbarMenu = mToolbar.findViewById(R.id.toolbarmenu);
            toolbarTitle = mToolbar.findViewById(R.id.toolbartitle);

            // compareTo returning 0 means the strings are equal; entityType "1" to "4" each pick a
            // fixed title, and any other value leaves the title the layout defines.
            if (entityType.compareTo("1") == 0)
                toolbarTitle.setText("هتل ها");
            else if (entityType.compareTo("2") == 0)
                toolbarTitle.setText("رستوران ها");
            else if (entityType.compareTo("3") == 0)
                toolbarTitle.setText("دیدنی ها");
            else if (entityType.compareTo("4") == 0)
                toolbarTitle.setText("تور ها");

            toolbarMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's menu icon closes the whole host activity rather than popping
                    // this fragment.
                    getActivity().finish();
                }
            });


            mMode = "eat-drink";
            mIcon = R.drawable.ic_restaurant_blue_24dp;

            // If building or queuing the request throws, the dialog that getPlaces opened is
            // closed so the screen is not left blocked.
            try {
                getPlaces();
            } catch (Exception e) {
                mProgressDialog.dismiss();
            }

        }
        return homeview;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        // The map is a framework MapFragment found by id in the activity's own fragment manager,
        // not in this fragment's child manager.
        mapView = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        mapView.getMapAsync(this);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // getMapAsync is called a second time here; because onMapReady starts its loop at
        // mMarkerList.size(), a second callback adds no marker for a place that already has one.
        mapView.getMapAsync(this);
    }


    private void getPlaces() {
        // A blocking indeterminate dialog is opened for the request; the success path, the
        // parse-failure path, the error listener and the catch in onCreateView each dismiss it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("در حال دریافت اطلاعات ...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();

        url = "https://api.travelguide.example/api/v1/PageApplication/PageList";
        Log.v("executing", url);
        // making fresh volley request and getting json
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //filling the arraylist with json array
                    JSONObject object = new JSONObject(response);
                    Log.d("data", object.toString());
                    // The places sit at result, then the first element of modules, then detail; if
                    // any step is missing, a JSONException goes to the catch below and nothing is
                    // shown.
                    JSONArray detail = object.getJSONObject("result").getJSONArray("modules").getJSONObject(0).getJSONArray("detail");

                    if (detail.length() != 0) {


                        imagePrefix = "https://images.travelguide.example/";

                        Log.d("detail len", detail.length() + " --" + detail.toString());
                        JSONObject obj;
                        String lat = "";
                        String lng = "";
                        for (int i = 0; i < detail.length(); i++) {
                            obj = detail.getJSONObject(i);
                            Log.d("tittle", obj.getString("title") + " - ");
                            MainItem item = new MainItem();
                            // The tagList field is replaced for every item so each MainItem gets
                            // its own list; an item without "tags" never has setTags called and
                            // keeps null tags, which the adapter checks.
                            tagList = new ArrayList<>();

                            item.setId(obj.getString("id"));
                            item.setTitle(obj.getString("title"));
                            // Optional fields are set only when present, so a missing one stays
                            // null in MainItem, and the adapter hides the matching view for null.
                            if (obj.has("rate"))
                                item.setRate(obj.getString("rate"));
                            if (obj.has("reviewCount"))
                                item.setReview(obj.getString("reviewCount"));
                            if (obj.has("hotelClass"))
                                item.setHotelClass(obj.getString("hotelClass"));
                            if (obj.has("cover"))
                                item.setImage(imagePrefix + obj.getString("cover"));
                            if (obj.has("displayType"))
                                item.setDisplayType(obj.getString("displayType"));
                            if (obj.has("priceRange"))
                                item.setPriceRange(obj.getString("priceRange"));

                            // The currency check does not test has("prices") again, so an item
                            // without prices throws a JSONException there; it is swallowed and the
                            // item simply has no single price or currency.
                            try {
                                if (obj.has("prices") && obj.getJSONArray("prices").getJSONObject(0).has("price"))
                                    item.setSinglePrice(obj.getJSONArray("prices").getJSONObject(0).getString("price"));
                                if (obj.getJSONArray("prices").getJSONObject(0).has("currency"))
                                    item.setSingleCurrency(obj.getJSONArray("prices").getJSONObject(0).getString("currency"));
                            } catch (Exception e) {
                            }

                            // Reset for every item so a place without a location does not inherit
                            // the previous place's coordinates.
                            lat = lng = "";
                            if (obj.has("location")) {
                                // Coordinates are kept as strings and stored as "lat,lng", e.g.
                                // "35.7,51.4"; zoomToMarker and onMapReady split and parse them
                                // back into doubles.
                                lat = obj.getJSONObject("location").getString("lat");
                                lng = obj.getJSONObject("location").getString("lng");
                            }

                            // An item without a location has empty lat and lng, giving ",".
                            // split(",") on that string returns an empty array, so later parsing
                            // of this value fails; those items are not added to hotelList,
                            // however.
                            item.setLatlng(lat + "," + lng);

                            if (obj.has("tags")) {
                                JSONArray tags = obj.getJSONArray("tags");
                                JSONObject temp;
                                for (int y = 0; y < tags.length(); y++) {
                                    temp = tags.getJSONObject(y);
                                    Tag tag = new Tag();
                                    tag.setId(temp.getString("id"));
                                    tag.setName(temp.getString("title"));
                                    tagList.add(tag);

                                }
                                item.setTags(tagList);
                            }
                            // Markers go only to items whose latitude is non-empty, and each is
                            // tagged with its item's index in hotelList.
                            if (lat.compareTo("") != 0) {
                                //showing the markers
                                showMarker(Double.parseDouble(lat), Double.parseDouble(lng), obj.getString("title"), hotelList.size(), obj.getString("displayType"));
                                // The tag passed to showMarker was hotelList.size() before this
                                // add, so it equals this item's new index: with two located places
                                // already added, the third gets tag 2 and lands at index 2.
                                hotelList.add(item);
                            }

                        }
                    }
                    //setting the adapter
                    setupViewsAsNeeded(hotelList);
                    // setupViewsAsNeeded runs even when detail is empty, so an empty reply shows
                    // the no-items text instead of the list.
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    // A reply without the expected fields closes the dialog and says so.
                    mProgressDialog.dismiss();
                    Toasty.error(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.").show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(VolleyLog.TAG, "Error: " + error.getMessage());
                // A network or HTTP failure closes the dialog and shows the same error toast as a
                // reply that cannot be parsed.
                mProgressDialog.dismiss();
                Toasty.error(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.").show();
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // Sends the signed-in user's token when one is stored, otherwise the app-level
                // token; either way it goes as a Bearer Authorization header.
                if (AppController.getInstance().getPrefManger().getUserToken().compareTo("") == 0) {
                    params.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());
                    Log.d("header auth", "app token");

                } else {
                    params.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getUserToken());
                    Log.d("header user auth", "user token");
                }
                return params;
            }


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Fixed paging values: page 1 with a page size of 25; nothing in this class asks
                // for a further page.
                params.put("PageType", "2");
                params.put("PageNumber", "1");
                params.put("PageSize", "25");


                // A non-empty entityType sends EntityType only; otherwise actionParams is sent as
                // ActionParam instead.
                if (entityType.compareTo("") != 0) {
                    params.put("EntityType", entityType);
                } else
                    params.put("ActionParam", actionParams);




                // With no latlng the search is not nearby and is scoped by a saved place; with a
                // latlng it is a nearby search around that point and City is sent empty.
                if (latlng.compareTo("") == 0) {
                    params.put("IsNearBy", "false");
                    params.put("Latitude", "");
                    params.put("Longitude", "");

                    // The first non-empty of city, country and province is sent, in that order; if
                    // all three are empty, no place key is added.
                    if (AppController.getInstance().getPrefManger().getSelectedCityId().compareTo("") != 0) {
                        params.put("City", AppController.getInstance().getPrefManger().getSelectedCityId());
                    } else if (AppController.getInstance().getPrefManger().getSelectedCountryId().compareTo("") != 0) {
                        params.put("Country", AppController.getInstance().getPrefManger().getSelectedCountryId());
                    } else if (AppController.getInstance().getPrefManger().getSelectedProvinceId().compareTo("") != 0) {
                        params.put("Province", AppController.getInstance().getPrefManger().getSelectedProvinceId());
                    }


                } else {
                    params.put("IsNearBy", "true");
                    // Splitting "35.7,51.4" gives Latitude "35.7" and Longitude "51.4".
                    params.put("Latitude", latlng.split(",")[0]);
                    params.put("Longitude", latlng.split(",")[1]);
                    params.put("City", "");
                }

                // checkParams turns any null value, for example a null actionParams, into ""
                // before the map is sent.
                return checkParams(params);
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Replaces null values with "" in the same map and returns it; setting the value of a key that
     * already exists does not change the HashMap's structure, so this does not break the ongoing
     * iteration.
     */
    private Map<String, String> checkParams(Map<String, String> params) {
        for (Map.Entry<String, String> pairs : params.entrySet()) {
            if (pairs.getValue() == null) {
                params.put(pairs.getKey(), "");
            }
        }
        return params;
    }


    /**
     * A marker is created only once the map is ready; the three known types get their own icon,
     * any other displayType the map's default one.
     */
    private void showMarker(Double lat, Double lng, String title, int tag, String markerType) {
        // Does nothing when googleMap is still null; any exception from adding the marker is
        // swallowed, and the place then has no marker.
        LatLng latLng = new LatLng(lat, lng);
        try {
            // When the response arrives before onMapReady, onMapReady adds the markers instead.
            if (googleMap != null) {
                // The snippet records the marker type; highlightMarker later reads it back to
                // choose the normal and the selected icon for that type.
                if (markerType.compareTo("Hotel") == 0) {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .title(title)
                            .position(latLng)
                            .snippet("Hotel")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.hotel_marker_36dp));
                    Marker temp = googleMap.addMarker(markerOptions);
                    // The tag is the place's index, which the marker-click listener casts back to
                    // an Integer to find the card.
                    temp.setTag(tag);
                    // Adding marker to the list
                    mMarkerList.add(temp);
                } else if (markerType.compareTo("Restaurant") == 0) {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .title(title)
                            .position(latLng)
                            .snippet("Restaurant")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.restaurant_marker_36dp));
                    Marker temp = googleMap.addMarker(markerOptions);
                    temp.setTag(tag);
                    // Adding marker to the list
                    mMarkerList.add(temp);

                } else if (markerType.compareTo("Attraction") == 0) {
                    MarkerOptions markerOptions = new MarkerOptions()
                            .title(title)
                            .snippet("Attraction")
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.attraction_marker_36dp));
                    Marker temp = googleMap.addMarker(markerOptions);
                    temp.setTag(tag);
                    // Adding marker to the list
                    mMarkerList.add(temp);

                } else {
                    // Other types get the default icon and keep their own displayType as snippet;
                    // highlightMarker matches none of its three types for such a marker, so only
                    // its info window changes.
                    Marker temp = googleMap.addMarker(new MarkerOptions().title(title).snippet(markerType).position(latLng));
                    temp.setTag(tag);
                    mMarkerList.add(temp);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Shows the places as cards and wires both directions of the map–list link: marker tap to
     * card, and settled card to marker.
     */
    private void setupViewsAsNeeded(final ArrayList<MainItem> feedItems) {

        if (feedItems.size() == 0) {
            textViewNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // A horizontal manager with reverseLayout true lays the cards out in reverse order
            // along the row; this is the manager the RecyclerView actually uses.
            final LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);

            recyclerView.setLayoutManager(mLayoutManager2);

            PlacesOnMapAdapter adapter = new PlacesOnMapAdapter(getActivity(), feedItems);
            recyclerView.setAdapter(adapter);

            // PagerSnapHelper lets a fling move one card at a time and settle it in place, so
            // after a scroll a single card is fully visible.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            textViewNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            try {

                // googleMap is null if the map has not loaded yet. The NullPointerException is
                // swallowed, and onMapReady sets the kept listener.
                mMarkerClickListener = new GoogleMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // The tag is the item's index in feedItems, as set in getPlaces.
                        int position = (Integer) marker.getTag();
                        //Using position get Value from arraylist
                        highlightMarker(position);
                        // Marker and card share an index, so the same position highlights the
                        // marker, moves the camera, fills the name panel and scrolls the row to
                        // the card.
                        zoomToMarker(position, feedItems.get(position));
                        linearLayout.setVisibility(View.VISIBLE);
                        selectedItemName.setText(feedItems.get(position).getTitle());
                        recyclerView.smoothScrollToPosition(position);
                        // Returning false lets the map also run its default tap behaviour,
                        // centring on the marker and showing its info window.
                        return false;
                    }
                };
                // googleMap.setOnMarkerClickListener throws here while the map is not ready; the
                // listener is still stored in mMarkerClickListener and onMapReady attaches it
                // later.
                googleMap.setOnMarkerClickListener(mMarkerClickListener);
            } catch (Exception e) {
            }

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Acts only once scrolling has stopped, so the marker follows the card that
                    // settled rather than each passing card.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // findLastCompletelyVisibleItemPosition returns
                            // RecyclerView.NO_POSITION (-1) when no card is fully visible;
                            // feedItems.get(-1) then throws, the catch swallows it, and the
                            // selection stays as it was.
                            int position = mLayoutManager2.findLastCompletelyVisibleItemPosition();
                            Log.d("newstate", newState + " -- " + position);

                            highlightMarker(position);
                            zoomToMarker(position, feedItems.get(position));
                            linearLayout.setVisibility(View.VISIBLE);
                            selectedItemName.setText(feedItems.get(position).getTitle());
                        } catch (Exception e) {
                        }

                    }

                }
            });

        }

    }


    /**
     * Moves the highlight to the marker at index: the previous marker gets its normal icon back
     * and its info window hidden, the new one gets the selected icon and shows its window.
     */
    private void highlightMarker(int index) {
        try {
            if (mPreviousMarker != null) {
                // The normal icon is chosen from the snippet that showMarker stored, mirroring its
                // three types.
                if (mPreviousMarker.getSnippet().compareTo("Attraction") == 0)
                    mPreviousMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.attraction_marker_36dp));
                else if (mPreviousMarker.getSnippet().compareTo("Restaurant") == 0)
                    mPreviousMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.restaurant_marker_36dp));
                else if (mPreviousMarker.getSnippet().compareTo("Hotel") == 0)
                    mPreviousMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.hotel_marker_36dp));


                mPreviousMarker.hideInfoWindow();
            }
            // mMarkerList is filled in the order markers were added, once googleMap is non-null.
            // Until the map is ready the list is shorter than the adapter and get throws; the
            // catch below swallows that.
            Marker marker = mMarkerList.get(index);
            marker.showInfoWindow();
            if (marker.getSnippet().compareTo("Attraction") == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.attraction_selected_36dp));
            else if (marker.getSnippet().compareTo("Restaurant") == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.restaurant_select_36dp));
            else if (marker.getSnippet().compareTo("Hotel") == 0)
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.hotel_select_36dp));

            // Remembered so the next call can undo this highlight.
            mPreviousMarker = marker;
        } catch (Exception e) {
        }
    }


    /**
     * Parses the item's "lat,lng" string and animates the camera to it; a null googleMap or a
     * malformed string throws inside the try and leaves the camera where it is.
     */
    private void zoomToMarker(int index, MainItem item) {
        try {
            String latlng = item.getLatlng();
            Double lat = Double.parseDouble(latlng.split(",")[0]);
            Double lng = Double.parseDouble(latlng.split(",")[1]);
            // Zoom level 12 is fixed, so every selected place is shown at the same scale.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12);
            googleMap.animateCamera(center);
        } catch (Exception e) {
        }
    }


    /**
     * Binds each MainItem into a card: title, image, optional rating, distance and review count,
     * and a line built from price range and tags; the bound list is the same one the marker
     * indexes refer to.
     */
    class PlacesOnMapAdapter extends RecyclerView.Adapter<PlacesOnMapAdapter.ViewHolder> {
        ArrayList<MainItem> navDrawerItems;
        final Activity activity;

        PlacesOnMapAdapter(Activity activity, ArrayList<MainItem> navDrawerItems) {

            this.activity = activity;
            this.navDrawerItems = navDrawerItems;

        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Binding the card at position 0 selects the first place on the map as soon as the
            // list first appears; it runs again whenever that card is rebound.
            if (position == 0) {
                zoomToMarker(position, navDrawerItems.get(position));
                highlightMarker(position);
            }

            holder.title.setText(navDrawerItems.get(position).getTitle());

            try {
                //Load image using glide library
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions
                        .centerCrop()
                        .placeholder(R.drawable.defaultimg)
                        .error(R.drawable.defaultimg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .dontTransform();
                // Glide loads the cover into the thumbnail, showing defaultimg while loading or on
                // failure, with every version cached on disk.
                Glide.with(activity)
                        .load(navDrawerItems.get(position).getImage())
                        .thumbnail(0.7f)
                        .apply(requestOptions)
                        .into(holder.image);
            } catch (Exception e) {
                Log.d("image error", e.getMessage());
            }


            ViewGroup.LayoutParams params = holder.contentlayout.getLayoutParams();
            // Sizes come from the screen width: on a 1080-pixel screen the content is 885 px wide
            // (0.82 × 1080 = 885.6, truncated) and the image is a 291 × 291 square (0.27 × 1080 =
            // 291.6).
            params.width = (int) (0.82 * ((AppController) activity.getApplicationContext()).getScreenWidth());
            params = holder.image.getLayoutParams();
            //width
            params.width = (int) (0.27 * ((AppController) activity.getApplicationContext()).getScreenWidth());
            //height
            params.height = (int) (0.27 * ((AppController) activity.getApplicationContext()).getScreenWidth());

            // The rating bar is display-only, so taps on it do nothing.
            holder.ratingBar.setmClickable(false);
            if (navDrawerItems.get(position).getRate() == null) {
                holder.ratingBar.setVisibility(View.GONE);
            } else{
                holder.ratingBar.setVisibility(View.VISIBLE);
                // rate is stored as a string and parsed to a float for the star count, e.g. "4.5"
                // gives four and a half stars.
                holder.ratingBar.setStar(Float.parseFloat(navDrawerItems.get(position).getRate()));
            }

            if (navDrawerItems.get(position).getDistanceText() == null) {
                // INVISIBLE keeps the view's space in the card, unlike the GONE used for rating
                // and reviews, so the layout does not shift when a distance is missing.
                holder.distanceText.setVisibility(View.INVISIBLE);
            } else{
                holder.distanceText.setVisibility(View.VISIBLE);
                holder.distanceText.setText(navDrawerItems.get(position).getDistanceText());

            }

            if (navDrawerItems.get(position).getDistanceValue() == null) {
                holder.distanceCard.setVisibility(View.INVISIBLE);
            } else{
                holder.distanceCard.setVisibility(View.VISIBLE);
                holder.distanceCard.setText(navDrawerItems.get(position).getDistanceValue());

            }

            if (navDrawerItems.get(position).getReview() == null) {
                holder.rateText.setVisibility(View.GONE);
            } else{
                holder.rateText.setVisibility(View.VISIBLE);
                // The review count is shown followed by a fixed label word.
                holder.rateText.setText(navDrawerItems.get(position).getReview() + " نظر ");

            }

            // With neither tags nor price range, the description row is hidden.
            if (navDrawerItems.get(position).getTags() == null && navDrawerItems.get(position).getPriceRange() == null) {
                holder.textlayout.setVisibility(View.GONE);
                holder.optionalText.setText(navDrawerItems.get(position).getOptionalText());
            } else {

                String startPortion = "";
                if (navDrawerItems.get(position).getPriceRange() != null) {
                    // getTags() is null for items without "tags"; those take the branch without a
                    // separator.
                    if (navDrawerItems.get(position).getTags() != null && navDrawerItems.get(position).getTags().size() > 0) {
                        // Price range "1" to "4" becomes that many dollar signs; with at least one
                        // tag a ", " separator follows, e.g. range "2" with tags A and B gives
                        // "$$, A, B". "0" or any other value adds nothing.
                        if (navDrawerItems.get(position).getPriceRange().compareTo("0") != 0) {

                            if (navDrawerItems.get(position).getPriceRange().compareTo("1") == 0)
                                startPortion = "$" + ", ";
                            else if (navDrawerItems.get(position).getPriceRange().compareTo("2") == 0)
                                startPortion = "$$" + ", ";
                            else if (navDrawerItems.get(position).getPriceRange().compareTo("3") == 0)
                                startPortion = "$$$" + ", ";
                            else if (navDrawerItems.get(position).getPriceRange().compareTo("4") == 0)
                                startPortion = "$$$$" + ", ";
                        }
                    } else if (navDrawerItems.get(position).getPriceRange().compareTo("0") != 0) {

                        // Without tags the dollar signs stand alone, e.g. range "3" gives "$$$".
                        if (navDrawerItems.get(position).getPriceRange().compareTo("1") == 0)
                            startPortion = "$";
                        else if (navDrawerItems.get(position).getPriceRange().compareTo("2") == 0)
                            startPortion = "$$";
                        else if (navDrawerItems.get(position).getPriceRange().compareTo("3") == 0)
                            startPortion = "$$$";
                        else if (navDrawerItems.get(position).getPriceRange().compareTo("4") == 0)
                            startPortion = "$$$$";
                    }
                }
                // Joins tag names with ", " between them and none after the last, e.g. A, B, C
                // gives "A, B, C".
                StringBuilder descBuilder = new StringBuilder();
                if (navDrawerItems.get(position).getTags() != null) {
                    for (int i = 0; i < navDrawerItems.get(position).getTags().size(); i++) {
                        if (i == navDrawerItems.get(position).getTags().size() - 1) {
                            descBuilder.append(navDrawerItems.get(position).getTags().get(i).getName());
                        } else {
                            descBuilder.append(navDrawerItems.get(position).getTags().get(i).getName());
                            descBuilder.append(", ");
                        }
                    }
                }

                String newDesc = startPortion + descBuilder.toString();

                // An empty result, e.g. range "0" with an empty tag list, hides the row instead of
                // showing a blank line.
                if (newDesc.compareTo("") == 0) {
                    holder.textlayout.setVisibility(View.GONE);
                } else {
                    holder.textlayout.setVisibility(View.VISIBLE);
                    holder.optionalText.setText(startPortion + descBuilder.toString());
                }
            }

            // Both the full card and its thumbnail open DetailActivity with the place's id and
            // displayType as extras.
            holder.completeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);
                }
            });
            holder.thumbnaillayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DetailActivity.class);
                    intent.putExtra("id", navDrawerItems.get(position).getId());
                    intent.putExtra("displayType", navDrawerItems.get(position).getDisplayType());
                    activity.startActivity(intent);
                }
            });

        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false; the RecyclerView attaches the card itself.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.city_infoitem, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return navDrawerItems.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {  // stores and recycles views as they are scrolled off screen


            public ImageView image;
            RatingBar ratingBar;
            RelativeLayout thumblayout;
            private RelativeLayout contentlayout;
            private RelativeLayout textlayout;
            public TextView title;
            public TextView optionalText;
            public TextView rateText;
            public TextView distanceText;
            public TextView distanceCard;
            public TextView newprice;
            CardView thumbnaillayout;
            CardView completeLayout;


            /**
             * Looks up every child view once per holder so binding only sets values and never
             * searches the layout again.
             */
            public ViewHolder(View view) {
                super(view);

                title = view.findViewById(R.id.title);
                rateText = view.findViewById(R.id.rateText);
                distanceCard = view.findViewById(R.id.distancecard);
                distanceText = view.findViewById(R.id.distanceText);
                optionalText = view.findViewById(R.id.optionalText);
                thumbnaillayout = view.findViewById(R.id.thumbnaillayout);
                completeLayout = view.findViewById(R.id.complete_layout);
                image = view.findViewById(R.id.thumbnailimg);
                thumblayout = view.findViewById(R.id.thumbnail);
                textlayout = view.findViewById(R.id.textlayout);
                contentlayout = view.findViewById(R.id.contentlayout);
                ratingBar = view.findViewById(R.id.flexibleRatingBar);

            }
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so ids follow list order rather than place ids.
            return position;
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, because showMarker returns early without adding anything while googleMap
        // is null.
        this.googleMap = googleMap;
        // Centres the camera on a fixed point without changing the zoom, until a place is
        // selected.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.4279, 53.688)));
        // Places that arrived before the map was ready get their markers and marker taps now.
        for (int i = mMarkerList.size(); i < hotelList.size(); i++) {
            String[] point = hotelList.get(i).getLatlng().split(",");
            showMarker(Double.parseDouble(point[0]), Double.parseDouble(point[1]), hotelList.get(i).getTitle(), i, hotelList.get(i).getDisplayType());
        }
        // mMarkerClickListener is still null if the reply has not arrived; setupViewsAsNeeded then
        // attaches the listener itself, since googleMap is set by then.
        googleMap.setOnMarkerClickListener(mMarkerClickListener);
    }



    /**
     * Draws a drawable resource at its intrinsic size into an ARGB_8888 bitmap and wraps it as a
     * marker icon, so vector drawables, which fromResource does not decode, can be used for
     * markers.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);

        // Bounds must be set before draw, or the drawable renders into an empty rectangle; a
        // drawable with no intrinsic size reports -1 and createBitmap then throws
        // IllegalArgumentException.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


}
