/*
 * Runs a three-panel email signup: a name panel, a password panel and a verification-wait panel,
 * with the starting panel chosen by the "step" intent extra. The name is saved to preferences and
 * the panel switches locally. Password submission posts a registration request, and a type "1"
 * reply shows the wait panel and stores the returned user id, the email and a register flag. The
 * wait panel's button posts a verification check using that stored user id, and a verified reply
 * marks the user logged in and opens MainActivity. Both requests share one progress dialog and the
 * same server-error handling.
 */
package hsp.kojaro.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
 * Every panel switch is done by toggling the visibility of the three RelativeLayouts. Nothing is
 * re-inflated, so text typed in a hidden panel stays readable later.
 */
public class EmailSignupActivity extends AppCompatActivity {


    public File file;
    public String filename;
    String[] filee;
    private EditText nameEditText;
    /**
     * Read from the "email" extra and never edited on screen. It is sent as EmailOrPhoneNumber and
     * saved to preferences after a successful registration. If there are no extras it stays null,
     * and checkParams then sends it as "".
     */
    private String emailText;
    private EditText passwordEditText;

    Button nameSubmit;
    Button passwordSubmit;

    private ProgressBar progressBar;
    RelativeLayout writeNameLayout;

    /**
     * Defaults to 1 only when there are no extras. If extras exist but lack "step", getInt returns
     * 0, no branch of the panel switch runs, and all three panels keep their layout-file
     * visibility.
     */
    private int step = 1;
    ConnectionDetector cd;
    /**
     * One dialog serves the name step and both network requests. Every response and error path
     * dismisses it.
     */
    private ProgressDialog pDialog;
    Toolbar toolbar;
    ImageView toolbarBack;
    TextView toolbarTitle;
    RecyclerView recyclerView, notView;
    TextView text, nothing, accepttxt;
    public static int screenHeight, screenWidth, box;

    public ViewPager viewPager;
    RelativeLayout passwordLayout, acceptLayout;
    Button acceptSubmit;
    ImageView visibilt;

