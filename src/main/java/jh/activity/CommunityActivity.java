/*
 * Shows a paged list of community posts fetched from one of three endpoints, chosen by the "type"
 * extra. Pull-to-refresh resets to page 1, and reaching the list bottom asks for the next page.
 * getData builds each request from the shared page, size and user credentials, and its callback
 * either replaces or extends the datas list the adapter renders. Tapping a post picture opens an
 * image preview with a shared-element transition, and the adapter's comment listener opens a
 * per-post screen. The callback touches views assigned in initView, so initView must have run
 * before the first response arrives.
 */
package jh.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import constans.ItemPositionKeys;
import jh.adapter.CommunityAdapter;
import jh.interfaces.OnItemPictureClickListener;
import jh.model.CModel;
import jh.model.UserModel;
import jh.utils.HttpUtils;
import jh.view.MyListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivity extends BaseActivity {
    private MyListView listView;
    private CommunityAdapter adapter;
    /**
     * The one list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same instance.
     */
    private List<CModel> datas = new ArrayList<>();
    private String type;
    private ProgressBar progressBar;
    /**
     * page is the 1-based page asked for next; size stays 10 items per request.
     */
    private int page = 1, size = 10;
    private UserModel userModel;
    private SwipeRefreshLayout swipeRefresh;
    private String titleString;
    private LinearLayout rightItem;
    /**
     * Index of the post whose picture was tapped last, sent as the preview's start position.
     */
    private int itemPosition;

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        titleString = getIntent().getStringExtra("title");
        // May be null, in which case getData sends no uid or loginToken.
        userModel = UserModel.getUserInfo(this);
        // The first load runs as a refresh, so a good response clears datas before adding.
        getData(true);
    }

    @Override
    public void initView() {
        backButton = find(R.id.back_buton);
        showBackButton();
        title = find(R.id.navigation_title);
        title.setText(titleString);

        progressBar = find(R.id.progressBar);

        // The post button only appears for this title; for any other title rightItem stays null.
        if ("交流圈".equals(titleString)) {
            rightItem = find(R.id.navigation_item);
            rightItem.setVisibility(View.VISIBLE);
            rightItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CommunityActivity.this, PostActivity.class);
                    // Request code 1000, but onActivityResult tests the result code, not this
                    // value.
                    startActivityForResult(intent, 1000);
                }
            });
        }

        listView = find(R.id.list_view);

        adapter = new CommunityAdapter(this, datas, new OnItemPictureClickListener() {
            // makeSceneTransitionAnimation and getTransitionName need API 21 or higher.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onItemPictureClick(int itemIndex, int imageIndex, String url, List<String> allUrl, ImageView imageView) {
                try {
                    itemPosition = itemIndex;
                    Intent intent = new Intent(CommunityActivity.this, ImagePreviewActivity.class);
                    // The cast needs the adapter to pass an ArrayList; any other List throws
                    // ClassCastException, caught below, and no preview opens.
                    intent.putStringArrayListExtra("imageList", (ArrayList<String>) allUrl);

                    //item所属主体大图
                    intent.putExtra(ItemPositionKeys.START_ITEM_POSITION, itemPosition);

                    //item所属主体 的图片url列表 中的位置
                    intent.putExtra(ItemPositionKeys.START_IMAGE_POSITION, imageIndex);
                    // The tapped ImageView is the shared element, matched in the new screen by its
                    // transition name.
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(CommunityActivity.this, imageView, imageView.getTransitionName());
                    startActivity(intent, options.toBundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setLoadListener(new MyListView.LoadListener() {
            @Override
            public void onLoad() {
                // The page is raised before the request; getData lowers it again on failure. For
                // example, if page 3 fails it drops back to 2, so the next scroll asks for 3
                // again.
                page++;
                getData(false);
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorMain);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts over from the first page.
                page = 1;
                getData(true);
            }
        });
        // Shows the spinner for the load begun in initData; that load's callback is a refresh, so
        // it turns the spinner off.
        swipeRefresh.setRefreshing(true);
        adapter.setOnCommentListener(new CommunityAdapter.Listener() {
            @Override
            public void onClick(CModel itemModel) {
                Intent intent = new Intent(CommunityActivity.this, PersonalCommunityActivity.class);
                intent.putExtra("CModel", itemModel);
                startActivity(intent);
            }
        });
    }

    private void getData(final Boolean isRefresh) {
        String url = "/api/communicationcircle/getCommunicationList";
        // The type extra picks the endpoint; null or any other value keeps the general list.
        if ("POST".equals(type)) {
            url = "/api/communicationcircle/mycomminucate";
        } else if ("PRAISE".equals(type)) {
            url = "/api/communicationcircle/mydz";
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        if (userModel != null) {
            map.put("uid", userModel.getUid() + "");
            map.put("loginToken", userModel.getLoginToken());
        }

        HttpUtils.POST(url, map, new HttpUtils.HttpResponse() {
            @Override
            public void callback(JSONObject json, String error, Exception e) {
                // Both loading indicators stop whatever the outcome, so a failed request leaves no
                // spinner running.
                progressBar.setVisibility(View.GONE);
                if (isRefresh) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    listView.loadComplete();
                }
                // Success needs both no exception and no error string.
                if (e == null && error == null) {
                    try {
                        JSONArray jsonArray = json.getJSONArray("data");
                        // The old items are cleared only after a response with a "data" array.
                        if (isRefresh) {
                            datas.clear();
                        }
                        Gson gson = new GsonBuilder().create();
                        // Gson maps each element of the "data" array to a CModel; the TypeToken
                        // keeps the generic list type.
                        List<CModel> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<CModel>>() {
                        }.getType());
                        datas.addAll(list);
                        // Appended items for a load-more, or the whole new list for a refresh.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // A response without a usable "data" array rolls back a load-more like a
                        // network failure; a refresh keeps page at 1.
                        if (!isRefresh) {
                            page--;
                        }
                    }
                } else if (!isRefresh) {
                    // The failed page is asked for again by the next load-more.
                    page--;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 reloads from page 1; any other result, such as a cancel, leaves
        // the list as is.
        if (resultCode == 1000) {
            page = 1;
            getData(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitvity_community;
    }
}
