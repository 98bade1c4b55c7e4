package org.apache.cordova;

import android.app.Application;

import com.ssjhvip.com.R;

/**
 * The app's Application: keeps itself for static access, the API base url and the media host of
 * post pictures.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public String url;

    public String mediaUrl;

    public static MainApplication getContent() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        url = getString(R.string.api_url);
        mediaUrl = getString(R.string.media_url);
    }
}
