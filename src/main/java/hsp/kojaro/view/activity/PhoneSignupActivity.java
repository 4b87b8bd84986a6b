/*
 * Runs the last stages of phone sign-up on one screen with three panels: entering the SMS code,
 * entering a name, and choosing a password. The "step" extra picks the starting panel, and the
 * "number" extra supplies the phone number shown in the prompt and sent when the code is resent.
 * When the verify endpoint returns a type "1" message, the name panel appears. Submitting a name
 * stores it and shows the password panel, and a password of six or more characters is posted with
 * the stored user id and unique key; success saves login state and opens MainActivity. All three
 * requests go through AppController's Volley queue, share one ProgressDialog and send the stored
 * token as a Bearer header.
 */
package hsp.kojaro.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Panels change only by toggling the visibility of the three layouts, never by recreating the
 * activity, so fields set in one step, such as useredName, are still in memory when a later step
 * runs.
 */
public class PhoneSignupActivity extends AppCompatActivity {


    private ProgressBar progressBar;

    /**
     * Shared by all three requests and by the name step's one-second pause. Each request shows it
     * when sending, and every handled response or error path dismisses it.
     */
    private ProgressDialog pDialog;
    public String filename;
    public File file;
    public ViewPager viewPager;
    private EditText codeEditText;
    private EditText nameEditText;
    private EditText passwordEditText;

    /**
     * Set only from the "number" extra. When that extra is missing it stays null, so the prompt
     * text shows the word "null" through string concatenation, and resend sends an empty
     * PhoneNumber through checkParams.
     */
    private String phoneNum;
    private TextView sendPhoneText;
    public static int screenWidth;
    public static int screenHeight;
    public static int box;
    /**
     * Consulted only before the code is submitted; the resend and password paths post without
     * checking connectivity.
     */
    ConnectionDetector cd;
    Button sendCode, resendCode, changeNum, nameSubmit, passwordSubmit;
    RecyclerView recyclerView;
    RelativeLayout writeCodeLayout, writeNameLayout, passwordLayout;
    Toolbar toolbar;

    ImageView toolbarBack, visibilt;
    TextView toolbarTitle;

    /**
     * Defaults to 1, so a launch without a "step" extra (such as PhoneSignupFragment's, which
     * sends only "number") starts at code entry.
     */
    int step = 1;
    /**
     * Records whether the eye toggle last unmasked the password; it starts false, so the first tap
     * takes the unmasking branch.
     */
    boolean isVisible = false;
    String[] filee;

