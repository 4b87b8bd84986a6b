/*
 * Holds the process-wide application object and builds, on first use, the shared services that
 * screens reach through getInstance: one started Volley request queue backed by a disk cache, and
 * one PrefManager. At start-up it sets the default Calligraphy font and replaces Glide's loader
 * for GlideUrl, so image fetches go through rewrite, the same URL rewriting that the queue's
 * HurlStack applies. Both paths read the app.server system property on every call, so a change
 * affects later requests without rebuilding anything. getInstance returns null until onCreate has
 * run.
 */
package hsp.kojaro.app;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import hsp.kojaro.R;

import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: one request queue, the stored settings and the default font for every screen.
 */
public class AppController extends Application {

    /**
     * Setting that points the app at another server: when set (e.g. "http://127.0.0.1:8080"), the
     * scheme and host of every request are replaced by it; unset, URLs go out as written.
     */
    public static final String SERVER_PROPERTY = "app.server";

    /**
     * Set on every request added through addToRequestQueue, giving Volley one tag to match all of
     * them by.
     */
    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Static so that code without a Context can reach the application; assigned in onCreate.
     */
    private static AppController mInstance;
    /**
     * Built and started by the first getRequestQueue call, then reused.
     */
    private RequestQueue mRequestQueue;
    private PrefManager pref;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object for everything after it.
        mInstance = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/isans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Images go through the same server setting as the requests.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                // One stock HTTP loader per built loader; the wrapper only changes the URL before
                // handing over to it.
                final HttpGlideUrlLoader http = new HttpGlideUrlLoader();
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        return http.buildLoadData(new GlideUrl(rewrite(url.toStringUrl())), width, height, options);
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        // Claims every GlideUrl, so all network image loads take this path.
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Built on the first call and reused after that.
     */
    public PrefManager getPrefManger() {
        if (pref == null) {
            pref = new PrefManager(this);
        }
        return pref;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The disk cache lives in the app's cache directory; the network stack passes every
            // URL through rewrite before connecting.
            mRequestQueue = new RequestQueue(new DiskBasedCache(getCacheDir()),
                    new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                        @Override
                        public String rewriteUrl(String originalUrl) {
                            return rewrite(originalUrl);
                        }
                    })));
            // A Volley queue dispatches nothing until started, and this happens once, when the
            // queue is built.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /** Replaces scheme and host by the server setting, when it is given. */
    public static String rewrite(String url) {
        // Read on each call, so the setting can change while the app runs.
        String server = System.getProperty(SERVER_PROPERTY);
        // A null or empty setting leaves the URL untouched.
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        return url.replaceFirst("^[A-Za-z]+://[^/]+", server.replaceAll("/+$", ""));
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // getRequestQueue builds and starts the queue on first use.
        getRequestQueue().add(req);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Pixel width of the display metrics for the current configuration, so it changes with
        // orientation.
        return metrics.widthPixels;
    }
}
