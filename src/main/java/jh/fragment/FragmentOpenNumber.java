/*
 * Lists the newest draw of each lottery in one parent category, which is given by the "code"
 * argument. Each time the view is created it inflates the layout, wires up the list and
 * pull-to-refresh, and requests the data; a refresh repeats the same request. The list field is
 * shared by reference with LotteryAdapter, so the callback changes it in place and notifies the
 * adapter. Tapping a row opens the history screen for that lottery.
 */
package jh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import jh.activity.HsitoryActivity;
import jh.adapter.LotteryAdapter;
import jh.model.MModel;
import jh.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOpenNumber extends Fragment {


    private LotteryAdapter adapter;
    /**
     * The adapter holds this same instance, so it must be changed in place and never replaced.
     */
    private List<MModel> list = new ArrayList<>();
    private String code;
    private View view;
    private ListView listView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private TextView textView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_open_number, null);
        // A fragment created without arguments fails here; TabPageActivity always supplies "code",
        // using an empty code for its all-categories tab.
        code = getArguments().getString("code");

        initView();
        getData();
        return view;
    }

    private void initView() {

        progressBar = view.findViewById(R.id.progressBar);
        listView = view.findViewById(R.id.list_view);
        // With false, the icon is shown and the period is cut to its last four characters.
        adapter = new LotteryAdapter(getActivity(), list, false);
        listView.setAdapter(adapter);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorMain);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HsitoryActivity.class);
                // position indexes list directly, which works because the adapter's rows mirror
                // list one to one.
                intent.putExtra("title", list.get(position).getLotteryCategoryName());
                intent.putExtra("code", list.get(position).getLotteryCategoryCode());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("parentLotteryCategoryCode", code);

        HttpUtils.POST("/api/lotteryOpenNumber/getDifferentLotteryCategoryNewestOpenNumber", params, new HttpUtils.HttpResponse() {
            @Override
            public void callback(JSONObject json, String errorMessage, Exception exception) {

                // These steps run whatever the outcome, so the spinner and progress bar stop even
                // when the request fails; in that case the list keeps its previous rows.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);

                if (exception == null) {
                    if (errorMessage == null) {
                        Log.i("json == ", json.toString());
                        try {

                            JSONArray array = json.getJSONArray("data");
                            // Cleared once the "data" array is there, so a refresh replaces the rows
                            // instead of appending to them.
                            list.clear();
                            Gson gson = new GsonBuilder().create();
                            List<MModel> newItem = gson.fromJson(array.toString(), new TypeToken<List<MModel>>() {
                            }.getType());
                            list.addAll(newItem);
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
