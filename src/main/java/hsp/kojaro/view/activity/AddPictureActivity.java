/*
 * Lets the user pick up to five images, shows them in a two-column grid, and uploads each one as a
 * base64 JPEG for the entity named in the launching intent's extras. A tap on the add area opens
 * the picker when storage permission is held. onActivityResult decodes each chosen image, drops
 * unreadable ones and fills the two static lists through encodeTobase64. The submit button sends
 * one POST per encoded image through the app's shared request queue, and each success appends the
 * returned URL to imageUrlsList. When that list's size matches the encoded list, the progress
 * dialog closes and the server's message is shown; on status 200 the screen finishes.
 */
package hsp.kojaro.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hedgehog.ratingbar.RatingBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.helper.Glide4Engine;
import hsp.kojaro.view.adapter.GridGalleryWithCloseAdapter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddPictureActivity extends AppCompatActivity {
    LinearLayout addImg;

    private Toolbar toolbar;

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private ProgressDialog pDialog;
    private int rateNum;
    private String entityId;
    private String entityType;

    /**
     * Both lists are static; a newly opened screen starts them empty.
     */
    public static ArrayList<Uri> mResults = new ArrayList<>();
    /**
     * The encoded images of the last pick, in mResults' order; refilled on every pick.
     */
    public static ArrayList<String> imageEncodedList = new ArrayList<String>();
    /**
     * URLs the server returned for the current submit. The list is cleared on each submit and
     * compared by size against imageEncodedList to tell when every upload has answered
     * successfully.
     */
    public ArrayList<String> imageUrlsList = new ArrayList<>();
    ConnectionDetector cd;

RecyclerView recyclerImg;
    private GridGalleryWithCloseAdapter gridGalleryWithCloseAdapter;
    TextView rateTitle;
    RatingBar ratingBar;
    RelativeLayout submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpicture);
        Fresco.initialize(getApplicationContext());
        mResults = new ArrayList<>();
        imageEncodedList.clear();


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // rate is read only when present, so rateNum keeps its default of 0 otherwise.
            if (extras.get("rate") != null) {
                rateNum = extras.getInt("rate");
            }

            entityId = extras.getString("entityId");
            entityType = extras.getString("entityType");
        }
        // entityId and entityType go with each upload; they are null when extras are missing.
        Log.d("entities",entityId+" -- "+entityType);
        addImg = findViewById(R.id.addImgLayout);
        recyclerImg = findViewById(R.id.recycler_img);
        submit = findViewById(R.id.submit);
        pDialog = new ProgressDialog(this);
        cd = new ConnectionDetector(getApplicationContext());




        toolbar = findViewById(R.id.toolbar);
        toolbarBack = toolbar.findViewById(R.id.toolbarmenu);

        toolbarTitle = toolbar.findViewById(R.id.toolbartitle);

        toolbarTitle.setText("ارسال تصویر");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check below fails on API 23 and up, two requests follow: the check
                // itself asks for write access with code 1, and this branch asks for read access
                // with REQUEST_CODE.
                String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
                if (isStoragePermissionGranted()) {
                    // Opens the picker for images only, up to five, with a selection counter. The
                    // chosen URIs come back in onActivityResult under REQUEST_CODE.
                    Matisse.from(AddPictureActivity.this)
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .maxSelectable(5)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new Glide4Engine())
                            .forResult(REQUEST_CODE);
                } else {
                    // onRequestPermissionsResult only logs, so after granting, the user must tap
                    // again to open the picker.
                    ActivityCompat.requestPermissions(AddPictureActivity.this, perms, REQUEST_CODE);


                }

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when no image was picked or every picked image failed to decode.
                if(imageEncodedList.size()>0) {
                    Log.d("imageEncodedList size", imageEncodedList.size()+" -");
                    pDialog.setMessage("در حال آپلود تصویر ...");
                    pDialog.show();
                    // Cleared first so the completion count in uploadImages starts from zero when
                    // the user submits again after a failed attempt.
                    imageUrlsList.clear();
                    // All requests are queued at once without waiting for each other. They may
                    // answer in any order, so the URLs in imageUrlsList need not follow the image
                    // order.
                    for (int i=0;i<imageEncodedList.size();i++){
                        uploadImages(imageEncodedList.get(i),i);
                    }

                }
            }
        });
    }

    /**
     * Returns true when write access is held or the device is below API 23. Otherwise it also
     * requests write access with code 1, whose answer only reaches the logging in
     * onRequestPermissionsResult, and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("ds", "Permission is granted");
                return true;
            } else {

                Log.v("ds", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("ds", "Permission is granted");
            return true;
        }
    }


    /**
     * Used both to launch the picker and for the read-permission request; only the picker's answer
     * is handled in onActivityResult.
     */
    public static int REQUEST_CODE = 123;

    /**
     * base64 is the bare encoded JPEG; getParams adds the data URI prefix. Each call builds and
     * queues one independent request, and its listeners update the shared dialog and
     * imageUrlsList.
     */
    private void uploadImages(final String base64, final int index) {
        // Without a connection the image is skipped; the first one skipped closes the dialog and
        // tells the user.
        if (cd.isConnectingToInternet()) {

            String ADD_PHOTO_URL = "https://api.travelapp.example/api/v1/UserPostedPhoto/AddPhoto";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, ADD_PHOTO_URL,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.d("responseimg",response);
                                JSONObject jObj = new JSONObject(response);
                                JSONObject result=jObj.getJSONObject("result");
                               // The URL is appended before the count check, so whichever response
                               // arrives last, for any image, triggers the close.
                               imageUrlsList.add( result.getString("imageUrl"));
                                // The dialog closes and the screen finishes once every image of
                                // this submit is uploaded, whatever the order of the answers.
                                if (imageUrlsList.size()==AddPictureActivity.imageEncodedList.size()){
                                    pDialog.dismiss();
                                    // Assumes the messages array has at least one entry; otherwise
                                    // a JSONException is thrown and the catch below tells the user.
                                    JSONObject messageObject = jObj.getJSONArray("messages").getJSONObject(0);

                                    // Only the response that completes the count has its status
                                    // checked; earlier successes are just recorded. On a non-200
                                    // status the screen stays open and only the message, if there
                                    // is one, is shown.
                                    if (jObj.getString("statusCode").compareTo("200") == 0) {
                                        if (messageObject.has("message")) {
                                            Toast.makeText(AddPictureActivity.this, messageObject.getString("message"), Toast.LENGTH_LONG).show();
                                            finish();
                                        }

                                        else  {
                                            Toast.makeText(AddPictureActivity.this, "ثبت بررسی با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                                            finish();
                                        }



                                    } else {
                                        if (messageObject.has("message")) {
                                            Toast.makeText(AddPictureActivity.this, messageObject.getString("message"), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                                pDialog.dismiss();
                                Toast.makeText(AddPictureActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            NetworkResponse networkResponse = error.networkResponse;
                            // If any upload fails, the dialog closes here and imageUrlsList can no
                            // longer reach the full count, so the success path never finishes the
                            // screen for this submit.
                            pDialog.dismiss();
                            // A server error with a body shows its message; any other failure
                            // shows the general one.
                            if (error instanceof ServerError && networkResponse != null) {
                                // Decodes the body with the charset named in the response headers,
                                // falling back to UTF-8. If that charset cannot be used, only a
                                // stack trace is printed and no message reaches the user, though
                                // the dialog is already closed.
                                try {
                                    String res = new String(networkResponse.data,
                                            HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));

                                    Log.d("result", res + " --");


                                    try {
                                        Log.d("result", res + " --");
                                        JSONObject obj = new JSONObject(res);

                                        JSONObject messageObject = obj.getJSONArray("messages").getJSONObject(0);

                                        Toast.makeText(AddPictureActivity.this, messageObject.getString("message"), Toast.LENGTH_LONG).show();


                                    } catch (JSONException e2) {
                                        // returned data is not a JSON object
                                        e2.printStackTrace();
                                        Toast.makeText(AddPictureActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                                    }


                                } catch (UnsupportedEncodingException e1) {
                                    // Couldn't properly decode data to string
                                    e1.printStackTrace();
                                }
                            } else {
                                Toast.makeText(AddPictureActivity.this, " با خطا مواجه شد . لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                            }
                            VolleyLog.d("see response", "Error: " + error.getMessage());

                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map params = new HashMap<String, String>();
                    // Each request carries the stored login token as a bearer token, read again
                    // each time the headers are built.
                    params.put("Authorization", "Bearer " + AppController.getInstance()
                            .getPrefManger().getToken());
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The photo goes out as a JPEG data URI, form-encoded by Volley together with
                    // the two entity fields.
                    params.put("Photo","data:image/jpeg;base64,"+base64);
                    params.put("EntityId", entityId);
                    params.put("EntityType", entityType);
                    return checkParams(params);
                }

            };
            AppController.getInstance().addToRequestQueue(stringRequest);


        } else if (pDialog.isShowing()) {
            pDialog.dismiss();
            Toast.makeText(AddPictureActivity.this, "به اینترنت متصل نیستید . ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces every null value with an empty string in place and returns the same map. Setting a
     * value for a key that already exists is not a structural change to a HashMap, so the iterator
     * keeps working. For example, with the extras missing, EntityId and EntityType are both sent
     * as empty strings.
     */
    private Map<String, String> checkParams(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> it = map.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = it.next();
            if (pairs.getValue() == null) {
                map.put(pairs.getKey(), "");
            }
        }
        return map;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes, and a cancelled picker, skip straight to the superclass call
        // without touching the lists or the grid.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            recyclerImg.setVisibility(View.VISIBLE);

            // Replaces the static lists with the new selection.
            mResults = (ArrayList<Uri>) Matisse.obtainResult(data);
            imageEncodedList.clear();


            if (mResults.size() > 0) {
                Log.d("Sizee", mResults.size() + " -- ");
                // Each readable image is decoded and encoded in turn, so imageEncodedList grows in
                // step with the surviving entries of mResults.
                for (int i=0;i<mResults.size();i++) {
                    Uri imageUri = mResults.get(i);
                    InputStream imageStream = null;
                    try {
                        // A missing file leaves imageStream null, and the image is dropped below.
                        imageStream = getContentResolver().openInputStream(imageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // An image that cannot be opened or decoded is left out of both lists.
                    Bitmap selectedImage = imageStream == null ? null : BitmapFactory.decodeStream(imageStream);
                    try {
                        if (imageStream != null) imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (selectedImage == null) {
                        // Removing and stepping i back keeps the loop on the element that slid
                        // into this slot. With three URIs where the second fails, i drops from 1
                        // to 0, then returns to 1, which now holds the former third URI.
                        mResults.remove(i--);
                        continue;
                    }
                    encodeTobase64(selectedImage);
                }


              // The adapter shows mResults, which after the loop holds only decodable images. It
              // is built even when the loop dropped every one of them.
              gridGalleryWithCloseAdapter = new GridGalleryWithCloseAdapter(this, mResults);
                recyclerImg.setHasFixedSize(true);

                GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

                // set the layout manager to your recyclerview
                recyclerImg.setLayoutManager(mLayoutManager);
                recyclerImg.setAdapter(gridGalleryWithCloseAdapter);
                recyclerImg.setNestedScrollingEnabled(false);
            }
        }
        // Reached for every request code, so other results still go to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is logged; granting does not open the picker by itself.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("sd", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }
    /**
     * Compresses at JPEG quality 100, so the upload is a re-encoded copy rather than the file's
     * own bytes. Base64.DEFAULT does not set NO_WRAP, so the string contains line breaks. It
     * appends to imageEncodedList as a side effect and also returns the string, which the caller
     * above ignores.
     */
    public String encodeTobase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        imageEncodedList.add(imageEncoded);




        Log.e("LOOK", imageEncoded);

        return imageEncoded;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
