/*
 * Turns a mobile number typed by the user into a registration request and, on success, moves to
 * PhoneSignupActivity with that number. A tap on the submit button and the keyboard's Done action
 * run the same checks: the entry must be 11 characters long and a connection must be present. Only
 * then does checkPhoneUnique post the number with Volley. Its response handler saves the returned
 * user id and the number in the preference manager before starting the next screen. checkUnique
 * and sendUniqueCode form a separate chain: a "-1" reply stops it with a warning, and any other
 * reply leads to the next request or screen. All three requests share one ProgressDialog, showing
 * it before sending and dismissing it in their callbacks.
 */
package hsp.kojaro.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import hsp.kojaro.view.activity.PhoneSignupActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneSignupFragment extends Fragment {

    private Button submit;
    EditText number;
    private String isUniqueurl;
    EditText cmText;
    private EditText cmName;
    private String response;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    LinearLayoutManager mLayoutManager;
    RecyclerView listView;
    private ProgressBar progressBar;
    boolean loadingMore = false;
    private int currentPage = 1;
    boolean lastpage = false;
    private View footerView;
    public File file;
    private ProgressDialog pDialog;
    String user_id, user_name, user_family;
    private String encodeCm;
    String[] filee;
    public static Typeface myTypeface;
    private boolean isLogin;
    private long mLastClickTime = 0;
    TabLayout tabLayout;
    String contentId;
    TextView nocm;
    public ViewPager viewPager;
    /**
     * Holds the last number that passed the length check. The URL built in checkUnique and the
     * "number" extra added in sendUniqueCode read this field, not a parameter, so it must be set
     * before those run.
     */
    String num;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_signupphone, container, false);
        isUniqueurl = "https://api.travelapp.example/api/v1/AccountApplication/UserRegister";


        number = view.findViewById(R.id.number);
        submit = view.findViewById(R.id.submit);


        // The dialog is created once and reused by every request, which sets its own message
        // before show(). A request started while another is pending reuses the same visible
        // dialog, and the first callback to dismiss it hides it for both.
        pDialog = new ProgressDialog(getActivity());
        // Checked on each submit, so connectivity is tested at the moment of sending and not when
        // the view is created.
        cd = new ConnectionDetector(getActivity());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the character count is checked, not whether the characters are digits. A
                // 10- or 12-character entry gets the warning toast and sends nothing.
                if (number.getText().length() == 11) {
                    if (cd.isConnectingToInternet()) {
                        num = number.getText().toString();
                        checkPhoneUnique(num);
                        // Here view is the clicked button. Its window token is enough to hide the
                        // keyboard, because the button and the text field share one window.
                        if (view != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else {
                        Toasty.warning(getActivity(), "به اینترنت متصل نیستید . ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toasty.warning(getActivity(), "لطفا شماره موبایل را به درستی وارد کنید .", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Mirrors the click handler so pressing Done on the keyboard submits without tapping the
        // button. In this listener, view refers to the inflated layout captured from onCreateView.
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the Done action is consumed. Any other editor action returns false, so the
                // default handling, such as moving focus, still happens.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (number.getText().length() == 11) {
                        if (cd.isConnectingToInternet()) {
                            num = number.getText().toString();
                            checkPhoneUnique(num);
                            if (view != null) {
                                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
     * The num parameter shadows the field of the same name, so getParams below sends the value
     * passed in here. The click handlers pass the field itself, so the two are equal in practice.
     */
    private void checkPhoneUnique(final String num) {

        pDialog.setMessage("در حال ارسال اطلاعات");
        pDialog.show();

        Log.d("p number", num);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.travelapp.example/api/v1/AccountApplication/UserRegister", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("see ress", response.toString());

                // A body of exactly "0" counts as a failure. Any other body must be a JSON object
                // with a "messages" array and a "result" object, or the JSONException below ends
                // the handling with the same error toast.
                if (response.toString().compareTo("0") != 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("messages");
                        // Only the first message is read. An empty "messages" array throws here
                        // and ends in the generic error toast.
                        final JSONObject json = jsonArray.getJSONObject(0);
                        // "result" is read before the type is checked, so a reply without a
                        // "result" object falls into the outer catch and shows the generic toast.
                        // That includes a reply whose type is "8".
                        final JSONObject json2 = jsonObject.getJSONObject("result");

                        // The dialog is dismissed before branching, so a type other than "8" or
                        // "1" leaves no dialog and no toast.
                        pDialog.dismiss();
                        try {
                            if (json.getString("type").compareTo("8") == 0){
                                Toasty.error(getActivity(), json.getString("message")).show();
                            }else if (json.getString("type").compareTo("1") == 0){
                                Toasty.success(getActivity(), json.getString("message")).show();

                                // Type "1" is the only success path. The id and mobile are stored
                                // before startActivity, so the next screen can read them from
                                // preferences.
                                Log.d("res id", json2.getString("id") + " -");
                                AppController.getInstance().getPrefManger().setUserId(json2.getString("id"));
                                AppController.getInstance().getPrefManger().setMobile(num);

                                Intent j = new Intent(getActivity(), PhoneSignupActivity.class);
                                j.putExtra("number", num);
                                startActivity(j);
                            }
                        } catch (JSONException e) {
                            // A missing "type" or "message" key lands here after the dialog is
                            // already dismissed, so the user sees no message.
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());

                pDialog.dismiss();

                // networkResponse is null for failures without an HTTP reply, such as timeouts or
                // no connection. Those cases, and any error that is not a ServerError, only
                // dismiss the dialog.
                NetworkResponse response = error.networkResponse;

                if(error instanceof ServerError && response != null) {

                    try {
                        // Decodes the error body with the charset from the Content-Type header,
                        // falling back to UTF-8 when none is given.
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                        Log.d("eror msg", json + " - ");

                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.getJSONArray("messages");
                        final JSONObject json2 = jsonArray.getJSONObject(0);

                        try {
                            // Only type "8" produces a toast from the error body. Any other type
                            // is logged and shows nothing.
                            if (json2.getString("type").compareTo("8") == 0){
                                Toasty.error(getActivity(), json2.getString("message")).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("errorre", jsonObject.toString());

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    }catch (JSONException e2){
                        e2.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends whatever token the preference manager holds, so the header is sent even
                // before the user has logged in.
                headers.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Three form fields are sent. checkParams then turns a null unique key or number
                // into an empty string, because Volley's form encoding cannot encode a null value.
                params.put("RegisterParameterType", "1");
                params.put("EmailOrPhoneNumber",num);
                params.put("UniqueKey", AppController.getInstance().getPrefManger().getUniqueKey());
                params = checkParams(params);
                return params;
            }

        };

        // The request is queued and this method returns at once. The dialog stays up until one of
        // the two listeners runs.
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Posts to the given URL with no parameters or headers. It treats a body of exactly "-1" as
     * "already registered" and stops there.
     */
    public void checkUnique (final String urll) {
        Log.d("urll", urll);
        pDialog.setMessage("در حال ارسال اطلاعات");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                urll, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("see 2", response.toString());

                pDialog.dismiss();
                // Any body other than "-1", including an empty one or an error text, counts as
                // "not registered yet" and moves on to sending the code.
                if (response.toString().compareTo("-1") == 0) {
                    Toasty.warning(getActivity(), "این شماره قبلا در سیستم ثبت شده است.").show();
                } else {

                    // The URL is built from the num field, not from urll. The number is appended
                    // without URL encoding, which is enough only for plain digits.
                    String url = "http://sms-gateway.example/register.php?tag=verifyCodeRequest&mobile=" + num;
                    sendUniqueCode(url);

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());

                pDialog.dismiss();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Posts to the given URL and opens PhoneSignupActivity unless the body is exactly "-1". The
     * error listener only dismisses the dialog, so a failed request leaves the user on this screen
     * with no message.
     */
    public void sendUniqueCode(final String url) {

        pDialog.setMessage("در حال ارسال کد فعال سازی");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("see 2", response.toString());

                pDialog.dismiss();
                // Same convention as checkUnique: only the literal "-1" is a failure, and any
                // other body is taken as success.
                if (response.toString().compareTo("-1") == 0) {
                    Toasty.warning(getActivity(), "با مشکل مواجه شد لطفا دوباره سعی کنید.").show();
                } else {
                    Toasty.success(getContext(), "کد فعال سازی با موفقیت برای شما ارسال شد.").show();
                    Intent j = new Intent(getActivity(), PhoneSignupActivity.class);
                    j.putExtra("number", num);
                    startActivity(j);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());

                pDialog.dismiss();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    // Replaces null values with empty strings so the request body can be built
    private Map<String, String> checkParams(Map<String, String> map){
        // The loop replaces values through put on keys that already exist. In a HashMap that is
        // not a structural change, so the iterator does not throw ConcurrentModificationException.
        // For example, {UniqueKey=null} becomes {UniqueKey=""}.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, String> pairs = it.next();
            // Only null values are replaced. Empty strings and keys stay as they are, and the same
            // map instance is returned.
            if(pairs.getValue()==null){
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }


}
