/*
 * Displays user reviews in a list. Each row shows the review's title, author, counts, body, date,
 * star rating and the author's avatar, loaded through Glide, and a horizontal image gallery when
 * the review has images. Tapping a row's vote area sends the review id to the server through
 * sendLike if the user is logged in; otherwise it shows a notice and the login dialog. The
 * server's reply decides whether the row now shows the review as liked. The adapter records that
 * in likedIds and stores the new total back on the Review, so rows bound later keep the same
 * state. One progress dialog field serves all rows: each bind replaces it, and sendLike shows and
 * dismisses whichever dialog the latest bind created.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.model.Review;
import hsp.kojaro.view.dialog.CustomProgressDialog;
import hsp.kojaro.view.dialog.LoginDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullReviewAdapter extends RecyclerView.Adapter<FullReviewAdapter.MyViewHolder> {

    private final Activity activity;
    /**
     * The caller's review list, kept by reference. Rows read it at bind time, and sendLike writes
     * updated positive counts back into it.
     */
    ArrayList<Review> navDrawerItems;
    ImageLoader imageLoader;
    String isimage;
    private CustomProgressDialog pDialog;
    /** The reviews this user's vote counts for, as the server's answers said; kept across rebinds. */
    private final HashSet<String> likedIds = new HashSet<>();

    public FullReviewAdapter(Activity activity, ArrayList<Review> navDrawerItems) {
        this.activity=activity;
        this.navDrawerItems = navDrawerItems;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Typeface type;
        public TextView barresi,mofid;
        public TextView title;
        public TextView username;
        public TextView comment;
        public TextView date;
        public TextView voteText;
        public TextView goodtext;
        public CircleImageView image;
        CardView commentCard;
        RatingBar ratingBar;
        LinearLayout voteLayout;
        RecyclerView recyclerView;
        /**
         * isLiked belongs to the holder; likedIds keeps the state that a rebind shows.
         */
        boolean isLiked=false;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.user);
            username = view.findViewById(R.id.username);
            barresi = view.findViewById(R.id.barresitext);
            mofid = view.findViewById(R.id.mofidtext);
            comment = view.findViewById(R.id.comment);
            voteText = view.findViewById(R.id.voteText);
            goodtext = view.findViewById(R.id.goodtext);
            voteLayout = view.findViewById(R.id.voteLayout);
            date = view.findViewById(R.id.date);
            image = view.findViewById(R.id.userimg);
            ratingBar =  view.findViewById(R.id.ratingBar);
            commentCard = view.findViewById(R.id.comment_card);
            recyclerView=view.findViewById(R.id.recycler_view);

        }
    }


    @NonNull
    @Override
    public FullReviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fullreview_item, parent, false);

        return new FullReviewAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new dialog is made on every bind, before any click listener exists, so pDialog is
        // never null when sendLike runs.
        pDialog = new CustomProgressDialog(activity);
        holder.title.setText(navDrawerItems.get(position).getTitle());
        holder.username.setText(navDrawerItems.get(position).getFullName());
        holder.mofid.setText(navDrawerItems.get(position).getCountLike());
        holder.barresi.setText("( "+navDrawerItems.get(position).getReviewCount()+" بررسی )");
        holder.comment.setText(navDrawerItems.get(position).getBody());
        holder.date.setText(navDrawerItems.get(position).getCreateDate());
        // The rating string must parse as a float, such as "3.5"; null or non-numeric text throws
        // here and the bind fails.
        holder.ratingBar.setStar(Float.parseFloat(navDrawerItems.get(position).getUserReviewRating()));
        holder.voteText.setText("("+navDrawerItems.get(position).getPositive()+")");
        // Text and colour come from likedIds rather than holder.isLiked, so a recycled holder
        // shows the state of the review it is now bound to.
        boolean liked = likedIds.contains(navDrawerItems.get(position).getId());
        holder.goodtext.setText(liked ? "خوب بود" : "خوب است");
        holder.goodtext.setTextColor(activity.getResources().getColor(liked ? R.color.light_green : R.color.colorPrimaryDark));
        holder.ratingBar.setmClickable(false);
        holder.voteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppController.getInstance().getPrefManger().getLogin()){
                    // The click uses the position captured at this bind and parses the positive
                    // string at click time. For example, "4" gives 4, which sendLike later
                    // compares with the server's new total.
                    sendLike(navDrawerItems.get(position).getId(),holder ,Integer.parseInt(navDrawerItems.get(position).getPositive()));
                }else {
                    Toasty.info(activity,"برای ثبت لایک باید وارد حساب کاربری خود شوید.",Toast.LENGTH_LONG).show();
                    new LoginDialog(activity).show();
                }
            }
        });
        try {
            // Any exception from starting the load is caught and only logged, so the rest of the
            // bind still runs. thumbnail(0.7f) first shows a copy at 70 percent of the full size.
            Glide.with(activity).load(navDrawerItems.get(position).getAvatarPath()).thumbnail(0.7f).into(holder.image);
        }catch (Exception e){
            Log.d("image error",e.getMessage());
        }
        // A review without images empties the gallery a recycled holder may still show.
        if(navDrawerItems.get(position).getImageGalleries()!=null && navDrawerItems.get(position).getImageGalleries().size()>0){
            Log.d("sizee",navDrawerItems.get(position).getImageGalleries().size()+" --");
            HorizontalGalleryAdapter galleryAdapter = new HorizontalGalleryAdapter(activity, navDrawerItems.get(position).getImageGalleries(),true);
            holder.recyclerView.setHasFixedSize(true);
            // Horizontal with reverseLayout set to true, so the first image sits at the end side
            // of the strip.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,true);
            holder.recyclerView.setLayoutManager(mLayoutManager);
            holder.recyclerView.setAdapter(galleryAdapter);
            holder.recyclerView.setNestedScrollingEnabled(false);
        } else {
            holder.recyclerView.setAdapter(null);
        }
        holder.commentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }

    /**
     * holder and positive come from the tapped row: positive is the count the row showed, and it
     * is compared with the total the server returns.
     */
    private void sendLike(String Id, final MyViewHolder holder, final int positive) {
        pDialog.show();

        // Volley sends the fields from getParams as the POST body, together with the headers from
        // getHeaders. Volley delivers both callbacks on the main thread, which lets them change
        // the views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.tripfinder.example/api/v1/review/HelpFul",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("see ress", response.toString());
                        // A response of exactly "0", or one that is not the expected JSON, closes
                        // the dialog with the general error message.
                        if (response.toString().compareTo("0") != 0) {
                            try {
                                JSONObject jObj;
                                jObj = new JSONObject(response);
                                JSONArray messages = jObj.getJSONArray("messages");

                                // Only the first message is read. An empty messages array, or a
                                // missing key, throws into the outer catch, which closes the
                                // dialog and shows the general error.
                                JSONObject entry = messages.getJSONObject(0);
                                // The dialog is closed before the type is checked, so any type
                                // other than 8 or 1 ends quietly with no message and no change to
                                // the row.
                                pDialog.dismiss();
                                try {
                                    if (entry.getString("type").compareTo("8") == 0) {
                                        Toasty.error(activity,entry.getString("message")).show();
                                    } else if (entry.getString("type").compareTo("1") == 0) {
                                        Toasty.success(activity,entry.getString("message")).show();
                                        JSONObject result = jObj.getJSONObject("result");
                                        // A rise means the vote now counts. For example, with
                                        // positive 4, a total of 5 marks the row liked, adds the
                                        // id to likedIds and shows "(5)". A total of 4 or 3 marks
                                        // it not liked and removes the id.
                                        if(result.getInt("sumLikeDislike")>positive){
                                            holder.goodtext.setText("خوب بود");
                                            holder.goodtext.setTextColor(activity.getResources().getColor(R.color.light_green));
                                            holder.isLiked=true;
                                            likedIds.add(Id);
                                            holder.voteText.setText("("+result.getInt("sumLikeDislike")+")");
                                        }else {
                                            holder.goodtext.setText("خوب است");
                                            holder.goodtext.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                                            holder.isLiked=false;
                                            likedIds.remove(Id);
                                            holder.voteText.setText("("+result.getInt("sumLikeDislike")+")");
                                        }
                                        // Uses the holder's adapter position at response time, not
                                        // the position captured at bind. A later bind then shows
                                        // the new total, and the next click compares against it.
                                        navDrawerItems.get(holder.getAdapterPosition()).setPositive(String.valueOf(result.getInt("sumLikeDislike")));

                                    }
                                } catch (JSONException e) {
                                    // A missing result or sumLikeDislike lands here after the
                                    // dialog has closed and the success toast has shown, so the
                                    // row keeps its old text and count.
                                    e.printStackTrace();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(activity, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(activity, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());
                pDialog.dismiss();
                NetworkResponse networkResponse = error.networkResponse;
                // Only server errors that carry a response are read. Timeouts, network failures
                // and other errors just close the dialog with no message.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        // Decodes the body with the charset named in the response headers, falling
                        // back to UTF-8 when none is given.
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        Log.d("eror msg", res + " - ");
                        JSONObject jObj = new JSONObject(res);
                        JSONArray messages = jObj.getJSONArray("messages");
                        JSONObject entry = messages.getJSONObject(0);
                        try {
                            // Only type 8 shows its message; any other type is just logged with
                            // the JSON below.
                            if (entry.getString("type").compareTo("8") == 0) {
                                Toasty.error(activity,entry.getString("message")).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("errorre", jObj.toString());
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(activity, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(activity, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Uses the Bearer scheme with the stored user token. The click handler calls
                // sendLike only when the stored login flag is set.
                String auth = "Bearer " + AppController.getInstance().getPrefManger().getUserToken();
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Id", Id);

                // Passed through checkParams, so a null Id goes out as an empty field.
                return checkParams(params);
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Replaces null values with empty strings in place. For example, {"Id": null} becomes {"Id":
     * ""}. Calling put on a key that already exists in a HashMap only replaces its value, so doing
     * it during iteration does not throw ConcurrentModificationException.
     */
    private Map<String, String> checkParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = it.next();
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }

    /**
     * Counts every review in the shared list; there is no cap, unlike the nested feature list.
     */
    @Override
    public int getItemCount() {
        return navDrawerItems.size();
    }
}
