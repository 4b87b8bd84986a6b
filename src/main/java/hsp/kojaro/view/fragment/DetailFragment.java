/*
 * Builds a place's detail page from a server description. onCreateView inflates the scroller once
 * and calls loadPage, which posts the entity's id and type. The response's modules array is walked
 * in order, and component turns each module into a view by its type. It uses text for optional
 * string fields and list to map JSON arrays into model lists with Gson. Modules of unknown type
 * are skipped, and a JSONException stops the walk while leaving the components added so far in
 * place. Image paths in several modules are made absolute with the saved image prefix.
 */
package hsp.kojaro.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.CatItem;
import hsp.kojaro.model.Category;
import hsp.kojaro.model.Expandable;
import hsp.kojaro.model.HotelItem;
import hsp.kojaro.model.ImageGallery;
import hsp.kojaro.model.PriceBox;
import hsp.kojaro.model.Review;
import hsp.kojaro.model.ReviewCount;
import hsp.kojaro.model.Tag;
import hsp.kojaro.view.adapter.CheckBoxFeatureAdapter;
import hsp.kojaro.view.adapter.FeatureExpandableAdapter;
import hsp.kojaro.view.adapter.FeatureListAdapter;
import hsp.kojaro.view.adapter.GridIconicAdapter;
import hsp.kojaro.view.adapter.HorizontalGalleryAdapter;
import hsp.kojaro.view.adapter.NewFeatureAdapter;
import hsp.kojaro.view.adapter.RecyclePriceAdapter;
import hsp.kojaro.view.adapter.ReviewAdapter;
import hsp.kojaro.view.adapter.WeeklyAdapter;
import hsp.kojaro.view.component.DetailPage.AddButtonComponent;
import hsp.kojaro.view.component.DetailPage.AddressBoxComponent;
import hsp.kojaro.view.component.DetailPage.AttractionBoxComponent;
import hsp.kojaro.view.component.DetailPage.BookingBoxComponent;
import hsp.kojaro.view.component.DetailPage.ContactBoxComponent;
import hsp.kojaro.view.component.DetailPage.DetailTitleComponent;
import hsp.kojaro.view.component.DetailPage.ExpandableBoxComponent;
import hsp.kojaro.view.component.DetailPage.ExtraTextBoxComponent;
import hsp.kojaro.view.component.DetailPage.FeatureBoxComponent;
import hsp.kojaro.view.component.DetailPage.FeatureBoxNewComponent;
import hsp.kojaro.view.component.DetailPage.FeatureGridBoxComponent;
import hsp.kojaro.view.component.DetailPage.GridIconicBoxComponent;
import hsp.kojaro.view.component.DetailPage.HorizontalGalleryComponent2;
import hsp.kojaro.view.component.DetailPage.InfoAganceBoxComponent;
import hsp.kojaro.view.component.DetailPage.NearbyTestComponent;
import hsp.kojaro.view.component.DetailPage.PriceBoxComponent;
import hsp.kojaro.view.component.DetailPage.ReviewBoxComponent;
import hsp.kojaro.view.component.DetailPage.ReviewsRecyclerViewComponent;
import hsp.kojaro.view.component.DetailPage.TourDetailBoxComponent;
import hsp.kojaro.view.component.DetailPage.ToursPriceBoxComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place's detail page: loads the place (PageList, PageType 3) and adds one DetailPage component
 * per module of the answer, in the server's order, to a vertical scroller.
 */
public class DetailFragment extends Fragment {

    private View view;
    private LinearLayout content;
    /**
     * imagePrefix is read once in onCreateView and put in front of gallery, shop-logo, agency-logo
     * and review-image paths.
     */
    private String id, displayType, imagePrefix;
    /**
     * The state passed to the first onCreateView, kept for the address box's map.
     */
    private Bundle savedInstanceState;

