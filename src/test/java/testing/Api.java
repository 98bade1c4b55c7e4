package testing;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.apache.cordova.MainApplication;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the server stand-in on a free port and points the app's settings at it. */
public final class Api {

    private static HttpServer server;

    private Api() {
    }

    /** Starts the server with fresh seeded state and points this test's app at it. */
    public static void start() {
        if (server != null) {
            server.stop(0);
        }
        server = ApiServer.start(0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("stubs.server", base);
        MainApplication.getContent().url = base;
        MainApplication.getContent().mediaUrl = base + "/upload/";
    }

    /** Stores the user the way the web layer's login does (NativeStorage userInfo). */
    public static void login(String loginToken, int uid) {
        String json = "{\"account\":\"u" + uid + "\",\"loginToken\":\"" + loginToken + "\",\"uid\":" + uid + ",\"gradeCode\":1}";
        String stored = "\"" + json.replace("\"", "\\\"") + "\"";
        RuntimeEnvironment.getApplication().getSharedPreferences("NativeStorage", Context.MODE_PRIVATE)
                .edit().putString("userInfo", stored).commit();
    }

    /** Runs the main looper until the condition holds (answers arrive from network threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
