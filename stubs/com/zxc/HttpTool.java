// Stand-in for com.zxc's HttpTool (not the real library): a GET over OkHttp 3 whose scheme, host
// and port are replaced by the system property stubs.server (default http://127.0.0.1:18080),
// with the params appended as the query; the callback runs on the main thread with the body of
// a 2xx answer or with an error message.
package com.zxc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTool {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public abstract static class HttpCallback {
        public abstract void onSuccess(Object result);

        public void onError(String data) {
            Log.e("HttpTool", "request failed: " + data);
        }
    }

    public static void GET(String url, Map<String, String> params, final HttpCallback callback) {
        HttpUrl server = HttpUrl.get(System.getProperty("stubs.server", "http://127.0.0.1:18080"));
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port());
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        CLIENT.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(body);
                            }
                        });
                    } else {
                        error(callback, "HTTP " + response.code() + ": " + body);
                    }
                } catch (IOException e) {
                    error(callback, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void error(final HttpCallback callback, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }
}
