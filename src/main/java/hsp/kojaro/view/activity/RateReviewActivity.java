/*
 * Collects a review of one entity and posts it. The entity's id and type and the starting rating
 * come from the intent extras, and the rating bar keeps rateNum current. The image picker's result
 * fills the two static lists. sendReview reads rateNum, both text fields and the encoded images
 * when Volley builds the form body. Both Volley callbacks hide the progress dialog and hand a body
 * to showMessage, which parses the server's messages array and closes the screen only on a type
 * "1" message.
 */
package hsp.kojaro.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hedgehog.ratingbar.RatingBar;
import com.zhihu.matisse.Matisse;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.view.adapter.HorizontalGalleryWithCloseAdapter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Writes a review of a place: a rating (preset from the rating bar that opened the screen), a
 * title, a text and up to five photos; send posts them in one Review/Add request.
 */
public class RateReviewActivity extends AppCompatActivity {

    private ProgressDialog pDialog;
    /**
     * Whole stars only: the rating bar's float is truncated, so 3.5 becomes 3.
     */
    private int rateNum;
    /**
     * Left null when the intent has no extras; otherwise it defaults to an empty string.
     */
    private String entityId;
    private String entityType;

    /**
     * The picked images and their encodings, index for index (HorizontalGalleryWithCloseAdapter
     * removes the same index from both); refilled on every pick.
     */
    public static ArrayList<Uri> mResults = new ArrayList<>();
    /**
     * Holds Base64 JPEG data, one entry for each Uri in mResults at the same index.
     */
    public static ArrayList<String> imageEncodedList = new ArrayList<String>();
    /**
     * The request code a picker result must carry for onActivityResult to read it.
     */
    public static int REQUEST_CODE = 123;

    RecyclerView recyclerImg;
    RatingBar ratingBar;
    EditText title, comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratereview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when there is no "rate" extra, which leaves the bar empty.
            rateNum = extras.getInt("rate");
            entityId = extras.getString("entityId", "");
            entityType = extras.getString("entityType", "");
        }
        recyclerImg = (RecyclerView) findViewById(R.id.recycler_img);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        title = (EditText) findViewById(R.id.title);
        comment = (EditText) findViewById(R.id.comment);
        pDialog = new ProgressDialog(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbartitle)).setText("ثبت بررسی");
        toolbar.findViewById(R.id.toolbarmenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ratingBar.setStar(rateNum);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float rating) {
                rateNum = (int) rating;
            }
        });

        // Both static lists are emptied so that picks from an earlier review screen are neither
        // shown nor sent.
        mResults = new ArrayList<>();
        imageEncodedList.clear();
        showImages();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendReview();
            }
        });
    }

    /** The picked images, each with its close button, and after them the cell that picks. */
    private void showImages() {
        recyclerImg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter is made each time because onActivityResult replaces mResults with a new
        // list, which an older adapter would not see.
        recyclerImg.setAdapter(new HorizontalGalleryWithCloseAdapter(this, mResults));
    }

    /**
     * Shows the progress dialog, then queues a POST. Its headers and form fields are built when
     * Volley prepares the request rather than here.
     */
    private void sendReview() {
        pDialog.setMessage("در حال ارسال اطلاعات");
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.travelapp.example/api/v1/Review/Add", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                showMessage(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Any failure other than a ServerError, or a ServerError with no response, passes
                // an empty string. That string fails to parse and leads to the generic toast.
                NetworkResponse networkResponse = error.networkResponse;
                // A refusal (type 8) comes as a ServerError whose body carries the message.
                showMessage(error instanceof ServerError && networkResponse != null
                        ? new String(networkResponse.data, StandardCharsets.UTF_8) : "");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the user's saved token as a Bearer credential.
                params.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getUserToken());
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                // Each encoded image becomes a JPEG data URI, matching the JPEG compression in
                // onActivityResult. The array goes as one JSON string in the Images field: two
                // picks give a two-element array and no picks give [].
                JSONArray images = new JSONArray();
                for (String image : imageEncodedList) {
                    images.put("data:image/jpeg;base64," + image);
                }
                Map<String, String> params = new HashMap<>();
                params.put("EntityId", entityId);
                params.put("EntityType", entityType);
                // rateNum as the bar last set it, or the extra's value when the user left the bar
                // alone.
                params.put("Rate", String.valueOf(rateNum));
                params.put("Title", title.getText().toString());
                params.put("Body", comment.getText().toString());
                params.put("Images", images.toString());
                params.put("UserId", AppController.getInstance().getPrefManger().getUserId());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** Shows the server's message; on success the screen closes. */
    private void showMessage(String body) {
        try {
            // Only the first entry of the messages array is read; a body without it throws
            // JSONException and falls through to the generic toast.
            JSONObject message = new JSONObject(body).getJSONArray("messages").getJSONObject(0);
            // compareTo returning 0 is a plain string equality test on the type field.
            if (message.getString("type").compareTo("1") == 0) {
                Toasty.success(this, message.getString("message")).show();
                finish();
            } else {
                Toasty.error(this, message.getString("message")).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds both lists from the picker's result, encoding each image, then redraws the gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mResults = (ArrayList<Uri>) Matisse.obtainResult(data);
            imageEncodedList.clear();
            // An image that cannot be opened or decoded is left out of both lists.
            for (int i = 0; i < mResults.size(); i++) {
                try {
                    // Decodes the full image into memory, then recompresses it as JPEG at quality
                    // 100 before Base64 encoding.
                    Bitmap selectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(mResults.get(i)));
                    if (selectedImage == null) {
                        // Removing at i and stepping i back keeps the index on the next Uri. With
                        // three picks and the second one undecodable, i goes back to 0, and the
                        // next pass at 1 reaches the third.
                        mResults.remove(i--);
                        continue;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    imageEncodedList.add(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mResults.remove(i--);
                }
            }
            showImages();
        }
        // The superclass call runs for every result, including those this screen ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so that Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
