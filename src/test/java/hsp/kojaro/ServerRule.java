package hsp.kojaro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.soloader.SoLoader;

import hsp.kojaro.app.AppController;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Test support: a fresh stand-in server (stubs/server) on a free loopback port for each test, with
 * the app pointed at it through {@link AppController#SERVER_PROPERTY}, and Fresco's native loader
 * in test mode, as the host has no native libraries of Fresco's.
 */
public class ServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        SoLoader.setInTestMode();
        server = new StubServer(0).start();
        System.setProperty(AppController.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(AppController.SERVER_PROPERTY);
        server.stop();
    }

    /** Idles the paused main looper until the condition holds; fails the test after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for the server's answer");
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
