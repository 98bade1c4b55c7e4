// Stand-in for AMap's WeatherSearch (not the real library): asks the server stand-in
// GET <stubs.server>/weather?city=..&type=live|forecast over OkHttp 3 off the main thread and
// answers the listener on the main thread: code 1000 with the parsed result, or null with 1802
// when the server can't be reached and 1800 when its answer is an error or can't be read.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeatherSearch {
    private static final int CODE_OK = 1000;
    private static final int CODE_BAD_ANSWER = 1800;
    private static final int CODE_NETWORK = 1802;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int code);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    /**
     * The context is ignored by this stub, while AMap's WeatherSearch uses it for its requests.
     */
    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final boolean live = query.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE;
        HttpUrl url = HttpUrl.get(System.getProperty("stubs.server", "http://127.0.0.1:18080")).newBuilder()
                .addPathSegment("weather")
                .addQueryParameter("city", query.getCity())
                .addQueryParameter("type", live ? "live" : "forecast")
                .build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(live, null, CODE_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result = null;
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(body);
                        if ("1".equals(json.optString("status"))) {
                            result = live ? parseLive(json) : parseForecast(json);
                        }
                    }
                } catch (Exception e) {
                    result = null;
                } finally {
                    response.close();
                }
                answer(live, result, result == null ? CODE_BAD_ANSWER : CODE_OK);
            }
        });
    }

    private void answer(final boolean live, final Object result, final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (live) {
                    listener.onWeatherLiveSearched((LocalWeatherLiveResult) result, code);
                } else {
                    listener.onWeatherForecastSearched((LocalWeatherForecastResult) result, code);
                }
            }
        });
    }

    private static LocalWeatherLiveResult parseLive(JSONObject json) throws Exception {
        return new LocalWeatherLiveResult(new LocalWeatherLive(json.getString("weather"),
                json.getString("temperature"), json.getString("windDirection"), json.getString("windPower")));
    }

    private static LocalWeatherForecastResult parseForecast(JSONObject json) throws Exception {
        JSONArray casts = json.getJSONArray("casts");
        List<LocalDayWeatherForecast> days = new ArrayList<>();
        for (int i = 0; i < casts.length(); i++) {
            JSONObject day = casts.getJSONObject(i);
            days.add(new LocalDayWeatherForecast(day.getString("date"), day.getString("dayWeather"),
                    day.getString("dayTemp"), day.getString("nightTemp"),
                    day.getString("dayWindDirection"), day.getString("dayWindPower")));
        }
        return new LocalWeatherForecastResult(new LocalWeatherForecast(days));
    }
}
