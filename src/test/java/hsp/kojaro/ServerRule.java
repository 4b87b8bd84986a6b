package hsp.kojaro;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.soloader.SoLoader;
import com.sun.net.httpserver.HttpServer;

import hsp.kojaro.app.AppController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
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
        // A request still on its way answers no later test's screens.
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        System.clearProperty(AppController.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * From now on the stand-in answers calls to this exact path (as the app writes it, e.g.
     * "/api/v1/AccountApplication/Verify") with this status and body instead of its own reply.
     */
    public void answer(String path, int status, String body) throws ReflectiveOperationException {
        Field http = StubServer.class.getDeclaredField("http");
        http.setAccessible(true);
        ((HttpServer) http.get(server)).createContext(path, ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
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
