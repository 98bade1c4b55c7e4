/*
 * Checks the callback contract of HttpUtils.POST against the local server that Api.start brings up
 * before each test. A good answer arrives as a JSONObject, a status answer arrives as an error
 * text plus a toast, and an unreadable body or a failed call arrives as an exception. Each call
 * goes through post, which resets the call counter and copies the three callback arguments into
 * fields. Api.await then pumps the main looper until that one callback has run.
 */
package jh.utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import testing.Api;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Reset to zero by post, so each await waits for the callback of its own call.
     */
    private int calls;
    private JSONObject json;
    private String error;
    private Exception e;

    @Before
    public void setUp() {
        Api.start();
    }

    /**
     * Only calls is reset here; the other fields still hold the latest values because the callback
     * assigns all three arguments on every run.
     */
    private void post(String path, Map<String, String> params) {
        calls = 0;
        HttpUtils.POST(path, params, (j, err, ex) -> {
            calls++;
            json = j;
            error = err;
            e = ex;
        });
    }

    @Test
    public void okAnswerGivesJsonAndAddsDevice() throws Exception {
        Map<String, String> params = new HashMap<>();
        post("/api/lotteryCategory/getParentLotteryCategory", params);
        Api.await(() -> calls == 1);
        assertEquals("k3", json.getJSONArray("data").getJSONObject(0).getString("parentLotteryCategoryCode"));
        assertNull(error);
        assertNull(e);
        // The test expects POST to add the device entry to the very map it was given.
        assertEquals("android", params.get("device"));
    }

    @Test
    public void statusAnswersToastAndReportError() {
        Map<String, String> params = new HashMap<>();
        params.put("loginToken", "tok-unknown");
        post("/api/communicationcircle/getCommunicationList", params);
        Api.await(() -> calls == 1);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("账号登录信息已过期", error);
        assertNull(json);

        // A null params map is passed, so POST is expected to accept null.
        post("/api/lotteryOpenNumber/getNewestOpenNumberByLotteryCategory", null);
        Api.await(() -> calls == 1);
        assertEquals("彩种不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("彩种不存在", error);
        assertNull(e);
    }

    @Test
    public void unparsableBodyToastsAndBothItAndFailedCallGiveException() {
        post("/news/1", null);
        Api.await(() -> calls == 1);
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertTrue(e instanceof org.json.JSONException);
        assertNull(error);

        // This path has no handler on the server; only a non-null exception is required, and no
        // toast is checked.
        post("/missing", null);
        Api.await(() -> calls == 1);
        assertNotNull(e);
        assertNull(error);
    }
}
