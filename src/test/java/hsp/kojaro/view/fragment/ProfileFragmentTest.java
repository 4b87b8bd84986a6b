/*
 * Each test builds FlightWebViewActivity under Robolectric and reaches the profile tab through
 * profileTab or the magazine page through magazine. It then follows the intents the screen starts,
 * taking each from started and building the next activity from it. Login state lives in the app's
 * shared PrefManager and is set before the screen is built. Feedback is checked end to end: the
 * form the app posts is read back from ServerRule's server and its JSON FormData decoded.
 */
package hsp.kojaro.view.fragment;

import static hsp.kojaro.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import hsp.kojaro.R;
import hsp.kojaro.ServerRule;
import hsp.kojaro.app.AppController;
import hsp.kojaro.app.PrefManager;
import hsp.kojaro.view.activity.FeedbackActivity;
import hsp.kojaro.view.activity.FlightWebViewActivity;
import hsp.kojaro.view.activity.NameProfileActivity;
import hsp.kojaro.view.activity.SignupActivity;
import hsp.kojaro.view.dialog.LoginDialog;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile tab of a bar screen, the screens it opens (profile, feedback, login prompt) and the magazine page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The application-wide PrefManager; the values set through it are the ones the screens read.
     */
    private final PrefManager pref = AppController.getInstance().getPrefManger();

    @Test
    public void loggedOutProfileLeadsThroughTheLoginPromptToSignup() {
        FlightWebViewActivity bar = profileTab();
        assertEquals(View.GONE, bar.findViewById(R.id.loggedIn).getVisibility());

        // login opens a LoginDialog, whose own login button must start SignupActivity and dismiss
        // the dialog.
        bar.findViewById(R.id.login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        dialog.findViewById(R.id.login).performClick();
        assertEquals(SignupActivity.class.getName(), started(bar).getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggedInProfileShowsTheUserAndSendsFeedback() throws Exception {
        // Login, name and email are stored before the screen is built, so it shows the logged-in
        // state.
        pref.setLogin();
        pref.setName("نگار");
        pref.setEmail("negar@mail.example");
        FlightWebViewActivity bar = profileTab();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.loggedIn).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.login).getVisibility());
        assertEquals("نگار", text(bar, R.id.name));

        bar.findViewById(R.id.profile).performClick();
        // The started intent is built into NameProfileActivity; no phone was stored, so its phone
        // text shows the placeholder ---.
        NameProfileActivity profile = Robolectric.buildActivity(NameProfileActivity.class, started(bar)).setup().get();
        assertEquals("نگار", text(profile, R.id.title));
        assertEquals("---", text(profile, R.id.phoneText));
        assertEquals("negar@mail.example", text(profile, R.id.emailText));

        bar.findViewById(R.id.magazine).performClick();
        assertEquals(FlightWebViewActivity.class.getName(), started(bar).getComponent().getClassName());

        bar.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started(bar)).setup().get();
        ((EditText) feedback.findViewById(R.id.title)).setText("پیشنهاد");
        // A title without a comment is refused with a toast, and nothing is sent.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("لطفا موضوع و نظر خود را بنویسید.", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.comment)).setText("نقشه شهرها را اضافه کنید \"لطفا\"");
        feedback.findViewById(R.id.submit).performClick();
        // Sending is asynchronous; the form is read only after the feedback screen finishes.
        waitFor(feedback::isFinishing);
        assertEquals("پیام شما با موفقیت ثبت شد.", ShadowToast.getTextOfLatestToast());
        // Exactly one form also proves that the refused first submit posted nothing.
        assertEquals(1, rule.server.forms().size());
        Map<String, String> form = rule.server.forms().get(0);
        assertEquals("Appfeedbackform", form.get("Title"));
        JSONObject data = new JSONObject(form.get("FormData"));
        assertEquals("پیشنهاد", data.getString("name"));
        assertEquals("negar@mail.example", data.getString("email"));
        assertEquals("نقشه شهرها را اضافه کنید \"لطفا\"", data.getString("description"));
    }

    @Test
    public void magazinePageLoadsInItsWebViewAndOfflineShowsTheNotice() {
        View page = magazine();
        assertEquals("مجله", ((TextView) page.findViewById(R.id.toolbartitle)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The page loads the server's mag path with fromApp=1 and sends a User-Agent header of
        // application.
        assertEquals(rule.server.url() + "/mag?fromApp=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("application", shadowOf(web).getLastAdditionalHttpHeaders().get("User-Agent"));

        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a newly built page hides both the web view and the progress bar
        // and shows the offline toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        View offline = magazine();
        assertEquals(View.GONE, offline.findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar).getVisibility());
        assertTrue(ShadowToast.showedToast("به اینترنت متصل نیستید"));
    }

    /** The view of FlightWebViewActivity's own page (3). */
    private static View magazine() {
        FlightWebViewActivity bar = Robolectric.buildActivity(FlightWebViewActivity.class).setup().get();
        return bar.mBottomMenuItemAdapter.getItem(3).getView();
    }

    /** A bar screen with its profile tab (tab 0) selected. */
    private static FlightWebViewActivity profileTab() {
        FlightWebViewActivity bar = Robolectric.buildActivity(FlightWebViewActivity.class).setup().get();
        // Tab 0 is clicked and the current fragment checked here, so a wrong tab fails at this
        // point rather than in later assertions.
        bar.bottomBar.getTabAtPosition(0).performClick();
        assertTrue(bar.mBottomMenuItemAdapter.getCurrentFragment() instanceof ProfileFragment);
        return bar;
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
