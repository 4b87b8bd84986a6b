/*
 * Shows one page of places from the PageList service in a RecyclerView and lets the user narrow it
 * through a slide-up filter panel. load() builds the POST parameters from the arguments, the
 * picked point or saved region and filters(). On reply it fills the list and, the first time
 * filter groups arrive, builds one component per group in buildFilters(). The filter components
 * keep their choices in static fields that filters() reads back, and the city and place panels are
 * filled by choices(), whose lists onItemClick indexes. The static flags and slide-down methods
 * act on the fragment last resumed, so onResume must have run before they are called.
 */
package hsp.kojaro.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.app.PrefManager;
import hsp.kojaro.model.Filter;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.activity.MapActivity;
import hsp.kojaro.view.adapter.RecycleAdapter;
import hsp.kojaro.view.component.FilterPage.DateStartEndComponent;
import hsp.kojaro.view.component.FilterPage.LocationFilterComponent;
import hsp.kojaro.view.component.FilterPage.MultiSelectComponent;
import hsp.kojaro.view.component.FilterPage.RangeSliderComponent;
import hsp.kojaro.view.component.FilterPage.TourCitiesComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 3 of ListActivity: the places of PageList (PageType 2) by entity type or action params,
 * near a point or in the region chosen in PrefManager, under the title contentTitle, with a
 * filter panel built from the reply's filter groups. Each static flag marks a panel and the
 * method ListActivity's back pairs with it slides that panel down.
 */
