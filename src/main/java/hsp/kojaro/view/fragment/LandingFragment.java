/*
 * Builds a home-style page from the server. On first view creation getSections posts a PageList
 * request, adding the selected city when the page allows it, and section() turns each returned
 * module into a component in the sections layout; items() and item() convert detail arrays into
 * MainItem cards. Two panels slide over the page: the search panel calls showPlaces on open and on
 * every text change, and the city panel loads the list through getCities, then stores the picked
 * city and reloads the sections. All three requests go through pageList, which posts form fields
 * with a bearer header and passes on only the "result" object. The static flags and the static
 * shown field link the open panel to the static slideDown methods the activities call on back, so
 * open() must set shown and onDestroyView must clear it.
 */
package hsp.kojaro.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.app.PrefManager;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.model.Tag;
import hsp.kojaro.view.adapter.GridAdapter;
import hsp.kojaro.view.adapter.HorizontalCategoryAdapter;
import hsp.kojaro.view.adapter.HorizontalImageSliderWithInsideRateAdapter;
import hsp.kojaro.view.adapter.HorizontalImageSliderWithRateAdapter;
import hsp.kojaro.view.adapter.HorizontalImageSliderWithTitleAdapter;
import hsp.kojaro.view.adapter.HorizontalImageSmallSliderAdapter;
import hsp.kojaro.view.adapter.PlaceAdapter;
import hsp.kojaro.view.adapter.RecycleAdapter;
import hsp.kojaro.view.component.HomePage.CategoryComponent;
import hsp.kojaro.view.component.HomePage.GridViewComponent;
import hsp.kojaro.view.component.HomePage.HorizontalImageSliderWithInsideRateComponent;
import hsp.kojaro.view.component.HomePage.HorizontalImageSliderWithRateComponent;
import hsp.kojaro.view.component.HomePage.HorizontalImageSliderWithTitleComponent;
import hsp.kojaro.view.component.HomePage.HorizontalSmallImageSlider;
import hsp.kojaro.view.component.HomePage.RecyclerViewComponent;
import hsp.kojaro.view.component.HomePage.SeeAllButtonComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page 3 of LandingActivity (the home) and SecondHomeActivity: the sections of the page (PageList,
 * PageType 1) for its entity and params, and for the selected city, one HomePage component per
 * module in the server's order. Two panels slide over it: the place search (the recent places
 * while the field is empty) and the city chooser.
 */
public class LandingFragment extends Fragment {

    /**
     * The open panel, each closed by the method the activities' back pairs with it: isSearchOn the
     * city chooser (slideDownCity), isPlaceOn the place search (slideDownSearch). The search and
     * the city chooser open from the page itself, so no panel sets isFilterOn (slideDownPlace).
     */
    public static boolean isSearchOn, isPlaceOn, isFilterOn;
    /** The page whose panel is open. */
    private static LandingFragment shown;

    /**
     * Every request of this page posts to this one endpoint; PageType and the other form fields
     * choose what comes back.
     */
    private static final String URL = "https://api.travelguide.example/api/v1/PageApplication/PageList";

    /**
     * Filled in onCreate with the empty string as fallback, so the later isEmpty and equals checks
     * never see null.
     */
    private String entityType, entityId, actionParams, contentTitle;
    /**
     * Kept after onDestroyView so onCreateView can return the same tree; its null check is what
     * limits building and the first load to once.
     */
    private View homeview;
    private LinearLayout sections, searchLayout, cityLayout;
    private ProgressBar progressBar;
    private TextView titleTxt, cityTxt, recentTxt;
    private EditText searchEdit;
    private RecyclerView searchRecycler;
    private ListView cityList;
    /**
     * The last loaded city list. Row i of cityList maps to cities.get(i - 1) because row 0 is the
     * all-cities entry. Each getCities response replaces the whole list.
     */
    private ArrayList<MainItem> cities = new ArrayList<>();

    /**
     * Static so an activity can close the panel without holding the fragment. The flag is cleared
     * even when no page is shown, and the animation runs only through shown.
     */
    public static void slideDownCity() {
        isSearchOn = false;
        if (shown != null) shown.slide(shown.cityLayout, false);
    }

