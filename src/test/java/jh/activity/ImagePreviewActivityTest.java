/*
 * Uploads a two-picture post straight to the stub server as a multipart form, using the base URL
 * from the stubs.server system property. It then opens the community list and taps the second
 * thumbnail in the post's image grid. The test checks that the started intent carries both image
 * URLs, that the second URL serves the uploaded bytes, and that ImagePreviewActivity built from
 * that intent opens on that picture and finishes when tapped.
 */
package jh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ssjhvip.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import jh.adapter.ImagePreviewAdapter;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import testing.Api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void gridImageOpensThePreviewThereAndATapGoesBack() throws Exception {
        Api.start();
        Api.login("tok-1001", 1001);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // A 40x30 bitmap is compressed to JPEG at quality 80; the same bytes go into both file
        // parts, so either stored file must match them.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpg);
        RequestBody pic = RequestBody.create(MediaType.parse("image/jpeg"), jpg.toByteArray());
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("loginToken", "tok-1001")
                .addFormDataPart("content", "两张").addFormDataPart("file", "a.jpg", pic).addFormDataPart("file", "b.jpg", pic).build();
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("stubs.server")
                + "/api/communicationcircle/insertCommunication").post(body).build()).execute().close();

        CommunityActivity a = Circle.open("交流圈", null);
        // Row 0 is the post just uploaded, the newest, so its grid has one child per picture.
        ViewGroup grid = Circle.row(a.findViewById(R.id.list_view), 0).findViewById(R.id.nineTestlayout);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(2, shown.getStringArrayListExtra("imageList").size());
        // The server stores the second picture under a name ending in 1.jpg, not its upload name
        // b.jpg.
        assertTrue(shown.getStringArrayListExtra("imageList").get(1).endsWith("1.jpg"));
        // try-with-resources closes the response once its body has been read.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(shown.getStringArrayListExtra("imageList").get(1)).build()).execute()) {
            assertArrayEquals(jpg.toByteArray(), served.body().bytes());
        }

        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, shown).setup().get();
        ViewPager pager = p.findViewById(R.id.view_pager);
        // The preview starts on item 1, the index of the thumbnail that was tapped.
        assertEquals(1, pager.getCurrentItem());
        ((ImagePreviewAdapter) pager.getAdapter()).getPhotoView().performClick();
        assertTrue(p.isFinishing());
    }
}
