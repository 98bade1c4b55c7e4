/*
 * Tests MapActivity's weather line, map-type popup and news ticker. The first test uses the seeded
 * server that Api.start points the app at and opens the map from PlansActivity. The other tests
 * call open, which starts a second loopback server on its first use in a test and repoints
 * stubs.server at it. That server answers /weather with the weather field and every other path
 * with news, both under the status in code. Those fields are volatile because the server's handler
 * thread reads them while the test thread sets them before each open.
 */
package wtf.plan;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.ssjhvip.com.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import testing.Api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private HttpServer fake;
    /**
     * open resets this counter and waits for two requests, the number one opened map is expected
     * to make.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private volatile int code;
    private volatile String news, weather;

    @Before
    public void setUp() {
        Api.start();
    }

    @After
    public void tearDown() {
        // Keeps the city chosen in one test from carrying into the next; stubs.server needs no
        // clearing because Api.start in setUp sets it again.
        System.clearProperty("stubs.city");
        if (fake != null) fake.stop(0);
    }

    /** Opens the map against a fake server giving these answers; returns once both are handled. */
    private MapActivity open(int c, String n, String w) throws Exception {
        if (fake == null) {
            fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            fake.createContext("/", ex -> {
                hits.incrementAndGet();
                // Any path other than /weather gets the news body.
                byte[] b = (ex.getRequestURI().getPath().equals("/weather") ? weather : news).getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the character count, because Chinese
                // text takes several bytes per character; a zero length makes this server send a
                // chunked body, which here simply ends with no bytes.
                ex.sendResponseHeaders(code, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            fake.start();
            System.setProperty("stubs.server", "http://127.0.0.1:" + fake.getAddress().getPort());
        }
        code = c;
        news = n;
        weather = w;
        hits.set(0);
        MapActivity a = Robolectric.buildActivity(MapActivity.class).setup().get();
        // OkHttp names its thread after the call's url until the callback has been posted
        String port = ":" + fake.getAddress().getPort();
        // hits reaches 2 as soon as the server has seen both requests, which can be before their
        // answers are handled. Also waiting for the threads to drop the port ensures both
        // callbacks are queued, and idle(0) then runs them without moving the clock.
        Api.await(() -> hits.get() == 2 && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains(port)));
        idle(0);
        return a;
    }

    private static void idle(int seconds) {
        // Advancing the looper clock is what lets delayed posts such as the ticker's next title
        // run; idle(0) runs only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static String text(MapActivity a, int id) {
        View v = a.findViewById(id);
        // The ticker switches between child TextViews, so its visible text is read from the
        // current child.
        return ((TextView) (v instanceof VerticalTextview ? ((VerticalTextview) v).getCurrentView() : v)).getText().toString();
    }

    private static boolean newsShown(MapActivity a) {
        return a.findViewById(R.id.ll_news).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mapFromHomeShowsWeatherTypesAndNews() {
        System.setProperty("stubs.city", "北京市");
        PlansActivity home = Robolectric.buildActivity(PlansActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.tv_left).performClick();
        MapActivity a = Robolectric.buildActivity(MapActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The expected line joins city, today's date from the clock, weather, low and high
        // temperature, wind direction and wind power, with two spaces between parts.
        String day0 = "北京市  " + LocalDate.now() + "  晴  14°~26°  北风  2级";
        Api.await(() -> text(a, R.id.tv_weather).equals(day0) && newsShown(a));
        a.findViewById(R.id.tv_weather).performClick();
        // The fourth row, index 3, is expected to carry the date three days after today.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, rows.getChildCount());
        assertEquals("北京市  " + LocalDate.now().plusDays(3) + "  晴  14°~25°  西北风  4级", ((TextView) rows.getChildAt(3)).getText());

        MapView map = a.findViewById(R.id.map);
        // Popup child type - 1 is expected to set map type type; counting down means every pick
        // differs from the previous one.
        for (int type = 4; type >= 1; type--) {
            a.findViewById(R.id.iv_type).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ViewGroup) popup.getContentView()).getChildAt(type - 1).performClick();
            assertEquals(type, map.getMap().getMapType());
            assertFalse(popup.isShowing());
        }

        // The placeholder shows until the clock moves; every three seconds the ticker moves to the
        // next title, shown with two leading spaces.
        assertEquals("精彩新闻马上到来~", text(a, R.id.tv_news));
        idle(3);
        assertEquals("  深圳地铁新线开通试运营", text(a, R.id.tv_news));
        idle(3);
        assertEquals("  今夏首个台风或将登陆华南", text(a, R.id.tv_news));
        a.findViewById(R.id.tv_news).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), list.getComponent().getClassName());
        // The whole news list travels as the data extra, so a title that was never on screen can
        // still be found there.
        assertTrue(list.getStringExtra("data").contains("城市公园夜间开放时间延长"));
    }

    @Test
    public void tickerFallsBackToCacheElseHides() throws Exception {
        // An empty list hides the ticker and a non-empty one shows it; the third open shows the
        // earlier list is kept, since T1 appears after the three-second flip despite an empty
        // answer.
        assertFalse(newsShown(open(200, "[]", "")));
        assertTrue(newsShown(open(200, "[{\"title\":\"T1\",\"url\":\"u1\"}]", "")));
        MapActivity a = open(200, "[]", "");
        idle(3);
        assertEquals("  T1", text(a, R.id.tv_news));
        // A failing status and a body that isn't JSON both hide the ticker even though T1 is
        // cached, so the cache is used only after a successful empty list.
        assertFalse(newsShown(open(500, "[{\"title\":\"T2\"}]", "")));
        assertFalse(newsShown(open(200, "<html>", "")));
    }

    @Test
    public void weatherLineTakesOnlyAForecastWithDays() throws Exception {
        // The locating placeholder is expected whenever no usable forecast has arrived.
        String idle = RuntimeEnvironment.getApplication().getString(R.string.map_weather_locating);
        String cast = "{\"date\":\"2025-06-0%d\",\"dayWeather\":\"晴\",\"dayTemp\":\"30\",\"nightTemp\":\"20\",\"dayWindDirection\":\"东\",\"dayWindPower\":\"3\"}";
        for (String w : new String[]{"{\"status\":\"0\"}", "{\"status\":\"1\",\"casts\":[]}"}) {
            // The status-0 body is sent with 404 and the empty casts list with 200; both leave the
            // placeholder in place.
            MapActivity a = open(w.contains("0\"") ? 404 : 200, "", w);
            assertEquals(idle, text(a, R.id.tv_weather));
        }
        MapActivity a = open(200, "", "{\"status\":\"1\",\"casts\":[" + String.format(cast, 1) + "," + String.format(cast, 2) + "]}");
        // Only the first cast feeds the line: nightTemp 20 gives the low, dayTemp 30 gives the
        // high, and the city is the default because stubs.city is unset here.
        assertEquals("深圳市  2025-06-01  晴  20°~30°  东风  3级", text(a, R.id.tv_weather));
        a.findViewById(R.id.tv_weather).performClick();
        // With two forecast days a click opens no dialog, unlike the four-row case in the first
        // test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
