/*
 * Loads a list of message items from a fixed endpoint with Volley and shows them in a
 * RecyclerView. onCreateView inflates the layout once and keeps it in homeview. If a connection is
 * reported it calls getResult for page 1; otherwise it shows the offline panel, whose retry button
 * repeats that call. getResult parses the "content" array into MainItem objects in hotelList. On a
 * first search it builds a MessageAdapter on a one-column grid, while later calls notify
 * hotelListAdapter. The flags lastpage and loadingMore record whether more pages exist and whether
 * a page load is running.
 */
package hsp.kojaro.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.model.Category;
import hsp.kojaro.model.MainItem;
import hsp.kojaro.view.adapter.HotelListAdapter;
import hsp.kojaro.view.adapter.MessageAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {
    View view;
    private View homeview;
    private GridLayoutManager mLayoutManager;
    private MessageAdapter messageAdapter;
    /**
     * Backing list for the adapter. A first search replaces it with a new list; later pages append
     * to it.
     */
    private ArrayList<MainItem> hotelList = new ArrayList<>();
    private HotelListAdapter hotelListAdapter;
    private String catId, url, contentTitle, contentType, catName;
    RecyclerView recyclerView;
    private ArrayList<Category> categoryList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private JSONObject obj;
    private JSONArray detail;
    private boolean isLogin;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    private String viewurl, contentId;
    private TextView nothing;
    ProgressBar progressBar, progressBarMore;
    private ImageView toolbarMenu, toolbarBack;
    private TextView toolbarTitle, noNetTxt, filtext;
    private Button retry;
    LinearLayout nonet;
    private LinearLayout filtersort;
    private boolean showFilter = true;
    private Toolbar toolbar;
    private ConnectionDetector cd;

    TextView kind;
    RelativeLayout sort, filter;
    private final int VISIBLE_THRESHOLD = 1;
    boolean loadingMore = false;
    /**
     * Set to true when a response adds no rows, which marks the end of the list.
     */
    boolean lastpage = false;
    private int currentPage = 1;

    public MessageFragment() {

    }

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the views and starts a request. Later calls return the cached
        // root without reloading.
        if (homeview == null) {
            homeview = inflater.inflate(R.layout.fragment_message, container, false);

            toolbar = homeview.findViewById(R.id.toolbar);
            toolbarTitle = homeview.findViewById(R.id.toolbartitle);
            toolbarTitle.setText("پیام ها");
            cd = new ConnectionDetector(getActivity().getApplicationContext());
            // The login state is read once, when the view is first created.
            isLogin = AppController.getInstance().getPrefManger().getLogin();

            progressBarMore = homeview.findViewById(R.id.progressBar2);
            progressBar = homeview.findViewById(R.id.messageprogressBar);
            retry = homeview.findViewById(R.id.retry);
            nothing = homeview.findViewById(R.id.nothing);

            noNetTxt = homeview.findViewById(R.id.nonettext);
            nonet = homeview.findViewById(R.id.nonetlay);

            recyclerView = homeview.findViewById(R.id.recycler_view);

            // Retry always reloads page 1 as a first search. That hides the offline panel and
            // rebuilds the list.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getResult(1, true);
                }
            });


            if (cd.isConnectingToInternet()) {
                getResult(1, true);

            } else {
                nonet.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
        return homeview;
    }

    /**
     * Requests the list and updates the views from the response. The currentPage argument is not
     * used to build the URL, so every call fetches the same address. firstsearch decides whether
     * the list and adapter are rebuilt or only refreshed.
     */
    public final void getResult(int currentPage, final boolean firstsearch) {

        url = "http://devhost.example/app/list.php";
        // The bottom spinner is shown for every request. It is hidden on a "200" status, on a
        // parse failure or on a network error.
        progressBarMore.setVisibility(View.VISIBLE);
        if (firstsearch) {
            nonet.setVisibility(View.GONE);
        }
        Log.d("url ", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("data", jsonObject.toString());
                try {
                    // Only a "status" value equal to "200" updates the views, and any other status
                    // changes nothing. A missing status key throws JSONException and ends in the
                    // catch below.
                    if (jsonObject.getString("status").compareTo(String.valueOf(200)) == 0) {
                        progressBar.setVisibility(View.GONE);
                        progressBarMore.setVisibility(View.GONE);
                        JSONArray results = jsonObject.getJSONArray("content");
                        // An empty array matters only on a first search: it installs an empty
                        // adapter and shows the "nothing" text. An empty later page leaves the
                        // views and lastpage unchanged.
                        if (results.length() == 0) {
                            if (firstsearch) {
                                Log.d("nothing is", "here");
                                hotelList = new ArrayList<>();
                                messageAdapter = new MessageAdapter(getActivity(), hotelList);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setAdapter(messageAdapter);
                                nothing.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                nonet.setVisibility(View.GONE);
                            }
                        } else {
                            nothing.setVisibility(View.GONE);
                            // A first search starts a new list, so a retry does not add its items
                            // after those of an earlier, failed parse; later pages are appended.
                            if (firstsearch) hotelList = new ArrayList<>();
                            // Each element must carry all eight string keys read below. A missing
                            // key throws and stops the loop, keeps the items added so far, and
                            // shows the offline panel with its message.
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject result = results.getJSONObject(i);
                                MainItem item = new MainItem();
                                item.setId(result.getString("ID"));
                                item.setTitle(result.getString("title"));
                                item.setRate(result.getString("rate"));
                                item.setReview(result.getString("review"));
                                item.setDistanceText(result.getString("distanceText"));
                                item.setDistanceValue(result.getString("distanceValue"));
                                item.setOptionalText(result.getString("text"));
                                item.setImage(result.getString("imageUrl"));
                                hotelList.add(item);

                            }
                            // On a first search, a fresh MessageAdapter and a one-column
                            // GridLayoutManager replace whatever the RecyclerView held before.
                            if (firstsearch) {
                                if (hotelList.size() > 0) {
                                    messageAdapter = new MessageAdapter(getActivity(), hotelList);
                                    recyclerView.setHasFixedSize(true);
                                    // A span count of 1 lays the items out as a single vertical
                                    // column. The manager's orientation also sets the direction of
                                    // the divider.
                                    mLayoutManager = new GridLayoutManager(getActivity(), 1);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    // add a divider after each item
                                    DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
                                    // The divider is added once, so repeated first searches
                                    // do not stack dividers.
                                    if (recyclerView.getItemDecorationCount() == 0)
                                        recyclerView.addItemDecoration(itemDecoration);
                                    recyclerView.setAdapter(messageAdapter);
                                } else {
                                    lastpage = true;
                                }
                            } else {
                                // The later page was appended to the same list, so notifying the
                                // adapter and requesting a layout shows the new rows. Resetting
                                // loadingMore allows another page to be requested.
                                if (hotelList.size() > 0) {
                                    hotelListAdapter.notifyDataSetChanged();
                                    recyclerView.requestLayout();
                                    lastpage = false;
                                    loadingMore = false;
                                    Log.d("edame", " darad");
                                } else {
                                    Log.d("edame", " Nadarad");
                                    lastpage = true;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is treated like a failed connection: both spinners are
                    // hidden and the offline panel with retry is shown.
                    progressBar.setVisibility(View.GONE);
                    progressBarMore.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                    noNetTxt.setText("ارتباط برقرار نشد.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error both spinners are hidden and the offline panel offers a retry.
                VolleyLog.d(VolleyLog.TAG, "Error: " + volleyError.getMessage());
                progressBar.setVisibility(View.GONE);
                progressBarMore.setVisibility(View.GONE);
                nonet.setVisibility(View.VISIBLE);
                noNetTxt.setText("ارتباط برقرار نشد.");
            }
        });
        // The request is queued on the app-wide Volley queue, and its callbacks run later on the
        // main thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


}