public class ListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** The city panel, the place panel and the filter panel are up. */
    public static boolean isSearchOn, isPlaceOn, isFilterOn;
    /** The list last shown, whose panels the static methods close. */
    private static ListFragment shown;

    /**
     * Read from the arguments in onCreateView. latlng is a "lat,lng" pair or empty, and an empty
     * entityType makes load() send actionParams instead.
     */
    private String entityType, latlng, actionParams, contentTitle;
    /** "lat,lng" of the place the distance filter measures from, or "". */
    private String point = "";
    private RecyclerView recyclerView;
    private TextView textViewNoItems, toolbarTitle;
    private ProgressBar progressBar;
    private View filterButton, filterPanel;
    private LinearLayout filterContainer;
    private ListView cityPanel, placePanel;
    private TourCitiesComponent tourCities;
    private LocationFilterComponent locationFilter;
    /** The MultiSelect blocks of the panel: from, and whether it is multiple select. */
    private final Map<Integer, Boolean> selects = new LinkedHashMap<>();
    /**
     * Filled by choices() from the server reply. The panel's rows are built in the same order, so
     * a row position indexes these lists directly in onItemClick.
     */
    private final ArrayList<MainItem> cities = new ArrayList<>(), places = new ArrayList<>();

    /**
     * Clears isSearchOn and hides the city panel of the last resumed list. It needs shown, which
     * is set in onResume.
     */
    public static void slideDownCity() {
        isSearchOn = false;
        slide(shown.cityPanel, false);
    }

    /**
     * Clears isPlaceOn and hides the place panel; onItemClick calls it after a place is picked.
     */
    public static void slideDownSearch() {
        isPlaceOn = false;
        slide(shown.placePanel, false);
    }

    /**
     * Clears isFilterOn and hides the filter panel. The apply button also calls it before
     * reloading.
     */
    public static void slideDownPlace() {
        isFilterOn = false;
        slide(shown.filterPanel, false);
    }

    /** ListActivity (through HotelListBottomMenuItemAdapter) passes its extras in this order. */
    public static ListFragment newInstance(String id, String entityType, String latlng, String actionParams, String contentTitle) {
        // The strings travel in the arguments bundle so the system can recreate the fragment with
        // them, and onCreateView reads them back under the same keys.
        ListFragment fragment = new ListFragment();
        Bundle b = new Bundle();
        b.putString("entityType", entityType);
        b.putString("latlng", latlng);
        b.putString("actionParams", actionParams);
        b.putString("contentTitle", contentTitle);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        entityType = getArguments().getString("entityType");
        latlng = getArguments().getString("latlng");
        actionParams = getArguments().getString("actionParams");
        contentTitle = getArguments().getString("contentTitle");
        // A new list starts with no panel up, whatever an earlier list left in these shared
        // statics.
        isSearchOn = isPlaceOn = isFilterOn = false;

        toolbarTitle = view.findViewById(R.id.toolbartitle);
        toolbarTitle.setText(contentTitle);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        textViewNoItems = view.findViewById(R.id.textViewNoItems);
        progressBar = view.findViewById(R.id.progressBar);
        filterButton = view.findViewById(R.id.filterbutton);
        filterPanel = view.findViewById(R.id.filterpanel);
        filterContainer = view.findViewById(R.id.filtercontainer);
        cityPanel = view.findViewById(R.id.citypanel);
        placePanel = view.findViewById(R.id.placepanel);
        // The fragment handles these four clicks in onClick. The toolbar menu falls to its last
        // branch, which goes back.
        for (int id : new int[]{R.id.toolbarmenu, R.id.filterbutton, R.id.mapbutton, R.id.applyfilter}) {
            view.findViewById(id).setOnClickListener(this);
        }
        cityPanel.setOnItemClickListener(this);
        placePanel.setOnItemClickListener(this);
        // The statics the components never reset start empty, before the first load reads them.
        RangeSliderComponent.pricerange = RangeSliderComponent.nightrange = "";
        DateStartEndComponent.dateStartEnd = LocationFilterComponent.perId = "";
        // The filter panel does not exist yet, so selects is empty and the statics were just
        // cleared. filters() therefore yields an empty string on this first call.
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this instance the one that the static slide-down methods act on.
        shown = this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filterbutton) {
            isFilterOn = true;
            slide(filterPanel, true);
        } else if (id == R.id.applyfilter) {
            slideDownPlace();
            load();
        } else if (id == R.id.mapbutton) {
            Intent intent = new Intent(getActivity(), MapActivity.class);
            intent.putExtra("entityType", entityType);
            intent.putExtra("ActionParam", actionParams);
            intent.putExtra("latlng", latlng);
            startActivity(intent);
        } else if (id == R.id.relativelayout) {
            isSearchOn = true;
            choices(cityPanel, "5", cities);
        } else if (id == R.id.chooseplace) {
            isPlaceOn = true;
            choices(placePanel, "", places);
        } else if (id == R.id.reset) {
            point = "";
            locationFilter.placeSelected.setText("");
        } else {
            getActivity().onBackPressed();
        }
    }

    /** A city of the city panel becomes the selected city; a place of the place panel the point. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == cityPanel) {
            // The city is saved in PrefManager, so load() uses it as the region when no point or
            // latlng is set.
            PrefManager prefManager = AppController.getInstance().getPrefManger();
            prefManager.setSelectedCityId(cities.get(position).getId());
            prefManager.setSelectedCity(cities.get(position).getTitle());
            tourCities.subtitle.setText(cities.get(position).getTitle());
            slideDownCity();
        } else {
            // The place's "lat,lng" becomes the point. It takes priority over latlng in load() and
            // adds the LocationFilterComponent.perId token in filters().
            point = places.get(position).getLatlng();
            locationFilter.placeSelected.setText(places.get(position).getTitle());
            slideDownSearch();
        }
    }

    private static void slide(View panel, boolean up) {
        // Going up, the panel moves from one of its own heights below its place to rest; going
        // down, it does the reverse. Each slide takes 300 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, up ? 1 : 0, Animation.RELATIVE_TO_SELF, up ? 0 : 1);
        animation.setDuration(300);
        panel.startAnimation(animation);
        // Visibility changes at once, not at the end of the animation.
        panel.setVisibility(up ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the first page of 25 items and replaces the list with the reply, so each call
     * starts over from page 1.
     */
    private void load() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("PageType", "2");
        params.put("PageNumber", "1");
        params.put("PageSize", "25");
        // A non-empty entityType wins, and ActionParam is sent only when entityType is empty.
        if (entityType.compareTo("") != 0) {
            params.put("EntityType", entityType);
        } else {
            params.put("ActionParam", actionParams);
        }
        params.put("Filters", filters());
        // The place goes by priority: a picked point, else the latlng argument, else the saved
        // city, then country, then province id. If none is set, no place parameter is sent. For
        // example, near = "10.5,20.25" gives Latitude "10.5" and Longitude "20.25".
        String near = point.isEmpty() ? latlng : point;
        PrefManager prefManager = AppController.getInstance().getPrefManger();
        if (!near.isEmpty()) {
            params.put("IsNearBy", "true");
            params.put("Latitude", near.split(",")[0]);
            params.put("Longitude", near.split(",")[1]);
        } else if (!prefManager.getSelectedCityId().isEmpty()) {
            params.put("City", prefManager.getSelectedCityId());
        } else if (!prefManager.getSelectedCountryId().isEmpty()) {
            params.put("Country", prefManager.getSelectedCountryId());
        } else if (!prefManager.getSelectedProvinceId().isEmpty()) {
            params.put("Province", prefManager.getSelectedProvinceId());
        }
        request(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden before parsing, so a reply that fails to parse does not
                // leave it running.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject result = new JSONObject(response).getJSONObject("result");
                    ArrayList<MainItem> items = items(result);
                    // An empty contentTitle lets the reply's own title name the page.
                    if (contentTitle.isEmpty()) {
                        toolbarTitle.setText(result.optString("title"));
                    }
                    recyclerView.setAdapter(new RecycleAdapter(getActivity(), items));
                    textViewNoItems.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    // Groups are built only while the container is empty, that is, from the first
                    // reply that carries them. Later reloads keep the existing components and
                    // their choices.
                    if (filterContainer.getChildCount() == 0 && result.has("filters")) {
                        buildFilters(result.getJSONArray("filters"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the previous adapter stays in place.
                    Log.d("list", e.toString());
                }
            }
        });
    }

    /** The chosen values of the panel's components, joined as the Filters parameter. */
    private String filters() {
        // Index 0 is null so that a group's from value, 1 to 6, picks its slot directly. The
        // static arrays are read at call time, so they reflect the latest choices.
        String[][] checks = {null, MultiSelectComponent.checkItems1, MultiSelectComponent.checkItems2, MultiSelectComponent.checkItems3,
                MultiSelectComponent.checkItems4, MultiSelectComponent.checkItems5, MultiSelectComponent.checkItems6};
        String[] singles = {null, MultiSelectComponent.slugSelected1, MultiSelectComponent.slugSelected2, MultiSelectComponent.slugSelected3,
                MultiSelectComponent.slugSelected4, MultiSelectComponent.slugSelected5, MultiSelectComponent.slugSelected6};
        ArrayList<String> tokens = new ArrayList<>();
        // selects keeps insertion order, so the tokens follow the order the groups arrived in. A
        // multiple-select group adds all its checked items, and a single-select group adds its one
        // slug.
        for (Map.Entry<Integer, Boolean> select : selects.entrySet()) {
            if (select.getValue()) {
                tokens.addAll(Arrays.asList(checks[select.getKey()]));
            } else {
                tokens.add(singles[select.getKey()]);
            }
        }
        // These are added whether or not their components exist, relying on onCreateView having
        // reset them to empty.
        tokens.addAll(Arrays.asList(RangeSliderComponent.pricerange, RangeSliderComponent.nightrange, DateStartEndComponent.dateStartEnd));
        // The location token only counts while a point is picked.
        if (!point.isEmpty()) {
            tokens.add(LocationFilterComponent.perId);
        }
        // Drops unset choices. For example, tokens [a, b, "", null, p1] join to "a,b,p1".
        tokens.removeAll(Arrays.asList(null, ""));
        return TextUtils.join(",", tokens);
    }

    /** One component a group. */
    private void buildFilters(JSONArray groups) throws JSONException {
        Activity activity = getActivity();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            String type = g.getString("type"), title = g.optString("title");
            if (type.equals("MultiSelect")) {
                ArrayList<Filter> items = new Gson().fromJson(g.getJSONArray("items").toString(), new TypeToken<ArrayList<Filter>>() {
                }.getType());
                // Records which static slot filters() reads for this group and whether it holds an
                // array or a single slug.
                selects.put(g.getInt("from"), g.getBoolean("isMultipleSelect"));
                filterContainer.addView(new MultiSelectComponent(activity, items, title, g.getBoolean("isMultipleSelect"), g.getInt("from")));
            } else if (type.equals("RangeSlider")) {
                filterContainer.addView(new RangeSliderComponent(activity, g.getString("minstr"), g.getString("maxstr"), g.getString("priceSlug"),
                        title, g.getString("fieldName"), g.getString("minimumValue"), g.getString("maximumValue")));
            } else if (type.equals("DateStartEnd")) {
                filterContainer.addView(new DateStartEndComponent(activity, g.optString("startDateText"), g.optString("endDateText")));
            } else if (type.equals("TourCities")) {
                // Kept in a field so onItemClick can show the chosen city in its subtitle.
                tourCities = new TourCitiesComponent(activity, title);
                tourCities.relativelayout.setOnClickListener(this);
                filterContainer.addView(tourCities);
            } else if (type.equals("LocationFilter")) {
                // Kept so onItemClick and the reset button can set the shown place name.
                locationFilter = new LocationFilterComponent(activity);
                locationFilter.chooseplace.setOnClickListener(this);
                locationFilter.reset.setOnClickListener(this);
                filterContainer.addView(locationFilter);
            }
        }
        // The filter button appears only once there is a panel to open.
        filterButton.setVisibility(View.VISIBLE);
    }

    /** Opens a panel listing the server's items of that entity type ("5" cities, "" all places). */
    private void choices(final ListView panel, String type, final ArrayList<MainItem> list) {
        // The panel slides up at once but is filled only when the reply comes, so until then it
        // shows its previous rows or none.
        slide(panel, true);
        Map<String, String> params = new HashMap<>();
        params.put("PageType", "2");
        params.put("PageSize", "25");
        params.put("EntityType", type);
        request(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The list is cleared only when a reply arrives, so the old rows and the list
                    // stay in step until the adapter is swapped.
                    list.clear();
                    list.addAll(items(new JSONObject(response).getJSONObject("result")));
                    ArrayList<String> titles = new ArrayList<>();
                    for (MainItem item : list) {
                        titles.add(item.getTitle());
                    }
                    panel.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.simple_item, titles));
                } catch (JSONException e) {
                    Log.d("list", e.toString());
                }
            }
        });
    }

    /**
     * Sends a form POST to PageList with the given params. On any failure it hides the progress
     * bar and shows an error toast, whichever caller made the request.
     */
    private void request(final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.travelguide.example/api/v1/PageApplication/PageList", listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Toasty.error(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.").show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                PrefManager prefManager = AppController.getInstance().getPrefManger();
                Map<String, String> headers = new HashMap<>();
                // Uses the logged-in user's token when there is one, and otherwise the general
                // token from PrefManager.
                headers.put("Authorization", "Bearer " + (prefManager.getUserToken().isEmpty() ? prefManager.getToken() : prefManager.getUserToken()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reads the detail array of the first module. A reply without modules, or with an empty array,
     * throws JSONException, which the callers log.
     */
    private static ArrayList<MainItem> items(JSONObject result) throws JSONException {
        JSONArray detail = result.getJSONArray("modules").getJSONObject(0).getJSONArray("detail");
        ArrayList<MainItem> items = new ArrayList<>();
        for (int i = 0; i < detail.length(); i++) {
            items.add(LandingFragment.item(detail.getJSONObject(i)));
        }
        return items;
    }
}
