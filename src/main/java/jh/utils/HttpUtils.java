package jh.utils;

import android.util.Log;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.apache.cordova.MainApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public interface HttpResponse {
        void callback(JSONObject response, String error, Exception e);
    }

    /**
     * path is appended to MainApplication's base url. params is written to: "device"="android" goes
     * into the caller's map, or into a fresh one when null.
     */
    public static void POST(String path, Map<String, String> params, final HttpResponse callback) {
        String url=MainApplication.getContent().url+path;
      Log.i("url", url);
      if (params == null) {
        params = new HashMap<>();
      }
      params.put("device", "android");
      PostFormBuilder r = OkHttpUtils.post();
      r.url(url);
      r.params(params);
      // Success passes only the response, a non-200 status only the error text, a transport
      // failure or an unparsable body only the exception.
      r.build().execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
          callback.callback(null, null, e);
        }

        @Override
        public void onResponse(String data, int i) {
          Log.d("response", data);
          try {
            JSONObject object = new JSONObject(data);
            // status is compared as text; a body without "status" goes to the catch below.
            if (object.getString("status").equals("200")) {
              callback.callback(object, null, null);
            }else if (object.getString("status").equals("301")){
              Toast toast = Toast.makeText(MainApplication.getContent(), object.getString("message"), Toast.LENGTH_SHORT);
              toast.show();
              // For 301 the toast shows the server message, but the callback gets a fixed
              // expired-login text.
              callback.callback(null, "账号登录信息已过期", null);

            } else {
              Toast toast = Toast.makeText(MainApplication.getContent(), object.getString("message"), Toast.LENGTH_SHORT);
              toast.show();
              callback.callback(null, object.getString("message"), null);
            }

          } catch (JSONException e) {
            // An unparsable body shows a toast and reaches the callback as an exception.
            e.printStackTrace();
            Toast toast = Toast.makeText(MainApplication.getContent(), "服务器异常", Toast.LENGTH_SHORT);
            toast.show();
            callback.callback(null, null, e);
          }
        }
      });
    }
}
