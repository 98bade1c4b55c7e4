/*
 * Shows the newest 100 results for the category code passed in the Intent, in one request with no
 * paging. initData sends the request, and its callback reveals the list, hides the progress bar
 * and refills the list the adapter renders. The callback uses views assigned in initView, so
 * initView must have run before the response arrives.
 */
package jh.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ssjhvip.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jh.adapter.LotteryAdapter;
import jh.model.MModel;
import jh.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 历史记录
 */

public class HsitoryActivity extends BaseActivity {
    private ListView listView;
    private LotteryAdapter adapter;
    /**
     * The one list handed to the adapter, refilled in place on each response.
     */
    private List<MModel> list = new ArrayList<>();
    private String titleString, code;
    private ProgressBar progressBar;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleString = getIntent().getStringExtra("title");
        code = getIntent().getStringExtra("code");
        getData();
    }

    @Override
    public void initView() {
        backButton = find(R.id.back_buton);
        showBackButton();
        title = find(R.id.navigation_title);
        title.setText(titleString);

        progressBar = find(R.id.progressBar);

        listView = find(R.id.list_view);

        adapter = new LotteryAdapter(this, list, true);
        listView.setAdapter(adapter);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("lotteryCategoryCode", code);
        // A fixed count of 100 entries, sent as a string like every other parameter.
        map.put("number", "100");
        HttpUtils.POST("/api/lotteryOpenNumber/getNewestOpenNumberByLotteryCategory", map, new HttpUtils.HttpResponse() {
            @Override
            public void callback(JSONObject json, String error, Exception e) {
                // The list is made visible and the progress bar hidden even on failure, so an
                // error leaves an empty list on screen.
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (e == null && error == null) {
                    // Logs the full response at info level before parsing.
                    Log.i("json == ", json.toString());
                    try {
                        list.clear();
                        JSONArray jsonArray = json.getJSONArray("data");
                        Gson gson = new GsonBuilder().create();
                        // Gson maps each element of the "data" array to an MModel; the TypeToken
                        // keeps the generic list type.
                        List<MModel> mlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<MModel>>() {
                        }.getType());
                        list.addAll(mlist);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }
}
