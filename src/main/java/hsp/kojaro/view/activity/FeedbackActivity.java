/*
 * Collects a feedback title and comment and, when both are non-empty, posts them with Volley as a
 * form whose FormData field is a hand-built JSON string. The submit button's click handler starts
 * sendFormApplication, which shows the shared progress dialog and queues the request. The
 * request's listeners read the first entry of the server's "messages" array and show it as a
 * toast. A reply of type "1" closes the activity; a type "8" reply keeps it open so the user can
 * edit and resend.
 */
package hsp.kojaro.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeedbackActivity extends AppCompatActivity {

    public ViewPager viewPager;
    private ProgressBar progressBar;
    TextView text, nothing;
    public File file;
    RecyclerView notView;
    public String filename;
    ImageView toolbarBack;
    Button submitBtn;
    public static int screenWidth, screenHeight, box;
    RecyclerView recyclerView;
    ConnectionDetector cd;
    /**
     * Shared between sendFormApplication and both Volley listeners: it is shown before the request
     * is queued and dismissed by whichever reply path runs.
     */
    private ProgressDialog pDialog;
    Toolbar toolbar;
    String[] filee;
    TextView toolbarTitle;
    /**
     * The title and comment inputs are read when submit is tapped and passed by value into the
     * request's getParams.
     */
    private EditText titleEditText, commentEditText;
    private TextView sendPhoneText;
    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);


        getIntent().getExtras();

        cd = new ConnectionDetector(this);
        pDialog = new ProgressDialog(this);
        toolbar = this.findViewById(R.id.toolbar);
        // Both views are looked up inside the toolbar, not the whole layout, so the toolbar layout
        // must contain toolbarmenu and toolbartitle.
        toolbarBack = toolbar.findViewById(R.id.toolbarmenu);
        toolbarTitle = toolbar.findViewById(R.id.toolbartitle);
        titleEditText = findViewById(R.id.title);
        commentEditText = findViewById(R.id.comment);
        submitBtn = findViewById(R.id.submit);


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses raw text length, so whitespace counts as input; for example a
                // title of " " has length 1 and passes.
                if (titleEditText.getText().length() > 0 && commentEditText.getText().length() > 0) {
                    sendFormApplication(titleEditText.getText().toString(), commentEditText.getText().toString());
                } else {
                    // When either field is empty, only a warning toast appears and no request is
                    // made.
                    Toasty.warning(FeedbackActivity.this, "لطفا موضوع و نظر خود را بنویسید.").show();
                }
            }
        });
        toolbarTitle.setText("ارسال نظر");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back icon closes this screen the same way the system back key does.
                FeedbackActivity.this.finish();
            }
        });


    }


    /**
     * Takes the already-validated title and description and captures them for getParams. The
     * request runs asynchronously through the app-wide queue, so the method returns before any
     * reply arrives.
     */
    private void sendFormApplication(String title, String description) {

        pDialog.setMessage("در حال ارسال اطلاعات");
        // The dialog is shown before queuing so it is already visible when either listener
        // dismisses it.
        pDialog.show();
        // Posts the feedback form with a bearer token. The progress dialog shown above is
        // dismissed on every reply; a "0" body or a JSON failure also shows the error toast.
        StringRequest feedbackReq = new StringRequest(Request.Method.POST,
                "https://api.travel-app.example/api/v1/commonApplication/SendFormApplication",

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("see ress", response.toString());

                        // A body of exactly "0" counts as a failure; anything else must be a JSON
                        // object holding a non-empty "messages" array.
                        if (response.toString().compareTo("0") != 0) {
                            JSONObject dataJson;
                            try {
                                dataJson = new JSONObject(response);
                                JSONArray jsonArray = dataJson.getJSONArray("messages");

                                // Only the first message is read. An empty array throws
                                // JSONException here, which the catch below reports.
                                JSONObject explrObject = jsonArray.getJSONObject(0);
                                // Dismissed before the type is read, so a failure in the inner
                                // block only logs and leaves no dialog or toast.
                                pDialog.dismiss();
                                try {
                                    // Type "8" shows the server's text as an error and keeps the
                                    // form open. Type "1" shows success and finishes. Any other
                                    // type shows nothing beyond the dismissed dialog.
                                    if (explrObject.getString("type").compareTo("8") == 0) {
                                        Toasty.error(FeedbackActivity.this, explrObject.getString("message")).show();
                                    } else if (explrObject.getString("type").compareTo("1") == 0) {
                                        Toasty.success(FeedbackActivity.this, explrObject.getString("message")).show();
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } catch (JSONException e) {
                                // Reached for a body that is not a JSON object, a missing
                                // "messages" key or an empty array.
                                e.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(FeedbackActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(FeedbackActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());
                // Dismissed first, so every error type clears the dialog even when the body below
                // is not parsed.
                pDialog.dismiss();
                NetworkResponse response = error.networkResponse;

                // Only a ServerError that carries a response is decoded; other Volley errors, such
                // as a timeout, just dismiss the dialog with no toast.
                if (error instanceof ServerError && response != null) {

                    try {
                        // The charset is taken from the response's Content-Type header, falling
                        // back to utf-8 when none is given.
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d("eror msg", res + " - ");
                        JSONObject obj = new JSONObject(res);
                        JSONArray jsonArray = obj.getJSONArray("messages");
                        JSONObject explrObject = jsonArray.getJSONObject(0);
                        try {
                            // Only a type "8" message is shown for an error reply; other types are
                            // just logged below.
                            if (explrObject.getString("type").compareTo("8") == 0) {
                                Toasty.error(FeedbackActivity.this, explrObject.getString("message")).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("errorre", obj.toString());
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();

                        pDialog.dismiss();
                        Toast.makeText(FeedbackActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();

                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();

                        pDialog.dismiss();
                        Toast.makeText(FeedbackActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();

                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences each time Volley builds the headers, so a
                // token stored after login is used without recreating the request.
                headers.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getUserToken());
                return headers;
            }

            //Pass the parameters here
            @Override
            protected Map<String, String> getParams() {
                //Mapping it with the values from input fields
                Map<String, String> params = new HashMap<>();
                // The fixed Title value names the form kind, while the user's own title travels
                // inside FormData.
                params.put("Title", "Appfeedbackform");
                // The JSON is built by hand. JSONObject.quote escapes the user's title, the stored
                // email and the description. For example, title a"b becomes "a\"b".
                String userInfo = "{\"name\":" + JSONObject.quote(title) + ",\"email\":" + JSONObject.quote(AppController.getInstance().getPrefManger().getEmail()) +
                        ",\"description\":" + JSONObject.quote(description) + "}";
                Log.d("datasend", userInfo);
                params.put("FormData", userInfo);
                // The map is cleaned so no parameter is null; a direct null value would become "".
                return checkParams(params);
            }
        };

        //Adding request to the queue

        AppController.getInstance().addToRequestQueue(feedbackReq);

    }

    // Replaces null parameter values with empty strings
    private Map<String, String> checkParams(Map<String, String> map) {
        // Replacing the value of an existing HashMap key is not a structural change, so calling
        // put during this iteration does not throw ConcurrentModificationException.
        Iterator pairs = map.entrySet().iterator();
        while (pairs.hasNext()) {
            Map.Entry pair = (Map.Entry) pairs.next();
            if (pair.getValue() == null) {
                map.put((String) pair.getKey(), "");
            }
        }
        return map;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, discarding any typed text.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
}
