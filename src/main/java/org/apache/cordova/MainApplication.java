package org.apache.cordova;

import android.app.Application;

import com.ssjhvip.com.R;

/**
 * The app's Application: keeps itself for static access and the API base url.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public String url;

    public static MainApplication getContent() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        url = getString(R.string.api_url);
    }
}
