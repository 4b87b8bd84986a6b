/*
 * Shows a web magazine page inside a WebView hosted by a fragment. onCreateView inflates the
 * layout only once and keeps it in homeview, so later calls return the same view and do not load
 * the page again. When a connection is reported, initWebView starts the load with an extra header,
 * and a WebViewClient hides the spinner when a page finishes. Without a connection, the spinner is
 * hidden and a toast is shown instead. The toolbar's menu icon steps back through the WebView
 * history before it closes the host activity.
 */
package hsp.kojaro.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hsp.kojaro.R;
import hsp.kojaro.app.AppController;
import hsp.kojaro.helper.ConnectionDetector;
import hsp.kojaro.model.Category;
import hsp.kojaro.model.Hotel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazineWebFragment extends Fragment {
    ProgressBar progressBar, progressBarMore;
    /**
     * Cached root view. It becomes non-null after the first onCreateView, and from then on
     * onCreateView returns it unchanged.
     */
    private View homeview;
    private WebView webView;
    private ArrayList<Hotel> hotelList = new ArrayList<>();
    private String contentId, url, contentTitle, contentType;
    RecyclerView recyclerView;
    private ArrayList<Category> categoryList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private JSONObject obj;
    private JSONArray detail;
    private boolean isLogin;
    private String viewurl;
    private ConnectionDetector cd;
    private Toolbar toolbar;

    public MagazineWebFragment() {
    }

    /**
     * Builds the fragment with an empty argument Bundle, and this class never reads any arguments
     * from it.
     */
    public static MagazineWebFragment newInstance() {
        MagazineWebFragment fragment = new MagazineWebFragment();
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

        // Only the first call inflates the layout and wires the views. Because the same root is
        // returned afterwards, the WebView keeps the page it already loaded.
        if (homeview == null) {
            homeview = inflater.inflate(R.layout.activity_webview, container, false);
            webView = homeview.findViewById(R.id.webview);
            progressBar = homeview.findViewById(R.id.progressBar);
            toolbar = homeview.findViewById(R.id.toolbar);
            TextView titletext = toolbar.findViewById(R.id.toolbartitle);
            ImageView menuicon = toolbar.findViewById(R.id.toolbarmenu);

            titletext.setText("مجله");
            menuicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back through the WebView's own history first. The host activity is
                    // finished only when there is no page to go back to.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });

            // The application context is passed, so the detector is not tied to the activity.
            cd = new ConnectionDetector(getActivity().getApplicationContext());
            if (cd.isConnectingToInternet()) {

                webView.setVisibility(View.VISIBLE);
                // initWebView starts the load. The client installed next hides the progress bar on
                // every finished page, including later navigations inside the WebView.
                initWebView("https://www.tripguide.example/mag?fromApp=1");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

            } else {
                // Without a connection nothing is loaded, and the toast is the only sign of the
                // problem.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "به اینترنت متصل نیستید", Toast.LENGTH_LONG).show();

            }
        }
        return homeview;
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView(String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("User-Agent", "application");
        // The server setting (AppController.SERVER_PROPERTY) points the page at another host too.
        webView.loadUrl(AppController.rewrite(url), extraHeaders);
    }

    /**
     * Blocks any URL containing "newP" by returning true from shouldOverrideUrlLoading. Every
     * other URL is loaded by the WebView itself.
     */
    private class MyWebViewClient extends WebViewClient {
        private Activity activity = null;

        public MyWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For example, an address with "newP" anywhere in it returns true, and that navigation
            // does not happen.
            if (url.indexOf("newP") != -1) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }

    /**
     * Shows JavaScript alert messages in a native dialog that the user can cancel.
     */
    private class MYWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setCancelable(true)
                    .show();

            // The JsResult is confirmed right away, so the page's script continues without waiting
            // for the dialog to be closed.
            result.confirm();
            return true;
        }

    }

    @Override
    @SuppressLint("ShowToast")
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation changes are passed to the superclass, and the landscape branch changes
        // nothing.
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }
}