    RecyclerView notView;
    TextView nothing, text;
    /**
     * Filled by the name step and passed to registerUser. If the activity starts directly at step
     * 3, it is still null, and checkParams turns the NickName parameter into an empty string.
     */
    String useredName;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupphone);

        // getExtras returns null when the launching intent carried no extras; phoneNum then stays
        // null and step keeps its default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Any exception while reading extras is swallowed, leaving whatever was assigned
            // before it was thrown.
            try {
                phoneNum = extras.getString("number");
                step = extras.getInt("step", step);
                Log.d("Step", step + " --");
            } catch (Exception e) {
            }

        }


        cd = new ConnectionDetector(this);
        pDialog = new ProgressDialog(PhoneSignupActivity.this);

        toolbar = findViewById(R.id.toolbar);
        toolbarBack = toolbar.findViewById(R.id.toolbarmenu);
        toolbarTitle = toolbar.findViewById(R.id.toolbartitle);

        sendPhoneText = findViewById(R.id.sendphonetext);
        codeEditText = findViewById(R.id.code);
        nameEditText = findViewById(R.id.name);
        passwordEditText = findViewById(R.id.password);
        changeNum = findViewById(R.id.changeNum);
        resendCode = findViewById(R.id.resendCode);
        sendCode = findViewById(R.id.sendCode);
        nameSubmit = findViewById(R.id.nameSubmit);
        passwordSubmit = findViewById(R.id.passwordSubmit);
        writeCodeLayout = findViewById(R.id.writeCodeLayout);
        writeNameLayout = findViewById(R.id.writeNameLayout);
        passwordLayout = findViewById(R.id.passwordLayout);

        visibilt = findViewById(R.id.visibilt);


        // The eye icon is shown only while the field has text. afterTextChanged runs after every
        // edit, so clearing the field hides the toggle again.
        passwordEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (passwordEditText.length() > 0) {
                    visibilt.setVisibility(View.VISIBLE);
                }
                else {
                    visibilt.setVisibility(View.GONE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });


        // Swapping the transformation method between password masking and null (plain text)
        // changes how the text is displayed, and the icon is switched to match the new state.
        visibilt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isVisible) {

                    visibilt.setImageResource(R.drawable.ic_visibility_off_grey_800_24dp);
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

                    // Both branches move the cursor back to the end after swapping the
                    // transformation, so the user keeps typing where they left off.
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    isVisible = false;
                } else {

                    passwordEditText.setTransformationMethod(null);
                    visibilt.setImageResource(R.drawable.ic_eye_grey_800_24dp);

                    passwordEditText.setSelection(passwordEditText.getText().length());
                    isVisible = true;

                }
            }
        });


        // The typeface is loaded from the app's assets and applied only to the password field.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/is.ttf");

        passwordEditText.setTypeface(typeface);


        // Exactly one panel is made visible for steps 1, 2 and 3. Any other step value leaves all
        // three layouts at the visibility set in the layout file.
        if (step == 1) {
            writeCodeLayout.setVisibility(View.VISIBLE);

            writeNameLayout.setVisibility(View.GONE);

            passwordLayout.setVisibility(View.GONE);

        } else if (step == 2) {
            writeCodeLayout.setVisibility(View.GONE);

            writeNameLayout.setVisibility(View.VISIBLE);

            passwordLayout.setVisibility(View.GONE);

        } else if (step == 3) {
            writeCodeLayout.setVisibility(View.GONE);

            writeNameLayout.setVisibility(View.GONE);

            passwordLayout.setVisibility(View.VISIBLE);

        }

        // The phone number is placed on its own line between two line breaks inside the prompt
        // text.
        sendPhoneText.setText("کد فعال سازی ارسال شده به شماره \n" + phoneNum + "\n" + " را وارد کنید.");


        toolbarTitle.setText("ثبت نام");


        toolbarBack.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });


        // Clears the stored mobile before going back to SignupActivity. FLAG_ACTIVITY_CLEAR_TOP
        // brings an existing SignupActivity in the task to the front and finishes the activities
        // above it, and finish() ends this activity either way.
        changeNum.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppController.getInstance().getPrefManger().setMobile("");

                Intent intent = new Intent(PhoneSignupActivity.this, SignupActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });


        resendCode.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Resends to the number this activity was launched with; there is no separate
                // field for editing it here.
                resendVerifyCode(phoneNum);

            }
        });


        // An empty code shows a warning toast. With a code present, connectivity is checked first;
        // only then is the code posted and the keyboard hidden using the clicked button's window
        // token.
        sendCode.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (codeEditText.getText().length() > 0) {

                    if (cd.isConnectingToInternet()) {
                        checkPhoneVerify(codeEditText.getText().toString());
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    } else {
                        Toasty.warning(PhoneSignupActivity.this, "به اینترنت متصل نیستید . ", Toast.LENGTH_SHORT).show();

                    }


                } else {


                    Toasty.warning(PhoneSignupActivity.this, "لطفا کد فعال سازی را وارد کنید .", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Mirrors the sendCode button for the keyboard's Done action. Returning true consumes Done
        // even when validation fails, while any other action returns false so the system handles
        // it.
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (codeEditText.getText().length() > 0) {

                        if (cd.isConnectingToInternet()) {
                            checkPhoneVerify(codeEditText.getText().toString());
                            if (getCurrentFocus() != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                // Uses the focused view's window token, because the keyboard is
                                // attached to whatever view holds focus.
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }

                        } else {
                            Toasty.warning(PhoneSignupActivity.this, "به اینترنت متصل نیستید . ", Toast.LENGTH_SHORT).show();

                        }


                    } else {


                        Toasty.warning(PhoneSignupActivity.this, "لطفا کد فعال سازی را وارد کنید .", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }
                return false;
            }
        });


        // The name is kept in useredName for the later registerUser call and stored in preferences
        // right away, before the server has seen it.
        nameSubmit.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (nameEditText.getText().length() > 0) {

                    useredName = nameEditText.getText().toString();
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    pDialog.setMessage("");
                    pDialog.show();
                    // The dialog is shown for a fixed second as a visual pause. The panel swap
                    // below runs immediately rather than after the delay, so the password panel is
                    // already in place when the dialog closes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            pDialog.dismiss();

                        }
                    }, 1000);


                    writeNameLayout.setVisibility(View.GONE);

                    passwordLayout.setVisibility(View.VISIBLE);
                    AppController.getInstance().getPrefManger().setName(nameEditText.getText().toString());
                } else {


                    Toasty.warning(PhoneSignupActivity.this, "لطفا نام خود را وارد کنید .", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Runs the same steps as the nameSubmit button for the Done action, except that setName is
        // called before the panels swap. Done is consumed whether or not the name is empty.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {


                    if (nameEditText.getText().length() > 0) {

                        useredName = nameEditText.getText().toString();
                        if (getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                        pDialog.setMessage("");
                        pDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                pDialog.dismiss();

                            }
                        }, 1000);
                        AppController.getInstance().getPrefManger().setName(nameEditText.getText().toString());
                        writeNameLayout.setVisibility(View.GONE);

                        passwordLayout.setVisibility(View.VISIBLE);
                    } else {


                        Toasty.warning(PhoneSignupActivity.this, "لطفا نام خود را وارد کنید .", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }
                return false;
            }
        });


        passwordSubmit.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {


                // length() > 5 means at least six characters: a five-character password shows the
                // warning, and a six-character one is sent.
                if (passwordEditText.getText().length() > 5) {


                    registerUser(useredName, passwordEditText.getText().toString());
                } else {


                    Toasty.warning(PhoneSignupActivity.this, "حداقل تعداد کاراکتر پسورد 6 رقم می باشد.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same check as the passwordSubmit button, run for the keyboard's Done action; other
        // actions return false and are left to the system.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {


                    if (passwordEditText.getText().length() > 5) {


                        registerUser(useredName, passwordEditText.getText().toString());
                    } else {


                        Toasty.warning(PhoneSignupActivity.this, "حداقل تعداد کاراکتر پسورد 6 رقم می باشد.", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Posts the code together with the stored user id. A type "1" reply records phone verification
     * and moves to the name panel; a type "8" reply shows the server's message as an error; any
     * other type only closes the dialog and leaves the code panel open for another try.
     */
    private void checkPhoneVerify(final String code) {

        pDialog.setMessage("در حال چک کردن کد");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.appbackend.example/api/v1/AccountApplication/Verify", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("see ress", response.toString());

                // A bare "0" body is treated as no result: the dialog is dismissed and the error
                // toast shown, as for a body that does not parse.
                if (response.toString().compareTo("0") != 0) {

                    try {
                        // The body is expected to look like {"messages":[{"type":...,
                        // "message":...}]}. A body that is not JSON, or that lacks "messages",
                        // lands in the outer catch, which shows the generic error toast.
                        JSONObject jObj = new JSONObject(response);

                        JSONArray messagesJsArray = jObj.getJSONArray("messages");
                        // Only the first entry of "messages" is read. An empty array throws
                        // JSONException, which the outer catch reports.
                        JSONObject messagesJs = messagesJsArray.getJSONObject(0);


                        pDialog.dismiss();

                        // This inner catch handles a first message with no "type" or "message"
                        // field. It only logs, because the dialog has already been dismissed
                        // above.
                        try {
                            // compareTo(...) == 0 is an exact string match, so "8" matches but
                            // "08" or " 8" falls through to the next check.
                            if (messagesJs.getString("type").compareTo("8") == 0) {

                                Toasty.error(PhoneSignupActivity.this, messagesJs.getString("message")).show();


                            } else if (messagesJs.getString("type").compareTo("1") == 0) {

                                Toasty.success(PhoneSignupActivity.this, messagesJs.getString("message")).show();
                                // Apart from onCreate, this is the only place that hides the code
                                // panel, so the name step is reached only through a type "1"
                                // verify reply.
                                AppController.getInstance().getPrefManger().setPhoneVerify("verify");
                                writeCodeLayout.setVisibility(View.GONE);

                                writeNameLayout.setVisibility(View.VISIBLE);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    pDialog.dismiss();
                    Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());

                pDialog.dismiss();
                NetworkResponse response = error.networkResponse;
                // The server's error body is parsed only for ServerError with a response. Any
                // other failure, such as a timeout or no connection, shows the error toast.
                if (error instanceof ServerError && response != null) {


                    try {
                        // Decodes the error body with the charset named in the response headers,
                        // falling back to UTF-8 when none is given.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d("eror msg", res + " - ");

                        JSONObject obj = new JSONObject(res);

                        JSONArray messagesJsArray = obj.getJSONArray("messages");
                        JSONObject messagesJs = messagesJsArray.getJSONObject(0);


                        pDialog.dismiss();

                        try {
                            // A type "8" message is shown first. Whatever the type, the code then
                            // also looks for an OAuth-style "error" field in the same body.
                            if (messagesJs.getString("type").compareTo("8") == 0) {

                                Toasty.error(PhoneSignupActivity.this, messagesJs.getString("message")).show();

                            }


                            Log.d("errorre", obj.toString());
                            // This lookup has its own catch-all, so a body with no "error" key
                            // ends quietly instead of reaching the JSONException handler below.
                            try {
                                if (obj.getString("error").compareTo("invalid_grant") == 0) {
                                    pDialog.dismiss();

                                    Toast.makeText(PhoneSignupActivity.this, obj.getString("error_description") + " ", Toast.LENGTH_LONG).show();


                                }
                            } catch (Exception e) {
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        pDialog.dismiss();

                        Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls getHeaders when it builds the request, so the token read here is
                // whatever the preferences hold at that moment.
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // The user id comes from preferences. If it is missing, checkParams turns the null
                // into an empty string instead of sending null.
                Map<String, String> params = new HashMap<String, String>();
                params.put("VerificationCode", code);
                params.put("Id", AppController.getInstance().getPrefManger().getUserId());

                params = checkParams(params);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    // Replaces null parameter values with empty strings.
    private Map<String, String> checkParams(Map<String, String> map) {
        // Replacing the value of a key already in the map does not change the HashMap's structure,
        // so calling put while iterating does not throw ConcurrentModificationException. For
        // example, {Id=null, VerificationCode=1234} becomes {Id=, VerificationCode=1234}.
        for (Map.Entry<String, String> pairs : map.entrySet()) {
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }


    @Override
    public void onBackPressed() {

        // Finishes the activity directly on back, whichever panel is showing; progress through the
        // steps is not kept.
        finish();


    }


    /**
     * Posts the user id, nickname, password and unique key. A type "1" reply saves mobile, name
     * and login state, then opens MainActivity; a type "8" reply shows the server's message and
     * leaves the password panel open for another try.
     */
    public void registerUser(final String name, final String password) {

        pDialog.setMessage("در حال انجام عملیات");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.appbackend.example/api/v1/AccountApplication/UserRegisterComplete", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("register response", response);

                try {

                    // Parsed the same way as the verify reply; a non-JSON body or one without a
                    // first "messages" entry shows the generic error toast.
                    JSONObject jObj = new JSONObject(response);

                    JSONArray messagesJsArray = jObj.getJSONArray("messages");
                    JSONObject messagesJs = messagesJsArray.getJSONObject(0);


                    pDialog.dismiss();


                    try {
                        if (messagesJs.getString("type").compareTo("8") == 0) {

                            Toasty.error(PhoneSignupActivity.this, messagesJs.getString("message")).show();


                        } else if (messagesJs.getString("type").compareTo("1") == 0) {

                            Toasty.success(PhoneSignupActivity.this, messagesJs.getString("message")).show();


                            // The mobile saved here is the number from the launching intent, and
                            // the name is the one passed in, so a name typed in this session
                            // overrides the one stored earlier.
                            AppController.getInstance().getPrefManger().setMobile(phoneNum);
                            AppController.getInstance().getPrefManger().setName(name);
                            AppController.getInstance().getPrefManger().setLogin();


                            Intent intent = new Intent(PhoneSignupActivity.this, MainActivity.class);

                            // With CLEAR_TOP, an existing MainActivity in the task is brought
                            // forward and the activities above it are closed; finish() then
                            // removes this screen as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                            finish();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());

                // As in checkPhoneVerify, the dialog is dismissed first, so every error type
                // closes it. The later dismiss calls are then redundant but harmless.
                pDialog.dismiss();
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {

                    try {
                        // Decodes the error body with the response's charset, or UTF-8 when the
                        // headers name none.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d("eror msg", res + " - ");

                        JSONObject obj = new JSONObject(res);

                        JSONArray messagesJsArray = obj.getJSONArray("messages");
                        JSONObject messagesJs = messagesJsArray.getJSONObject(0);


                        pDialog.dismiss();


                        try {
                            if (messagesJs.getString("type").compareTo("8") == 0) {

                                Toasty.error(PhoneSignupActivity.this, messagesJs.getString("message")).show();


                            }


                            Log.d("errorre", obj.toString());
                            // Unlike the verify handler, this lookup has no catch-all of its own.
                            // A body without "error" throws a JSONException that the surrounding
                            // catch only logs.
                            if (obj.getString("error").compareTo("invalid_grant") == 0) {

                                Toast.makeText(PhoneSignupActivity.this, obj.getString("error_description") + " ", Toast.LENGTH_LONG).show();


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        pDialog.dismiss();

                        Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Id", AppController.getInstance().getPrefManger().getUserId());
                params.put("NickName", name);
                params.put("Password", password);
                params.put("UniqueKey", AppController.getInstance().getPrefManger().getUniqueKey());
                params = checkParams(params);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Posts the phone number and unique key. Success and error messages appear only as toasts; the
     * panel and the typed code are left unchanged.
     */
    public void resendVerifyCode(final String phone) {

        pDialog.setMessage("در حال ارسال دوباره کد");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.appbackend.example/api/v1/AccountApplication/ResendVerifyCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("resend response", response);

                try {

                    // Uses the same reply shape as the other requests; only the first entry of
                    // "messages" is read, and a parse failure shows the generic error toast.
                    JSONObject jObj = new JSONObject(response);

                    JSONArray messagesJsArray = jObj.getJSONArray("messages");
                    JSONObject messagesJs = messagesJsArray.getJSONObject(0);


                    pDialog.dismiss();


                    try {
                        // Type "8" is shown as an error and type "1" as a success. Any other type
                        // just closes the dialog without a message.
                        if (messagesJs.getString("type").compareTo("8") == 0) {

                            Toasty.error(PhoneSignupActivity.this, messagesJs.getString("message")).show();


                        } else if (messagesJs.getString("type").compareTo("1") == 0) {

                            Toasty.success(PhoneSignupActivity.this, messagesJs.getString("message")).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());

                pDialog.dismiss();
                NetworkResponse response = error.networkResponse;
                // As in the other requests, only ServerError bodies are parsed. Other failures
                // close the dialog and show the error toast.
                if (error instanceof ServerError && response != null) {

                    try {
                        // Decodes the error body with the response's charset, or UTF-8 when the
                        // headers name none.
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Log.d("eror msg", res + " - ");

                        JSONObject obj = new JSONObject(res);

                        JSONArray messagesJsArray = obj.getJSONArray("messages");
                        JSONObject messagesJs = messagesJsArray.getJSONObject(0);


                        pDialog.dismiss();


                        try {
                            if (messagesJs.getString("type").compareTo("8") == 0) {

                                Toasty.error(PhoneSignupActivity.this, messagesJs.getString("message")).show();


                            }


                            Log.d("errorre", obj.toString());
                            // As in registerUser, a missing "error" key throws a JSONException
                            // that the surrounding catch logs.
                            if (obj.getString("error").compareTo("invalid_grant") == 0) {

                                Toast.makeText(PhoneSignupActivity.this, obj.getString("error_description") + " ", Toast.LENGTH_LONG).show();


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        pDialog.dismiss();

                        Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(PhoneSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // phone is the value passed by the resend button, which is this activity's
                // phoneNum; a null becomes an empty string through checkParams.
                params.put("PhoneNumber", phone);
                params.put("UniqueKey", AppController.getInstance().getPrefManger().getUniqueKey());
                params = checkParams(params);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


}