    /**
     * Tracks whether the password is currently shown as plain text. It starts false, so the first
     * eye-icon tap reveals the password.
     */
    boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupemail);

        Intent myIntent = getIntent();

        Bundle extras = myIntent.getExtras();

        // Without extras, emailText stays null and step stays 1.
        if (extras != null) {
            emailText = extras.getString("email");
            step = extras.getInt("step");
            Log.d("Step", step + " --");
        }

        cd = new ConnectionDetector(EmailSignupActivity.this);

        pDialog = new ProgressDialog(EmailSignupActivity.this);

        toolbar = findViewById(R.id.toolbar);
        toolbarBack = toolbar.findViewById(R.id.toolbarmenu);
        toolbarTitle = toolbar.findViewById(R.id.toolbartitle);

        nameEditText = findViewById(R.id.name);
        passwordEditText = findViewById(R.id.password);
        accepttxt = findViewById(R.id.accepttxt);
        nameSubmit = findViewById(R.id.nameSubmit);
        passwordSubmit = findViewById(R.id.passwordSubmit);
        acceptSubmit = findViewById(R.id.acceptSubmit);
        writeNameLayout = findViewById(R.id.writeNameLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        acceptLayout = findViewById(R.id.acceptLayout);
        visibilt = findViewById(R.id.visibilt);

        // Only afterTextChanged does work. It shows the eye icon while the password has at least
        // one character and hides it (GONE) when the field is empty.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (passwordEditText.length() > 0) {
                    visibilt.setVisibility(View.VISIBLE);
                } else {
                    visibilt.setVisibility(View.GONE);
                }
            }
        });



        // Each tap flips between masked and plain text and swaps the icon to match. The selection
        // is set to the text length after each swap so the cursor stays at the end of the
        // password.
        visibilt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVisible) {
                    visibilt.setImageResource(R.drawable.ic_visibility_off_grey_800_24dp);
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    isVisible = false;
                } else if (!isVisible) {
                    passwordEditText.setTransformationMethod(null);
                    visibilt.setImageResource(R.drawable.ic_eye_grey_800_24dp);
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    isVisible = true;
                }
            }
        });

        // Picks the single visible panel from step: 1 is name, 2 is password and 3 is the
        // verification wait. Any other value leaves the visibilities untouched.
        if (step == 1) {
            writeNameLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            acceptLayout.setVisibility(View.GONE);
        } else if (step == 2) {
            writeNameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            acceptLayout.setVisibility(View.GONE);
        } else if (step == 3) {
            writeNameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            acceptLayout.setVisibility(View.VISIBLE);
        }

        toolbarTitle.setText("ثبت نام");

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A name of at least one character is saved to preferences right away, and the password
        // panel is shown. The progress dialog is dismissed by a fixed 1000 ms timer and is not
        // tied to any work. The name is not sent to the server here; registerEmail reads
        // nameEditText again later.
        nameSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameEditText.getText().length() > 0) {
                    pDialog.setMessage("");
                    pDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pDialog.dismiss();
                        }
                    }, 1000);
                    AppController.getInstance().getPrefManger().setName(nameEditText.getText().toString());
                    writeNameLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                } else {
                    Toasty.warning(EmailSignupActivity.this, "لطفا نام خود را وارد کنید .", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Mirrors the name button for the keyboard's Done action, and also hides the soft
        // keyboard. Returning true consumes Done, while other actions return false so the system
        // handles them.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (nameEditText.getText().length() > 0) {
                        // getCurrentFocus can be null, and the window token is needed to hide the
                        // keyboard, so the hide step is skipped when nothing has focus.
                        if (getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }
                        pDialog.setMessage("");
                        pDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                            }
                        }, 1000);
                        AppController.getInstance().getPrefManger().setName(nameEditText.getText().toString());
                        writeNameLayout.setVisibility(View.GONE);
                        passwordLayout.setVisibility(View.VISIBLE);
                    } else {
                        Toasty.warning(EmailSignupActivity.this, "لطفا نام خود را وارد کنید .", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                return false;
            }
        });

        // Length > 5 means at least 6 characters: a 5-character password gets the warning and a
        // 6-character one is sent. When the screen was opened at step 2, the name field was never
        // filled, so NickName goes out as an empty string.
        passwordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordEditText.getText().length() > 5) {

                    registerEmail(nameEditText.getText().toString(),passwordEditText.getText().toString());

                } else {
                    Toasty.warning(EmailSignupActivity.this, "حداقل تعداد کاراکتر پسورد 6 رقم می باشد.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Keyboard Done on the password field runs the same 6-character check and registration as
        // the button. It returns true only for Done.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (passwordEditText.getText().length() > 5) {

                        registerEmail(nameEditText.getText().toString(),passwordEditText.getText().toString());

                    } else {
                        Toasty.warning(EmailSignupActivity.this, "حداقل تعداد کاراکتر پسورد 6 رقم می باشد.", Toast.LENGTH_SHORT).show();
                    }


                    return true;
                }

                return false;
            }
        });

        // Used on the wait panel after the user has had a chance to verify the email. It can be
        // tapped repeatedly, and each tap sends a new check.
        acceptSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            isEmailVerified();
            }
        });

    }

    /**
     * Posts the stored user id with the bearer token and reads result.isVerify from the reply.
     * That id is only present after registerEmail succeeded on this install or an earlier run, so
     * this check depends on registration having happened first.
     */
    private void isEmailVerified(){

        pDialog.setMessage("در حال چک کردن ایمیل");
        pDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                             "https://api.travelguide.example/api/v1/AccountApplication/IsEmailVerified",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("see ress", response.toString());
                        // A bare "0" body counts as a failure. Any other body must be JSON with a
                        // "result" object, or the dialog closes with the same error toast.
                        if (response.toString().compareTo("0") != 0) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                                JSONObject result = obj.getJSONObject("result");

                                pDialog.dismiss();


                                try {
                                    // getString turns a JSON boolean false into "false", so both
                                    // false and "false" match. Any other value, including a
                                    // missing-but-null result field, is treated as verified.
                                    if (result.getString("isVerify").compareTo("false") == 0) {
                                        Toasty.error(EmailSignupActivity.this, "ایمیل فعال نشده است .").show();
                                    } else {

                                        // The login flag is set before MainActivity starts.
                                        // FLAG_ACTIVITY_CLEAR_TOP plus finish() keeps this signup
                                        // screen from staying on the back stack under the main
                                        // screen.
                                        AppController.getInstance().getPrefManger().setLogin();
                                        Intent intent = new Intent(EmailSignupActivity.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);

                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException r) {
                                r.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            pDialog.dismiss();
                            Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("see lesson", "Error: " + error.getMessage());
                        pDialog.dismiss();
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            try {
                                // Decodes the body with the charset from the response headers,
                                // falling back to utf-8 when none is given.
                                String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                Log.d("eror msg", res + " - ");
                                JSONObject obj = new JSONObject(res);
                                JSONArray messages = obj.getJSONArray("messages");
                                JSONObject message = messages.getJSONObject(0);
                                try {
                                    // Only messages[0] with type "8" surfaces the server's text.
                                    // Other types are just logged.
                                    if (message.getString("type").compareTo("8") == 0) {
                                        Toasty.error(EmailSignupActivity.this, message.getString("message")).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.d("errorre", obj.toString());
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());

                return headerParams;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", AppController.getInstance().getPrefManger().getUserId());

                return checkParams(params);
            }
        };

        // Volley delivers both listeners on the main thread, so they can touch the views and the
        // dialog directly.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Posts the registration with RegisterParameterType "0" alongside the email from the intent,
     * the given name and password, and the stored unique key. The reply must carry both
     * messages[0] and result to be handled as described below.
     */
    private void registerEmail(final String name, final String password) {
        pDialog.setMessage("در حال ارسال اطلاعات");
        pDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://api.travelguide.example/api/v1/AccountApplication/UserRegister",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("see ress", response.toString());
                        if (response.toString().compareTo("0") != 0) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                                JSONArray messages = obj.getJSONArray("messages");
                                JSONObject message = messages.getJSONObject(0);
                                // "messages"[0] and "result" must both be present. If either is
                                // missing, the whole success branch is skipped, the error toast is
                                // shown and the UI stays on the password step.
                                JSONObject result = obj.getJSONObject("result");

                                pDialog.dismiss();

                                try {
                                    // Type "8" shows the server's error text and leaves the
                                    // password panel up. Type "1" is success. Any other type only
                                    // dismisses the dialog with no feedback.
                                    if (message.getString("type").compareTo("8") == 0) {
                                        Toasty.error(EmailSignupActivity.this, message.getString("message")).show();
                                    } else if (message.getString("type").compareTo("1") == 0) {

                                        Toasty.success(EmailSignupActivity.this,message.getString("message")).show();
                                        // The server's success message is reused as the wait-panel
                                        // text before switching from the password panel to the
                                        // wait panel.
                                        accepttxt.setText(message.getString("message") + " ");
                                        passwordLayout.setVisibility(View.GONE);
                                        acceptLayout.setVisibility(View.VISIBLE);

                                        // The returned id is what isEmailVerified later sends as
                                        // UserId. If result lacks "id", the JSONException is
                                        // caught just below after the panels have already
                                        // switched, and the email and register flag are not saved.
                                        AppController.getInstance().getPrefManger().setUserId(result.getString("id"));
                                        AppController.getInstance().getPrefManger().setEmail(emailText);
                                        // Marks in preferences that signup went through email
                                        // registration. Other code may read this string.
                                        AppController.getInstance().getPrefManger().setEmailRegister("register");

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException r) {
                                r.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            pDialog.dismiss();
                            Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("see lesson", "Error: " + error.getMessage());
                        pDialog.dismiss();
                        NetworkResponse response = error.networkResponse;
                        if (error instanceof ServerError && response != null) {
                            try {
                                String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                Log.d("eror msg", res + " - ");
                                JSONObject obj = new JSONObject(res);
                                JSONArray messages = obj.getJSONArray("messages");
                                JSONObject message = messages.getJSONObject(0);
                                try {
                                    if (message.getString("type").compareTo("8") == 0) {
                                        Toasty.error(EmailSignupActivity.this, message.getString("message")).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.d("errorre", obj.toString());
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(EmailSignupActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("Authorization", "Bearer " + AppController.getInstance().getPrefManger().getToken());

                return headerParams;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("RegisterParameterType", "0");
                params.put("EmailOrPhoneNumber", emailText);
                params.put("NickName", name);
                params.put("Password", password);
                // A null unique key is sent as "" by checkParams, the same as any other null value
                // here.
                params.put("UniqueKey", AppController.getInstance().getPrefManger().getUniqueKey());

                return checkParams(params);
            }
        };

        AppController.getInstance().addToRequestQueue(postRequest);
    }


    // Replaces null parameter values with empty strings
    private Map<String, String> checkParams(Map<String, String> map) {
        // Calling put on a key that already exists only replaces the value and does not change the
        // HashMap's structure, so rewriting during entrySet iteration does not throw. For example,
        // {EmailOrPhoneNumber=null} becomes {EmailOrPhoneNumber=""}.
        for (Map.Entry<String, String> pairs : map.entrySet()) {
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }


    @Override
    public void onBackPressed() {

        finish();

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
