/*
 * Maps the stored user session (account, token, uid, grade) and offers static JSON helpers.
 * getJsonStrFromNetData cuts the array text out of a response, and getJsonObject, getJsonObjects
 * and getEntityFromJson each call it first before parsing. The static synchronized methods all
 * lock on the UserModel class, so these calls run one at a time.
 */
package jh.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserModel {
  private String account;
  private String loginToken;
  private Integer uid;
  private Integer gradeCode;
  /**
   * Reads "userInfo" from the "NativeStorage" preferences, where it is kept as a quoted, escaped
   * JSON string. All backslashes are dropped, then the first and last characters, the outer
   * quotes, are cut before Gson maps it. Returns null while nothing is stored.
   */
  public static UserModel getUserInfo(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);
    String jsonStr = sharedPreferences.getString("userInfo", "nativestorage_null");
    if ("nativestorage_null".equals(jsonStr)) {
      return null;
    }
    jsonStr = jsonStr.replace("\\", "");
    String jsonString = jsonStr.substring(1, jsonStr.length() - 1);
    Log.i("jsonString", jsonString);
    Gson gson = new GsonBuilder().create();
    return gson.fromJson(jsonString, UserModel.class);
  }


  // 自定义方法，去除字符串BOM
  public final static String removeBOM(String orig) {
    // Null or empty input is returned as is.
    if (TextUtils.isEmpty(orig)) {
      return orig;
    }
    // Only one leading U+FEFF is removed.
    if (orig.startsWith("\uFEFF")) {
      return orig.substring(1);
    }
    return orig;
  }

  // 获取json[{}]格式数组的第一个jsonobject
  public static JSONObject getJsonObject(String retStr) {
    // Returns null both when parsing fails and when the array is empty; text with no brackets
    // becomes "" and fails to parse.
    try {
      retStr = getJsonStrFromNetData(retStr);
      JSONArray array = new JSONArray(retStr);
      if (array.length() > 0) {
        return array.getJSONObject(0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
    return null;
  }

  // 获取json[{}]格式数组的所有jsonobject
  public static synchronized List<JSONObject> getJsonObjects(String retStr) {
    // On a parse error, the objects read before the failure are kept and returned rather than
    // thrown away.
    retStr = getJsonStrFromNetData(retStr);
    List<JSONObject> list = new ArrayList<JSONObject>();
    try {
      JSONArray array = new JSONArray(retStr);
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        if (obj != null) {
          list.add(obj);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  // 从{"d":[]} 格式中抽离出 [] 格式
  public static synchronized String getJsonStrFromNetData(String retStr) {
    // Takes the text from the first '[' through the last ']'; for example, {"d":[{"a":1}]} gives
    // [{"a":1}]. When neither bracket is present, both indexes are -1 and "" is returned.
    int f = retStr.indexOf("[");
    int e = retStr.lastIndexOf("]");
    String subString = "";
    if (e > f) {
      subString = retStr.substring(f, e + 1);
    }
    return subString;
  }

  // 把netdata转换为entity
  public static synchronized <T> ArrayList<T> getEntityFromJson(String s, Class<T> cls) {
    // Every exception is caught, so any failure returns null instead of a partial list.
    try {
      s = getJsonStrFromNetData(s);
      Gson gson = new Gson();
      ArrayList<JsonObject> jsonObjects = gson.fromJson(
              s, new TypeToken<ArrayList<JsonObject>>() {
              }.getType());
      ArrayList<T> arrayList = new ArrayList<T>();
      for (JsonObject object : jsonObjects) {
        // Each element is mapped on its own from its parsed JsonObject into cls.
        T entity = gson.fromJson(object, cls);
        arrayList.add(entity);
      }
      return arrayList;
    } catch (Exception e) {
      return null;
    }
  }

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getLoginToken() {
    return loginToken;
  }

  public void setLoginToken(String loginToken) {
    this.loginToken = loginToken;
  }

  public Integer getUid() {
    return uid;
  }

  public void setUid(Integer uid) {
    this.uid = uid;
  }

  public Integer getGradeCode() {
    return gradeCode;
  }

  public void setGradeCode(Integer gradeCode) {
    this.gradeCode = gradeCode;
  }

  public Class<?> kindClass;
}