    public static void slideDownSearch() {
        isPlaceOn = false;
        if (shown != null) shown.slide(shown.searchLayout, false);
    }

    /**
     * Only clears its flag: no panel of this page is tied to it.
     */
    public static void slideDownPlace() {
        isFilterOn = false;
    }

    /**
     * Stores the four strings under the same keys onCreate reads, so they survive when the
     * fragment is re-created.
     */
    public static LandingFragment newInstance(String entityType, String entityId, String actionParams, String contentTitle) {
        LandingFragment fragment = new LandingFragment();
        Bundle args = new Bundle();
        args.putString("entityType", entityType);
        args.putString("entityId", entityId);
        args.putString("actionParams", actionParams);
        args.putString("contentTitle", contentTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments; the empty bundle makes every
        // field fall back to the empty string.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        entityType = args.getString("entityType", "");
        entityId = args.getString("entityId", "");
        actionParams = args.getString("actionParams", "");
        contentTitle = args.getString("contentTitle", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built and loaded once; the pager detaches and re-attaches the same view.
        if (homeview == null) {
            homeview = inflater.inflate(R.layout.fragment_landing, container, false);
            sections = (LinearLayout) homeview.findViewById(R.id.sections);
            progressBar = (ProgressBar) homeview.findViewById(R.id.landingprogress);
            titleTxt = (TextView) homeview.findViewById(R.id.landingtitle);
            cityTxt = (TextView) homeview.findViewById(R.id.citytxt);
            searchLayout = (LinearLayout) homeview.findViewById(R.id.searchlayout);
            cityLayout = (LinearLayout) homeview.findViewById(R.id.citylayout);
            searchEdit = (EditText) homeview.findViewById(R.id.searchedit);
            recentTxt = (TextView) homeview.findViewById(R.id.recenttxt);
            searchRecycler = (RecyclerView) homeview.findViewById(R.id.searchrecycler);
            // The layout manager is set once here because showPlaces later replaces only the
            // adapter.
            searchRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            cityList = (ListView) homeview.findViewById(R.id.citylist);

            titleTxt.setText(contentTitle);
            String city = AppController.getInstance().getPrefManger().getSelectedCity();
            // An empty stored city shows the all-cities label, matching row 0 of the city list.
            cityTxt.setText(city.isEmpty() ? "همه شهرها" : city);
            homeview.findViewById(R.id.searchopen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open() runs before the flag is set because, when another page holds a panel,
                    // open() calls slideDownSearch, which clears isPlaceOn. The current text is
                    // shown at once, so an empty field lists the recent places.
                    open(searchLayout);
                    isPlaceOn = true;
                    showPlaces(searchEdit.getText().toString());
                }
            });
            cityTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cities are fetched again on every open, so the list reflects the latest
                    // response.
                    open(cityLayout);
                    isSearchOn = true;
                    getCities();
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change, including clearing the field, goes through showPlaces; answers
                    // to earlier texts are discarded there.
                    showPlaces(s.toString());
                }
            });
            cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The first row is "all cities": no selected city.
                    PrefManager pref = AppController.getInstance().getPrefManger();
                    // Example: tapping row 3 stores the id and title of cities.get(2). Row 0
                    // stores empty strings, which getSections and onCreateView treat as no city.
                    pref.setSelectedCityId(position == 0 ? "" : cities.get(position - 1).getId());
                    pref.setSelectedCity(position == 0 ? "" : cities.get(position - 1).getTitle());
                    // The label is taken from the adapter row, so row 0 shows the all-cities text.
                    cityTxt.setText((String) parent.getItemAtPosition(position));
                    slideDownCity();
                    // The panel is closed before the reload; shown is this page here, so
                    // slideDownCity animates this page's panel.
                    getSections();
                }
            });
            // The first load, reached only when the view is first built.
            getSections();
        }
        return homeview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A panel left open on a page that is no longer shown would take the next back press.
        if (shown == this) {
            // The panels are hidden without animation because the view is being detached. Clearing
            // shown stops the static methods from reaching this page's views.
            searchLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            isSearchOn = isPlaceOn = false;
            shown = null;
        }
    }

    private void open(View panel) {
        // Only one page may hold an open panel. If another page holds one, both of its panels are
        // closed and both flags cleared before this page takes over.
        if (shown != null && shown != this) {
            slideDownCity();
            slideDownSearch();
        }
        shown = this;
        slide(panel, true);
    }

    private void slide(View panel, boolean up) {
        // The panel moves by the full page height: opening starts one height below and ends in
        // place, and closing does the reverse. Example: on a 1200 px page, opening animates Y from
        // 1200 to 0.
        TranslateAnimation animation = new TranslateAnimation(0, 0, up ? homeview.getHeight() : 0, up ? 0 : homeview.getHeight());
        animation.setDuration(300);
        panel.startAnimation(animation);
        panel.setVisibility(up ? View.VISIBLE : View.GONE);
    }

    /** The page's own context, and the selected city unless the page names a city itself. */
    private void getSections() {
        progressBar.setVisibility(View.VISIBLE);
        String city = AppController.getInstance().getPrefManger().getSelectedCityId();
        String params = actionParams;
        // The city is added only when one is selected, the page is not of entity type 5 (the type
        // getCities asks for) and the params don't already name a city. Example: params "a_1" and
        // city id 12 give "a_1,city_12"; empty params give "city_12".
        if (!city.isEmpty() && !entityType.equals("5") && !params.contains("city_")) {
            params = params.isEmpty() ? "city_" + city : params + ",city_" + city;
        }
        Map<String, String> request = new HashMap<>();
        request.put("PageType", "1");
        request.put("EntityType", entityType);
        request.put("EntityId", entityId);
        request.put("ActionParam", params);
        pageList(request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    // The server's title is used only when the caller passed none.
                    if (contentTitle.isEmpty()) titleTxt.setText(result.optString("title"));
                    // Old sections are removed first, so a reload after a city change replaces
                    // them instead of appending.
                    sections.removeAllViews();
                    JSONArray modules = result.getJSONArray("modules");
                    for (int i = 0; i < modules.length(); i++) {
                        View section = section(modules.getJSONObject(i));
                        // Module types with no matching case give null and are skipped; the rest
                        // keep the server's order.
                        if (section != null) sections.addView(section);
                    }
                } catch (JSONException e) {
                    // A malformed module ends the loop; the sections already added stay on the
                    // page.
                    Log.d("landing", e.toString());
                }
            }
        });
    }

    /**
     * Picks the component by the module's type string. Category gets only a title and adapter, and
     * SeeAllButton only the entity. The other five types also get the more toggle and a header
     * click carrying title, params and entity. Only the four slider types pass pageType and
     * position to their adapters.
     */
    private View section(JSONObject module) throws JSONException {
        Activity activity = getActivity();
        String title = module.optString("title");
        String params = module.optString("actionParams");
        String entity = module.optString("actionEntity");
        String pageType = module.optString("actionPageType");
        String position = module.optString("actionPosition");
        boolean more = module.optBoolean("showMore");
        // Built for every module, even SeeAllButton, which ignores it; a missing detail array
        // gives an empty list.
        ArrayList<MainItem> items = items(module.optJSONArray("detail"));
        // getString throws on a module without a type, and the exception ends the loop in
        // getSections.
        switch (module.getString("type")) {
            case "Category":
                CategoryComponent category = new CategoryComponent(activity);
                category.setTextContent(title);
                category.setRecyclerView(new HorizontalCategoryAdapter(activity, items));
                return category;
            case "GridView":
                GridViewComponent grid = new GridViewComponent(activity);
                grid.setTextContent(title);
                grid.setMoreVisibility(more);
                grid.setLayoutClick(title, params, entity, activity, title);
                grid.setRecyclerView(new GridAdapter(activity, items));
                return grid;
            case "HorizontalImageSliderWithInsideRate":
                HorizontalImageSliderWithInsideRateComponent insideRate = new HorizontalImageSliderWithInsideRateComponent(activity);
                insideRate.setTextContent(title);
                insideRate.setMoreVisibility(more);
                insideRate.setLayoutClick(title, params, entity, activity, title);
                insideRate.setRecyclerView(new HorizontalImageSliderWithInsideRateAdapter(activity, items, pageType, position));
                return insideRate;
            case "HorizontalImageSliderWithRate":
                HorizontalImageSliderWithRateComponent withRate = new HorizontalImageSliderWithRateComponent(activity);
                withRate.setTextContent(title);
                withRate.setMoreVisibility(more);
                withRate.setLayoutClick(title, params, entity, activity, title);
                withRate.setRecyclerView(new HorizontalImageSliderWithRateAdapter(activity, items, pageType, position));
                return withRate;
            case "HorizontalImageSliderWithTitle":
                HorizontalImageSliderWithTitleComponent withTitle = new HorizontalImageSliderWithTitleComponent(activity);
                withTitle.setTextContent(title);
                withTitle.setMoreVisibility(more);
                withTitle.setLayoutClick(title, params, entity, activity, title);
                withTitle.setRecyclerView(new HorizontalImageSliderWithTitleAdapter(activity, items, pageType, position));
                return withTitle;
            case "HorizontalSmallImageSlider":
                HorizontalSmallImageSlider small = new HorizontalSmallImageSlider(activity);
                small.setTextContent(title);
                small.setMoreVisibility(more);
                small.setLayoutClick(title, params, entity, activity, title);
                small.setRecyclerView(new HorizontalImageSmallSliderAdapter(activity, items, pageType, position));
                return small;
            case "RecyclerView":
                RecyclerViewComponent list = new RecyclerViewComponent(activity);
                list.setTextContent(title);
                list.setMoreVisibility(more);
                list.setLayoutClick(title, params, entity, activity, title);
                list.setRecyclerView(new RecycleAdapter(activity, items));
                return list;
            case "SeeAllButton":
                return new SeeAllButtonComponent(activity, entity);
            default:
                return null;
        }
    }

    /** Places found by name, or the recent places (newest first, once each) for an empty field. */
    private void showPlaces(final String text) {
        if (text.trim().isEmpty()) {
            LinkedHashMap<String, MainItem> recent = new LinkedHashMap<>();
            ArrayList<MainItem> stored = AppController.getInstance().getPrefManger().getStoreEntities();
            // Walks the stored list from the end, so each id keeps its newest entry and the
            // LinkedHashMap keeps newest-first order. Example: stored [A, B, A] gives [A, B]. A
            // null store starts i at -1, which skips the loop and gives an empty list.
            for (int i = stored == null ? -1 : stored.size() - 1; i >= 0; i--) {
                if (!recent.containsKey(stored.get(i).getId())) recent.put(stored.get(i).getId(), stored.get(i));
            }
            recentTxt.setVisibility(View.VISIBLE);
            // The label above the list is shown only for recent places; a search result hides it.
            searchRecycler.setAdapter(new PlaceAdapter(getActivity(), new ArrayList<>(recent.values())));
            return;
        }
        Map<String, String> request = new HashMap<>();
        request.put("PageType", "2");
        // The trimmed text is sent, but the reply is checked against the untrimmed text captured
        // here.
        request.put("Search", text.trim());
        request.put("PageSize", "20");
        pageList(request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // An answer to an older text is dropped.
                    if (!text.equals(searchEdit.getText().toString())) return;
                    recentTxt.setVisibility(View.GONE);
                    // Only the first module's detail is listed. An empty modules array throws and
                    // is only logged, leaving the previous list on screen.
                    searchRecycler.setAdapter(new PlaceAdapter(getActivity(), items(result.getJSONArray("modules").getJSONObject(0).optJSONArray("detail"))));
                } catch (JSONException e) {
                    Log.d("search", e.toString());
                }
            }
        });
    }

    /**
     * Asks for up to 100 entities of type 5 and uses them as the city list.
     */
    private void getCities() {
        Map<String, String> request = new HashMap<>();
        request.put("PageType", "2");
        request.put("EntityType", "5");
        request.put("PageSize", "100");
        pageList(request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // cities is replaced before the adapter is rebuilt, so the row-to-index
                    // mapping in the click listener matches the rows shown.
                    cities = items(result.getJSONArray("modules").getJSONObject(0).optJSONArray("detail"));
                    ArrayList<String> names = new ArrayList<>();
                    // Row 0 is the all-cities entry, so every city sits one row below its index in
                    // cities.
                    names.add("همه شهرها");
                    for (MainItem city : cities) names.add(city.getTitle());
                    cityList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.simple_item, names));
                } catch (JSONException e) {
                    Log.d("cities", e.toString());
                }
            }
        });
    }

    /**
     * Shared POST helper. The listener receives only the response's "result" object. A response
     * that fails to parse is only logged, and the listener is not called.
     */
    private void pageList(final Map<String, String> params, final Response.Listener<JSONObject> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    listener.onResponse(new JSONObject(response).getJSONObject("result"));
                } catch (JSONException e) {
                    Log.d("pagelist", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failed request hides the progress bar, including search and city requests.
                // The toast is skipped once the fragment has no activity.
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) Toasty.error(getActivity(), "ارتباط برقرار نشد.").show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                PrefManager pref = AppController.getInstance().getPrefManger();
                // The user token is sent when it is non-empty; otherwise getToken's value is used.
                String token = pref.getUserToken().isEmpty() ? pref.getToken() : pref.getUserToken();
                return Collections.singletonMap("Authorization", "Bearer " + token);
            }

            @Override
            protected Map<String, String> getParams() {
                // The map built by the caller is sent as the form fields.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A null detail gives an empty list. Each element must be an object, or getJSONObject throws
     * and fails the whole list.
     */
    private static ArrayList<MainItem> items(JSONArray detail) throws JSONException {
        ArrayList<MainItem> items = new ArrayList<>();
        for (int i = 0; detail != null && i < detail.length(); i++) {
            items.add(item(detail.getJSONObject(i)));
        }
        return items;
    }

    /** One card of a section or of a list, with the fields the adapters show and route by. */
    public static MainItem item(JSONObject obj) throws JSONException {
        MainItem item = new MainItem();
        // id and title are required: getString throws when either is missing, and that fails the
        // whole list in items().
        item.setId(obj.getString("id"));
        item.setTitle(obj.getString("title"));
        // The image prefix is always prepended; a missing cover leaves only the prefix.
        item.setImage(AppController.getInstance().getPrefManger().getImagePrefix() + obj.optString("cover"));
        // The optional fields stay null when absent, because null is the fallback passed to
        // optString.
        item.setDisplayType(obj.optString("displayType", null));
        item.setRate(obj.optString("rate", null));
        item.setReview(obj.optString("reviewCount", null));
        item.setHotelClass(obj.optString("hotelClass", null));
        item.setPriceRange(obj.optString("priceRange", null));
        item.setOptionalText(obj.optString("optionalText", null));
        item.setLabel(obj.optString("label", null));
        item.setDistanceText(obj.optString("distanceText", null));
        item.setDistanceValue(obj.optString("distanceValue", null));
        item.setPagetype(obj.optString("pagetype", null));
        item.setParams(obj.optString("params", null));
        item.setEntity(obj.optString("entity", null));
        item.setEntityId(obj.optString("entityId", null));
        JSONArray prices = obj.optJSONArray("prices");
        if (prices != null && prices.length() > 0) {
            // Only the first entry of the prices array is kept.
            item.setSinglePrice(prices.getJSONObject(0).optString("price", null));
            item.setSingleCurrency(prices.getJSONObject(0).optString("currency", null));
        }
        JSONObject location = obj.optJSONObject("location");
        if (location != null) {
            // Stored as "lat,lng". A location object without both keys throws.
            item.setLatlng(location.getString("lat") + "," + location.getString("lng"));
        }
        JSONArray tags = obj.optJSONArray("tags");
        if (tags != null) {
            ArrayList<Tag> tagList = new ArrayList<>();
            for (int i = 0; i < tags.length(); i++) {
                Tag tag = new Tag();
                // Each tag needs an id and a title. Tags are left unset when the array is absent,
                // but an empty array gives an empty list.
                tag.setId(tags.getJSONObject(i).getString("id"));
                tag.setName(tags.getJSONObject(i).getString("title"));
                tagList.add(tag);
            }
            item.setTags(tagList);
        }
        return item;
    }
}
