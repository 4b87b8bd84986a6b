/*
 * Shows the full list of reviews for one hotel, restaurant, attraction or tour, and lets a
 * logged-in user open the screen for writing a new one. The first onCreateView builds the view
 * from the arguments set by newInstance and posts one review request through the app's request
 * queue. The response listener turns the JSON into Review objects and hands them to
 * FullReviewAdapter. The header and parameter callbacks read the token, unique key and entity
 * fields from the preference manager and the fragment's own state. The finished view is kept in
 * homeview, so later onCreateView calls return it without a new request.
 */
package hsp.kojaro.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.hedgehog.ratingbar.RatingBar;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.model.Review;
import hsp.kojaro.model.ReviewCount;
import hsp.kojaro.view.activity.RateReviewActivity;
import hsp.kojaro.view.adapter.FullReviewAdapter;
import hsp.kojaro.view.adapter.ReviewAdapter;
import hsp.kojaro.view.dialog.LoginDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllReviewsFragment extends Fragment {


    Context context;

    ProgressBar progressBar;

    ImageView ImageView;
    ImageView userimg;
    RecyclerView recyclerView;
    TextView reviewsCount,reviewTxt,title;
    RatingBar ratingBar;
    /**
     * Only id and displayType are read back from the arguments; the other string fields here are
     * never filled by this class's code.
     */
    private String countnum,titleText,rateTxt,id,imageUrl,displayType;
    private ArrayList<ReviewCount> reviewCounts=new ArrayList<>();
    View view;
    private ReviewAdapter reviewAdapter;
    private FullReviewAdapter fullreviewAdapter;
    /**
     * Adapter index to scroll to once the list is shown; 0 means no scroll.
     */
    int position;
    private Toolbar mToolbar;
    private  ConnectionDetector cd;
    private boolean isLogin;
    private JSONArray detail;
    private JSONObject obj;
    private JSONObject details;
    private String imagePrefix;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rebuilt for each parsed review, so every review keeps its own gallery list.
     */
    private ArrayList<MainItem> imageGalleryList;
    /**
     * Filled by the response listener and passed to FullReviewAdapter; stays null until a response
     * arrives.
     */
    private ArrayList<Review> reviewList;
    private NestedScrollView nest_scrollview;

    FrameLayout veryGoodFrame,excellentFrame,badFrame,veryBadFrame, goodFrame;
    View veryGoodPercent,excellentPercent,badPercent,veryBadPercent, goodPercent;
    float firstP,secondP,thirdP,forthP,fifthP;
    private ImageView toolbarMenu;
    private ImageView toolbarWrite;

    /**
     * Cached root view; being non-null is what stops onCreateView from inflating again and sending
     * a second request.
     */
    private View homeview;

    /**
     * Packs every value into the argument bundle so it survives re-creation of the fragment, but
     * onCreateView reads only position, id and displayType from it.
     */
    public static AllReviewsFragment newInstance(ArrayList<ReviewCount> reviewCounts, String rateTxt, String countnum, String imageUrl, String titleText, int position, String id, String displayType) {
        AllReviewsFragment fragment = new AllReviewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reviewCounts", reviewCounts);
        bundle.putString("rateTxt",rateTxt);
        bundle.putString("countnum",countnum);
        bundle.putString("imageUrl",imageUrl);
        bundle.putString("titleText",titleText);
        bundle.putInt("position",position);
        bundle.putString("id",id);
        bundle.putString("displayType",displayType);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Lighter factory carrying only the three values onCreateView needs.
     */
    public static AllReviewsFragment newInstance(int position, String id, String displayType) {
        AllReviewsFragment fragment = new AllReviewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putString("id",id);
        bundle.putString("displayType",displayType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this constructor and restores their state from
     * the argument bundle set by newInstance.
     */
    public AllReviewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments are read and the request is sent only on the first call; on later calls the
        // cached view is returned with its list as it stands.
        if (homeview == null) {
            id=getArguments().getString("id");
            position=getArguments().getInt("position");
            displayType=getArguments().getString("displayType");

            homeview = inflater.inflate(R.layout.fragment_allreviews2, container, false);

            // Uses the application context so the detector does not hold on to the activity.
            cd = new ConnectionDetector(getActivity().getApplicationContext());

            recyclerView = homeview.findViewById(R.id.recycler_view);
            progressBar = homeview.findViewById(R.id.progressBar);



            mToolbar=homeview.findViewById(R.id.toolbar);
            toolbarMenu=mToolbar.findViewById(R.id.toolbarmenu);
            toolbarWrite=mToolbar.findViewById(R.id.toolbarwrite);
            TextView toolbarTitle=mToolbar.findViewById(R.id.toolbartitle);


            // Fixed title text, not taken from the arguments.
            toolbarTitle.setText("نظرات");

            toolbarMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu icon closes the whole host activity, not only this fragment.
                    getActivity().finish();
                }
            });

            toolbarWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a logged-in user can write a review; otherwise a long toast is shown
                    // along with the login dialog.
                    if(AppController.getInstance().getPrefManger().getLogin())
                    {
                        //user has been logged in
                        Intent intent = new Intent(getActivity(), RateReviewActivity.class);

                        // Same type mapping as getParams: Hotel 1, Restaurant 2, Attraction 3,
                        // Tour 4; any other displayType sends no entityType extra.
                        if (displayType.compareTo("Hotel")==0)
                        {
                            intent.putExtra("entityType","1");
                        }
                        else if (displayType.compareTo("Restaurant")==0)
                        {
                            intent.putExtra("entityType","2");
                        }
                        else if (displayType.compareTo("Attraction")==0)
                        {
                            intent.putExtra("entityType","3");
                        }
                        else if (displayType.compareTo("Tour")==0)
                        {
                            intent.putExtra("entityType","4");
                        }
                        intent.putExtra("entityId",id);
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "برای ثبت نظر باید وارد اکانت خود شوید .", Toast.LENGTH_LONG).show();
                        LoginDialog loginDialog=new LoginDialog(getActivity());
                        loginDialog.show();
                    }


                }
            });

            // With no connection nothing is requested, so reviewList stays null and no adapter is
            // set.
            if (cd.isConnectingToInternet()){

                // POST for the first page of reviews; the body comes from getParams and the
                // Authorization header from getHeaders.
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        "https://api.travel-guide.example/api/v1/Review/Get", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        reviewList = new ArrayList<>();
                        // Avatar and gallery image paths from the server are relative and are
                        // joined to this prefix.
                        imagePrefix = AppController.getInstance().getPrefManger().getImagePrefix()+"/Avatars/";

                        // The spinner is hidden before parsing, so it also disappears when the
                        // JSON turns out to be malformed.
                        progressBar.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject1 = new JSONObject(response);

                            JSONObject jsonObj = jsonObject1.getJSONObject("result");

                            Log.d("result detail",response+" -- "+jsonObj.getString("title"));

                            JSONArray modules=jsonObj.getJSONArray("modules");
                            // Only the first module is read; an empty modules array throws
                            // JSONException and leaves the list empty.
                            obj = modules.getJSONObject(0);
                            details = obj.getJSONObject("detail");

                            JSONArray reviews = details.getJSONArray("reviews");

                            for (int i = 0; i < reviews.length(); i++) {
                                imageGalleryList=new ArrayList<>();


                                JSONObject reviewObj = reviews.getJSONObject(i);

                                Review review=new Review();
                                // reviewId and title are required, since getString throws when a
                                // key is missing; every other field is optional and read only when
                                // has() finds it.
                                review.setId(reviewObj.getString("reviewId"));
                                review.setTitle(reviewObj.getString("title"));
                                if (reviewObj.has("userReviewRating"))
                                    review.setUserReviewRating(reviewObj.getString("userReviewRating"));
                                if (reviewObj.has("createDate"))
                                    review.setCreateDate(reviewObj.getString("createDate"));
                                if (reviewObj.has("body"))
                                    review.setBody(reviewObj.getString("body"));
                                if (reviewObj.has("fullName"))
                                    review.setFullName(reviewObj.getString("fullName"));
                                if (reviewObj.has("userName"))
                                    review.setUserName(reviewObj.getString("userName"));
                                if (reviewObj.has("avatarPath"))
                                    review.setAvatarPath(imagePrefix + reviewObj.getString("avatarPath"));
                                if (reviewObj.has("reviewCount"))
                                    review.setReviewCount(reviewObj.getString("reviewCount"));
                                if (reviewObj.has("countLike"))
                                    review.setCountLike(reviewObj.getString("countLike"));
                                if (reviewObj.has("popularVote"))
                                    review.setPopularVote(reviewObj.getString("popularVote"));
                                if (reviewObj.has("positive"))
                                    review.setPositive(reviewObj.getString("positive"));




                                if (reviewObj.has("images"))
                                {
                                    JSONArray images=reviewObj.getJSONArray("images");

                                    for(int j=0;j<images.length();j++)
                                    {
                                        JSONObject imgObj=images.getJSONObject(j);

                                        MainItem mainItemGallery=new MainItem();
                                        mainItemGallery.setCategoryType(imgObj.getString("categoryType"));
                                        // Gallery URLs get the same /Avatars/ prefix as avatars;
                                        // categoryType, url and typeName are all required for each
                                        // image.
                                        mainItemGallery.setImage(imagePrefix +imgObj.getString("url"));
                                        mainItemGallery.setTypeName(imgObj.getString("typeName"));

                                        imageGalleryList.add(mainItemGallery);

                                    }

                                    review.setImageGalleries(imageGalleryList);
                                }

                                // A review is added only after all its fields and images parse, so
                                // a broken entry is never half-added.
                                reviewList.add(review);
                            }


                        } catch (JSONException e) {
                            // Parsing stops at the first bad entry, but reviews already added stay
                            // in the list; if the third review has no title, the adapter still
                            // shows the first two.
                            e.printStackTrace();
                        }



                        // A screen left before the answer came has no list to fill.
                        if (getActivity() == null) {
                            return;
                        }
                        // Built on the main thread by Volley, with whatever the parse loop
                        // produced.
                        fullreviewAdapter = new FullReviewAdapter(getActivity(),reviewList);

                        recyclerView.setHasFixedSize(true);
                        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        // Added only once, because the cached view blocks a second request and so
                        // a second pass through this code.
                        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), DividerItemDecoration.VERTICAL));
                        recyclerView.setAdapter(fullreviewAdapter);
                        recyclerView.setNestedScrollingEnabled(false);

                        // Position 0 is already at the top, so no scroll is scheduled for it.
                        if (position!=0)
                        {
                            // give the list time to lay out before scrolling to the requested review
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // Runs 400 ms later; if position is beyond the size of the
                                    // loaded page, smoothScrollToPosition is given an index past
                                    // the end of the list.
                                    recyclerView.smoothScrollToPosition(position);
                                }
                            }, 400);

                        }
                        Log.d("position rec", position +" -- ");






                    }
                }, new Response.ErrorListener() {


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        progressBar.setVisibility(View.GONE);
                        // Only server errors that carry a response body are decoded; timeouts and
                        // connection failures are just logged below.
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                // Uses the charset from the response headers, falling back to
                                // UTF-8 when none is given.
                                String res = new String(networkResponse.data,
                                        HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                Log.d("result",res+" --");


                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            }
                        }
                        // No message reaches the user on failure; the spinner is hidden and the
                        // list stays empty.
                        VolleyLog.d("see response", "Error: " + error.getMessage());

                    }
                }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();

                    // When the stored user token is the empty string, the app-level token from
                    // getToken is sent instead, so requests made before login still carry a bearer
                    // token.
                    if (AppController.getInstance().getPrefManger().getUserToken().compareTo("")==0)
                    {
                        params.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());

                    }
                    else
                    {
                        params.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getUserToken());
                    }

                    return params;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    Log.d("entity id",id+"- "+displayType);

                   params.put("EntityId",id);
                    // An unknown displayType adds no EntityType key at all, so checkParams cannot
                    // fill it.
                    if (displayType.compareTo("Hotel")==0)
                    {
                        params.put("EntityType","1");
                    }
                    else if (displayType.compareTo("Restaurant")==0)
                    {
                        params.put("EntityType","2");
                    }
                    else if (displayType.compareTo("Attraction")==0)
                    {
                        params.put("EntityType","3");
                    }
                    else if (displayType.compareTo("Tour")==0)
                    {
                        params.put("EntityType","4");
                    }
                    // Always asks for page 1 with 10 items, newest first, so at most ten reviews
                    // are shown.
                    params.put("PageNumber","1");
                    params.put("PageSize","10");
                    params.put("SortName","CreateDate");
                    params.put("SortType","Desc");
                    // The unique key may be null, which checkParams turns into an empty string.
                    params.put("UniqueKey",AppController.getInstance().getPrefManger().getUniqueKey());



                    // Volley encodes the body from this map, and null values there would break the
                    // request.
                    return checkParams(params);
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest);

            }



        }

        // Returned even when no request was sent, so the screen still shows its toolbar.
        return homeview;
    }

    // replaces null values with empty strings so the request can be sent
    private Map<String, String> checkParams(Map<String, String> map){
        // Replacing the value of a key that is already present is not a structural change to the
        // HashMap, so calling put while iterating does not throw.
        for(Map.Entry<String, String> pairs : map.entrySet()){
            if(pairs.getValue()==null){
                // For example a null UniqueKey is sent as UniqueKey= with an empty value.
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }


}
