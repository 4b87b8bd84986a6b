/*
 * Takes an 11-character phone number and posts a forgot-password request for it with Volley. The
 * submit button and the keyboard's Done action run the same checks: length 11, then a connection,
 * then sendForgotPasswordRequest and hiding the soft keyboard. sendForgotPasswordRequest shows a
 * progress dialog and sends form parameters with a bearer token from the preference manager. It
 * reads the first entry of a "messages" array from either the success body or a server-error body.
 * A message of type "1" shows success and finishes the activity, type "8" shows the server's error
 * text, and checkParams turns null parameter values into empty strings before sending.
 */
package hsp.kojaro.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class PhoneForgetFragment extends Fragment {

    public static Typeface myTypeface;
    private String encodeCm;
    String user_id;
    public File file;
    RecyclerView listView;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    // Progress Bar
    private ProgressDialog pDialog;
    TabLayout tabLayout;
    private EditText cmName;
    String contentId;
    String user_name, user_family;
    boolean loadingMore = false;
    public ViewPager viewPager;
    private String forgotPasswordUrl, response;

    private Button submit;
    private ProgressBar progressBar;
    private View footerView;
    private boolean isLogin;
    private int currentPage = 1;
    LinearLayoutManager mLayoutManager;
    boolean lastpage = false;
    TextView nocm;
    String num;
    EditText number;
    private long mLastClickTime = 0;
    String[] filee;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, and the listeners below are attached to that new
        // view.
        View view = inflater.inflate(R.layout.fragment_signupphone, container, false);
        forgotPasswordUrl = "https://api.tripguide.example/api/v1/AccountApplication/ForgotPassword";
        number = view.findViewById(R.id.number);
        submit = view.findViewById(R.id.submit);
        // One ProgressDialog per view is reused across requests. sendForgotPasswordRequest shows
        // it and the response handlers dismiss it.
        pDialog = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the character count is checked. Any input of exactly 11 characters passes,
                // while 10 or 12 characters show the warning toast, and the characters themselves
                // are not checked.
                if (number.getText().length() == 11) {
                    if (cd.isConnectingToInternet()) {
                        num = number.getText().toString();
                        sendForgotPasswordRequest(num);
                        // Here view is the clicked button, which shadows the inflated layout. Its
                        // window token is enough to hide the keyboard.
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        Toasty.warning(getActivity(), "به اینترنت متصل نیستید . ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toasty.warning(getActivity(), "لطفا شماره موبایل را به درستی وارد کنید .", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Handles only IME_ACTION_DONE, and returning true consumes it. Other actions return
        // false, so the default editor handling still runs.
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (number.getText().length() == 11) {
                        if (cd.isConnectingToInternet()) {
                            num = number.getText().toString();
                            sendForgotPasswordRequest(num);
                            // Here view is the layout inflated in onCreateView, captured by this
                            // listener.
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                        } else {
                            Toasty.warning(getActivity(), "به اینترنت متصل نیستید . ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toasty.warning(getActivity(), "لطفا شماره موبایل را به درستی وارد کنید .", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Sends a forgot-password request for the given phone number.
     */
    private void sendForgotPasswordRequest(final String number) {
        // Showing progress dialog before making http request
        pDialog.setMessage("در حال ارسال اطلاعات");
        pDialog.show();
        Log.d("p number", number);

        // The dialog shown above must be dismissed on every path. A "0" body or a JSON parse
        // failure dismisses it and shows the error toast.
        StringRequest smsrequest = new StringRequest(Request.Method.POST, forgotPasswordUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        Log.d("see ress", res.toString());
                        // A body of exactly "0" counts as a failure. Any other body must be JSON
                        // with a non-empty "messages" array.
                        if (res.toString().compareTo("0") != 0) {
                            try {
                                // Only index 0 of "messages" is read. An empty array throws
                                // JSONException before the dismiss below, so the outer catch
                                // closes the dialog instead.
                                JSONObject mesobj = new JSONObject(res);
                                JSONArray messageArray = mesobj.getJSONArray("messages");
                                JSONObject objmsg = messageArray.getJSONObject(0);
                                pDialog.dismiss();
                                try {
                                    // Types other than "8" and "1" end silently: no toast is shown
                                    // and the activity stays open.
                                    if (objmsg.getString("type").compareTo("8") == 0) {
                                        Toasty.error(getActivity(), objmsg.getString("message")).show();
                                    } else if (objmsg.getString("type").compareTo("1") == 0) {
                                        Toasty.success(getActivity(), objmsg.getString("message")).show();
                                        // The host activity is closed after the success toast, so
                                        // the user leaves this screen only on type "1".
                                        getActivity().finish();
                                    }
                                } catch (JSONException e) {
                                    // A missing "type" or "message" key is only logged, and the
                                    // dialog has already been dismissed at this point.
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());
                // The dialog is dismissed before the error is inspected, so every error path ends
                // with it closed, even when there is no response body.
                pDialog.dismiss();
                NetworkResponse response = error.networkResponse;
                // Only a ServerError that carries a response gets a message. Timeouts, missing
                // connections and other errors end after the dismissal with nothing shown.
                if (error instanceof ServerError && response != null) {
                    String message = null;
                    try {
                        // The body is decoded with the charset named in the response headers, or
                        // with utf-8 when none is given.
                        message = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d("eror msg", message + " - ");
                        JSONObject mesobj = new JSONObject(message);
                        JSONArray messageArray = mesobj.getJSONArray("messages");
                        JSONObject objmsg = messageArray.getJSONObject(0);
                        try {
                            // Only type "8" is shown from an error body; a type "1" there shows
                            // nothing.
                            if (objmsg.getString("type").compareTo("8") == 0) {
                                Toasty.error(getActivity(), objmsg.getString("message")).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("errorre", mesobj.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ForgotPasswordType", "1");
                params.put("EmailOrPhoneNumber", number);
                params.put("UniqueKey", AppController.getInstance().getPrefManger().getUniqueKey());
                return checkParams(params);
            }
        };
        AppController.getInstance().addToRequestQueue(smsrequest);
    }

    /**
     * Replaces each null value with an empty string in place and returns the same map. For
     * example, a null UniqueKey is sent as "". Putting a new value for a key that already exists
     * does not change the map's structure, so the iterator stays valid during the loop.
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
}
