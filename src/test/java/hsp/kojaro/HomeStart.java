package hsp.kojaro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hsp.kojaro.app.AppController;
import hsp.kojaro.view.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start (README, "Start"), not a test: the host's part. It starts the stand-in server on
 * loopback, points the app at it, opens the launcher MainActivity under Robolectric, waits until
 * the home sections are shown and prints the text the screen shows, one view a line (the
 * horizontal rows show the cards that fit the screen's width).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStart {

    public static void main(String[] args) throws java.io.IOException {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = new StubServer(0).start();
        System.setProperty(AppController.SERVER_PROPERTY, server.url());
        Result result = new JUnitCore().run(HomeStart.class);
        server.stop();
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // The app's request threads never end by themselves.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void home() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LinearLayout sections = (LinearLayout) activity.findViewById(R.id.sections);
        ServerRule.waitFor(() -> sections.getChildCount() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pager's current page (the neighbours are laid out beside it, off the screen) and the bar.
        print(activity.mBottomMenuItemAdapter.getCurrentFragment().getView());
        print(activity.bottomBar);
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