    /**
     * The id and displayType stored here are read back once in onCreateView and sent with the page
     * request.
     */
    public static DetailFragment newInstance(String id, String displayType) {
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("displayType", displayType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once: the page's components (and the map fragment the address box holds) are not
        // made again when the pager recreates this page's view.
        if (view == null) {
            // Arguments are always present here because newInstance sets them.
            id = getArguments().getString("id");
            displayType = getArguments().getString("displayType");
            this.savedInstanceState = savedInstanceState;
            imagePrefix = AppController.getInstance().getPrefManger().getImagePrefix();
            view = inflater.inflate(R.layout.fragment_detail, container, false);
            content = (LinearLayout) view.findViewById(R.id.content);
            loadPage();
        }
        return view;
    }

    private void loadPage() {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.travelguide.example/api/v1/PageApplication/PageList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment has left its activity is dropped,
                // since every component needs the activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Modules are added in array order. Unknown types yield null and are skipped,
                    // while a malformed module throws and stops the walk, leaving earlier
                    // components on screen.
                    JSONArray modules = new JSONObject(response).getJSONObject("result").getJSONArray("modules");
                    for (int i = 0; i < modules.length(); i++) {
                        View component = component(modules.getJSONObject(i));
                        if (component != null) {
                            content.addView(component);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // Kept when the body is missing, is not JSON, or lacks messages[0].message; the
                // broad catch also covers a null networkResponse.
                String message = "خطا در دریافت اطلاعات";
                try {
                    message = new JSONObject(new String(error.networkResponse.data, "utf-8"))
                            .getJSONArray("messages").getJSONObject(0).getString("message");
                } catch (Exception ignored) {
                }
                Toasty.error(getActivity(), message).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String token = AppController.getInstance().getPrefManger().getUserToken();
                // Falls back to the stored general token when no user token is saved.
                if (token.compareTo("") == 0) {
                    token = AppController.getInstance().getPrefManger().getToken();
                }
                params.put("Authorization", "Bearer " + token);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // An unrecognised displayType has index -1, so EntityType is sent as "0"; "Tour"
                // has index 3 and is sent as "4".
                Map<String, String> params = new HashMap<String, String>();
                params.put("PageType", "3");
                // A null id is sent as an empty string.
                params.put("EntityId", id == null ? "" : id);
                // Hotel 1, Restaurant 2, Attraction 3, Tour 4
                params.put("EntityType", String.valueOf(Arrays.asList("Hotel", "Restaurant", "Attraction", "Tour").indexOf(displayType) + 1));
                return params;
            }
        };
        // Queued on the app-wide Volley queue; the page stays empty until the response arrives.
        AppController.getInstance().addToRequestQueue(request);
    }

    /** The component a module names, given the module's fields; null for a type it does not know. */
    private View component(JSONObject m) throws JSONException {
        Activity activity = getActivity();
        // getString throws when a module has no type, which ends the walk in onResponse.
        switch (m.getString("type")) {
            case "DetailTitle":
                // Optional fields pass through text and may reach the component as null.
                return new DetailTitleComponent(activity, text(m, "title"), text(m, "subtitle"), text(m, "rate"),
                        text(m, "reviewCount"), text(m, "priceRange"), text(m, "additionalText"), text(m, "servieText"));
            case "HorizontalGallery2": {
                ArrayList<ImageGallery> images = list(m, "imageGalleries", ImageGallery.class);
                for (ImageGallery image : images) {
                    // Changes the parsed objects in place, so the component and its adapter, which
                    // share the list, both see the full URLs.
                    image.setUrl(imagePrefix + image.getUrl());
                }
                HorizontalGalleryComponent2 gallery = new HorizontalGalleryComponent2(activity, images);
                gallery.setTextContent(m.getString("title"));
                gallery.setMoreVisibility(m.getBoolean("showMore"));
                gallery.setLayoutClick(null, null);
                gallery.setRecyclerView(new HorizontalGalleryAdapter(activity, images));
                return gallery;
            }
            case "ExpandableBox":
                return new ExpandableBoxComponent(activity, m.getString("titledesc"), m.getString("contentdesc"));
            case "ExtraTextBox": {
                ExtraTextBoxComponent box = new ExtraTextBoxComponent(activity);
                box.setTitleText(m.getString("titleText"));
                box.setContentText(m.getString("contentText"));
                return box;
            }
            case "AttractionBox":
                return new AttractionBoxComponent(activity, text(m, "visitTimeTxt"), text(m, "visitCostTxt"));
            case "TourDetailBox":
                // minimumPrice and perNight are read as ints and throw when they are missing or
                // not numeric, unlike the optional text fields.
                return new TourDetailBoxComponent(activity, text(m, "dayCount"), text(m, "nightCount"), m.getInt("minimumPrice"),
                        m.getInt("perNight"), text(m, "unit"), text(m, "discountPercent"), text(m, "discountValue"),
                        text(m, "tripTypeName"), text(m, "tripValue"), text(m, "startPlace"), text(m, "endPlace"),
                        text(m, "startDate"), text(m, "endDate"));
            case "ToursPriceBox":
                return new ToursPriceBoxComponent(activity, list(m, "hotelItemList", HotelItem.class));
            case "PriceBox": {
                ArrayList<PriceBox> prices = list(m, "priceBoxes", PriceBox.class);
                for (PriceBox price : prices) {
                    price.setShopLogo(imagePrefix + price.getShopLogo());
                }
                PriceBoxComponent box = new PriceBoxComponent(activity);
                box.setRecyclerView(new RecyclePriceAdapter(activity, prices));
                return box;
            }
            case "FeatureBox": {
                ArrayList<Expandable> groups = new ArrayList<>();
                JSONArray expandables = m.getJSONArray("expandables");
                for (int i = 0; i < expandables.length(); i++) {
                    JSONObject group = expandables.getJSONObject(i);
                    // Each group becomes an Expandable made of its title and its items mapped to
                    // Category.
                    groups.add(new Expandable(group.getString("title"), list(group, "items", Category.class)));
                }
                FeatureBoxComponent box = new FeatureBoxComponent(activity);
                box.setTextContent(m.getString("title"));
                box.setRecyclerView(new FeatureExpandableAdapter(groups, activity));
                return box;
            }
            case "FeatureBoxNew": {
                // A module with star shows only the star count and ignores the other fields.
                if (m.has("star")) {
                    return new FeatureBoxNewComponent(activity, m.getInt("star"));
                }
                FeatureBoxNewComponent box = new FeatureBoxNewComponent(activity, m.getString("fact"));
                // catItems is used when present; without it, categories feed the check-box list.
                if (m.has("catItems")) {
                    box.setRecyclerView(new NewFeatureAdapter(activity, list(m, "catItems", CatItem.class)));
                } else {
                    box.setRecyclerView(new CheckBoxFeatureAdapter(activity, list(m, "categories", Category.class)));
                }
                return box;
            }
            case "FeatureGridBox": {
                FeatureGridBoxComponent box = new FeatureGridBoxComponent(activity);
                // Two independent feature columns, each filled from its own array.
                box.setRecyclerView1(new FeatureListAdapter(activity, list(m, "categories1", Category.class)));
                box.setRecyclerView2(new FeatureListAdapter(activity, list(m, "categories2", Category.class)));
                return box;
            }
            case "GridIconicBox": {
                GridIconicBoxComponent box = new GridIconicBoxComponent(activity);
                box.setTextContent(m.getString("title"));
                box.setRecyclerView(new GridIconicAdapter(activity, list(m, "categories", Category.class)));
                return box;
            }
            case "BookingBox": {
                ArrayList<Tag> days = new ArrayList<>();
                JSONArray weekly = m.getJSONArray("weekly");
                for (int i = 0; i < weekly.length(); i++) {
                    // Each weekly entry's day and hours go into a Tag's name and value, the two
                    // fields WeeklyAdapter displays.
                    Tag day = new Tag();
                    day.setName(weekly.getJSONObject(i).getString("day"));
                    day.setValue(weekly.getJSONObject(i).getString("hours"));
                    days.add(day);
                }
                BookingBoxComponent box = new BookingBoxComponent(activity);
                box.setTextContent(m.getString("title"));
                box.setRecyclerView(new WeeklyAdapter(activity, days));
                return box;
            }
            case "AddressBox":
                // savedInstanceState is the one captured on the first onCreateView, passed on for
                // the map this box holds.
                return new AddressBoxComponent(activity, text(m, "addresstxt"), text(m, "neighbourstxt"), text(m, "stationstxt"),
                        text(m, "lattxt"), text(m, "lngtxt"), savedInstanceState);
            case "ContactBox":
                return new ContactBoxComponent(activity, text(m, "phonetxt"), text(m, "emailtxt"), text(m, "websitetxt"),
                        list(m, "tourFeatureList", Category.class));
            case "InfoAganceBox":
                // Only the logo path gets the image prefix; the social list is mapped to Tag
                // objects as sent.
                return new InfoAganceBoxComponent(activity, imagePrefix + m.getString("logoimg"), m.getString("coName"),
                        m.getString("coRate"), m.getString("coReviewCount"), m.getString("coAddress"), m.getString("coPhone"),
                        m.getString("coEmail"), m.getString("coWebsite"), list(m, "socialList", Tag.class));
            case "NearbyTest":
                return new NearbyTestComponent(activity, text(m, "hotelLat"), text(m, "hotelLng"), text(m, "attractLat"),
                        text(m, "attractLng"), text(m, "restaurantLat"), text(m, "restaurantLng"), text(m, "displayType"));
            case "ReviewBox":
                return new ReviewBoxComponent(activity, m.getString("ratetxt"), m.getString("reviewCount"),
                        list(m, "reviewCountlist", ReviewCount.class), m.getString("id"), m.getString("displayType"));
            case "ReviewsRecyclerView": {
                ArrayList<ReviewCount> counts = list(m, "reviewCounts", ReviewCount.class);
                // The header image gets the prefix here, and the same values go to both the
                // component and its adapter.
                String imageUrl = imagePrefix + m.getString("imageUrl");
                ReviewsRecyclerViewComponent reviews = new ReviewsRecyclerViewComponent(activity, counts, m.getString("rate"),
                        m.getString("count"), imageUrl, m.getString("title"), m.getString("id"), m.getString("displayType"));
                // The avatar path stays as sent: ReviewAdapter puts the image prefix in front.
                reviews.setRecyclerView(new ReviewAdapter(activity, list(m, "reviews", Review.class), counts, m.getString("rate"),
                        m.getString("count"), imageUrl, m.getString("title"), m.getString("id"), m.getString("displayType")));
                return reviews;
            }
            case "AddButton":
                // buttonType is read as an int; entityId and displayType come from the module, not
                // from this fragment's arguments.
                return new AddButtonComponent(activity, m.getString("entityId"), m.getString("displayType"), m.getInt("buttonType"));
            default:
                // Unknown module types produce no view.
                return null;
        }
    }

    /** A field the module may leave out: null when absent, as the components expect. */
    private static String text(JSONObject m, String name) throws JSONException {
        return m.has(name) ? m.getString(name) : null;
    }

    /**
     * Re-serialises the array and lets Gson map it. The element class is supplied through a
     * parameterized TypeToken, so the items become real model objects. A missing array throws
     * JSONException.
     */
    private static <T> ArrayList<T> list(JSONObject m, String name, Class<T> type) throws JSONException {
        return new Gson().fromJson(m.getJSONArray(name).toString(), TypeToken.getParameterized(ArrayList.class, type).getType());
    }
}
