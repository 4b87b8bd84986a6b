/*
 * Shows the stored user's name, mobile and email from the preference manager on the profile
 * layout, with a toolbar whose back icon closes the screen. checkVerify posts to a given URL
 * behind a progress dialog. A "-1" reply shows a warning, and any other reply shows success and
 * swaps the code-entry layout for the name-entry layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import es.dmoral.toasty.Toasty;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NameProfileActivity extends AppCompatActivity {

    RecyclerView notView;
    public String filename;
    String [] filee;
    public File file;
    TextView nothing;
    Button changeNum;
    Button resendCode;

    Button sendCode;
    TextView emailText;
    RecyclerView recyclerView;
    RelativeLayout writeCodeLayout;
    RelativeLayout writeNameLayout;
    Button nameSubmit;
    Button passwordSubmit;
    TextView text;
    ConnectionDetector cd;
    private ProgressBar progressBar;
    RelativeLayout passwordLayout;
    Toolbar toolbar;
    ImageView toolbarBack;
    TextView toolbarTitle;
    TextView username;
    TextView phoneText;
    public ViewPager viewPager;
    public static int screenHeight;
    public static int screenWidth;
    public static int box;
    private String phoneNum;
    private TextView sendPhoneText;
    private EditText nameEditText;
    private EditText passwordEditText;
    private EditText codeEditText;
    private ProgressDialog pDialog;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // phoneNum is set only when the intent carries extras; otherwise it stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            phoneNum = extras.getString("number");
        }

        cd = new ConnectionDetector(this);

        // Created here and reused by checkVerify, so checkVerify depends on onCreate having run
        // first.
        pDialog = new ProgressDialog(this);

        toolbar = findViewById(R.id.toolbar);
        // The back icon and the title are looked up inside the toolbar view rather than in the
        // whole layout.
        toolbarBack=toolbar.findViewById(R.id.toolbarmenu);
        toolbarTitle=toolbar.findViewById(R.id.toolbartitle);


        username=findViewById(R.id.title);
        phoneText=findViewById(R.id.phoneText);
        emailText=findViewById(R.id.emailText);

        username.setText(AppController.getInstance().getPrefManger().getName());

        // A stored mobile equal to the empty string is shown as "---" instead of a blank field.
        if(AppController.getInstance().getPrefManger().getMobile().compareTo("")==0)
        {
            phoneText.setText("---");
        }else{
            phoneText.setText(AppController.getInstance().getPrefManger().getMobile());

        }

        // The email uses the same empty-string check and "---" placeholder as the mobile.
        if(AppController.getInstance().getPrefManger().getEmail().compareTo("")==0)
        {
            emailText.setText("---");
        }else{
            emailText.setText(AppController.getInstance().getPrefManger().getEmail());

        }


        toolbarTitle.setText("پروفایل");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




    }


    /**
     * The request overrides no parameters, so the POST sends no form fields and anything the
     * server needs must already be in url.
     */
    public void checkVerify(String url) {

        Log.d("urll", url);
        pDialog.setMessage("در حال چک کردن کد");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d("see 2", response.toString());
                pDialog.dismiss();

                // Only the exact body "-1" counts as a rejected code. For example, "-1" gives the
                // warning, while "1" or even an empty body takes the success branch and switches
                // layouts.
                if (response.toString().compareTo("-1")==0)
                {
                    Toasty.warning(NameProfileActivity.this, "کد وارد شده درست نمی باشد.").show();
                }else{
                    Toasty.success(NameProfileActivity.this, "کد فعالسازی به درستی وارد شد.").show();
                    writeCodeLayout.setVisibility(View.GONE);
                    writeNameLayout.setVisibility(View.VISIBLE);

                }




            }
        }, new Response.ErrorListener() {

            // On a network or server error the dialog is closed and the error is logged. No toast
            // is shown and the layouts stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("see lesson", "Error: " + error.getMessage());
                pDialog.dismiss();


            }
        });
        // The request runs on the app-wide Volley queue, which delivers both callbacks on the main
        // thread, so they can touch views directly.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onBackPressed() {
          // Back always closes the screen without calling the superclass handler.
          finish();
    }


    /**
     * Same Calligraphy wrapping as the other activities, so fonts apply to this screen's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
