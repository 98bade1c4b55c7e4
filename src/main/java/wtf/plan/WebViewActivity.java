/*
 * Shows one web page inside the app. The toolbar's navigation icon closes the screen, and the
 * WebView is set up with JavaScript, DOM storage, database storage and pinch zoom before it loads
 * the page given in the "url" extra, or a built-in default page.
 */
package wtf.plan;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ssjhvip.com.R;

public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        this.setContentView(R.layout.activity_webview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Pages loaded from file URLs may not read other file or cross-origin content, while
        // loading file URLs at all stays allowed by setAllowFileAccess below.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above, pages served over HTTPS may not load HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Each load goes to the network without using the HTTP cache, although the app cache is
        // turned on above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.NORMAL);


        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        // Keeps the device's default user agent and adds the ";native-android" suffix to it, so
        // every request from this view carries that marker.
        settings.setUserAgentString(settings.getUserAgentString() + ";native-android");

        settings.setDatabaseEnabled(true);

        // Web database files are kept under the app's cache directory.
        String dir = this.getCacheDir().getAbsolutePath() + "/storage_db.db";
        settings.setDatabasePath(dir);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Falls back to the built-in page when the intent or its "url" extra is missing.
        webView.loadUrl(getIntent() == null || getIntent().getStringExtra("url") == null ? "https://c.m.163.com/news/s/S1489643035418.html" : getIntent().getStringExtra("url"));
    }
}
