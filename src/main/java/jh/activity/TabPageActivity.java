/*
 * Shows a tab strip of lottery categories, where each tab pages to a list of open numbers for that
 * category. getTabPages fetches the category list from the server. Its callback puts a fixed
 * all-categories entry first, builds one FragmentOpenNumber per entry carrying that entry's code,
 * and refreshes the adapter that initView attached to the pager. The datas and fragments lists
 * grow together and MyPagerAdapter reads both by index, so their positions must stay aligned.
 */
package jh.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ssjhvip.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jh.fragment.FragmentOpenNumber;
import jh.model.MTypeModel;
import jh.utils.HttpUtils;
import jh.view.CustomViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPageActivity extends BaseActivity {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * Tab entries in display order; the entry at index i supplies the title for page i.
     */
    private List<MTypeModel> datas = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    /**
     * One fragment per entry of datas, at the same index.
     */
    private List<FragmentOpenNumber> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_page;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getTabPages();
    }


    @Override
    public void initView() {
        backButton = find(R.id.back_buton);
        showBackButton();

        title = find(R.id.navigation_title);
        title.setText("彩票开奖");

        tabLayout = find(R.id.tabBar);
        viewPager = find(R.id.viewPager);

        FragmentManager manager = getSupportFragmentManager();
        pagerAdapter = new MyPagerAdapter(manager);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(pagerAdapter);
        // While fragments is still empty this passes -1, and ViewPager raises any value below 1 to
        // its default of 1; the callback repeats the call once the pages exist.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // TabLayout builds its tabs from the adapter's page titles and rebuilds them when the
        // adapter reports a change, so the tabs appear after the callback's notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);

    }


    private void getTabPages() {
        Map<String, String> params = new HashMap<>();
        HttpUtils.POST("/api/lotteryCategory/getParentLotteryCategory", params, new HttpUtils.HttpResponse() {
            @Override
            public void callback(JSONObject json, String errorMessage, Exception exception) {
                // On a transport exception or a server error message nothing is added, so the
                // pager keeps zero pages.
                if (exception == null) {
                    if (errorMessage == null) {
                        try {
                            JSONArray array = json.getJSONArray("data");
                            Gson gson = new GsonBuilder().create();
                            List<MTypeModel> newDatas = gson.fromJson(array.toString(), new TypeToken<List<MTypeModel>>() {
                            }.getType());

                            // The first tab has an empty category code and a fixed title and sits
                            // ahead of the server's categories; for example, three server
                            // categories give four tabs.
                            MTypeModel model = new MTypeModel();
                            model.setParentLotteryCategoryCode("");
                            model.setParentLotteryCategoryName("全部彩钟");
                            datas.add(model);

                            datas.addAll(newDatas);

                            // Each fragment receives its category code under "code", which
                            // FragmentOpenNumber reads in onCreateView.
                            for (int i = 0; i < datas.size(); i++) {
                                FragmentOpenNumber fragment = new FragmentOpenNumber();
                                Bundle bundle = new Bundle();
                                bundle.putString("code", datas.get(i).getParentLotteryCategoryCode());
                                fragment.setArguments(bundle);
                                fragments.add(fragment);
                            }
                            // Relies on pagerAdapter and viewPager having already been set by
                            // initView.
                            pagerAdapter.notifyDataSetChanged();
                            // Keeps every page alive: with 4 pages the limit is 3, so no page is
                            // destroyed while swiping.
                            viewPager.setOffscreenPageLimit(fragments.size() - 1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * getItem and getCount read fragments while getPageTitle reads datas, so a position is valid
     * for both only because the callback fills them in lockstep.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return datas.get(position).getParentLotteryCategoryName();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
