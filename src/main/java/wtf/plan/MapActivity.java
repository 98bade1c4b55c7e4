/*
 * Shows an AMap map with the device location, a map-type picker, a weather line for the current
 * city and a vertically scrolling news ticker. init wires the views and then starts three
 * independent flows: map setup in showPoint, a location request in getCity that feeds the city
 * into getWeather, and a news download in getData. The city field is shared state: getWeather, its
 * callbacks and getWeatherStr all read it, so weather text depends on the location callback having
 * run first. The MapView is given each lifecycle call (create, resume, pause, save, destroy)
 * through the overrides below.
 */
package wtf.plan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.ssjhvip.com.R;
import com.zxc.HttpTool;
import com.zxc.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jh.view.springview.DensityUtil;

public class MapActivity extends AppCompatActivity {
    private VerticalTextview tv_news;
    private LinearLayout ll_news;
    private MapView mMapView = null;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private TextView tv_weather;
    private PopupWindow mPopupWindow;
    private ImageView iv_type;
    /**
     * City name from the location fix; null until getCity's listener runs, and read both for the
     * weather query and for every weather line shown.
     */
    private String city;
    /**
     * News items parsed in getData, from either the network response or the copy cached under
     * news_data; the ticker click handler serialises this whole list.
     */
    private List<NewsEntity>entities;
    /**
     * Ticker lines, one per entity title with two leading spaces; filled only on getData's success
     * path.
     */
    private ArrayList<String> titleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map);
        // The MapView must receive the saved state before getMap is used, so this precedes the
        // aMap lookup below.
        mMapView.onCreate(savedInstanceState);
        tv_weather=findViewById(R.id.tv_weather) ;
        tv_news=findViewById(R.id.tv_news);
        ll_news=findViewById(R.id.ll_news);
        iv_type=findViewById(R.id.iv_type);
        iv_type.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.tv_title)).setText("天天出行");

        aMap = mMapView.getMap();

        // A TextView must be selected for marquee scrolling to run; whether this one scrolls
        // depends on its layout attributes.
        tv_weather.setSelected(true);
        tv_news.setText(15, 2, Color.WHITE);//设置属性
        tv_news.setTextStillTime(3000);//设置停留时长间隔
        tv_news.setAnimTime(300);//设置进入和退出的时间间隔
        // showPoint needs aMap, which is assigned above; the city lookup then runs asynchronously,
        // and news loading proceeds independently of it.
        showPoint();
        getCity();
        getData();

    }

    /**
     * The listener stores the city and stops location before querying weather, so the weather
     * search follows the first fix rather than each update.
     */
    private void getCity() {
        // The application context keeps the location client from holding a reference to this
        // activity.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                city = aMapLocation.getCity();
                mLocationClient.stopLocation();
                getWeather();
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * Requests the forecast for the stored city; for this query type the result arrives in
     * onWeatherForecastSearched, which fills tv_weather.
     */
    private void getWeather() {
        WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        final  WeatherSearch weatherSearch = new WeatherSearch(this);
        weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
            @Override
            public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int code) {
                // A live result would replace the line with current conditions; only code 1000
                // with a non-null live result updates the view.
                if (code == 1000 && localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                    String weatherLive = city + "  " + localWeatherLiveResult.getLiveResult().getWeather() + "  " + localWeatherLiveResult.getLiveResult().getTemperature() + "°  " + localWeatherLiveResult.getLiveResult().getWindDirection() + "风  " + localWeatherLiveResult.getLiveResult().getWindPower() + "级";
                    tv_weather.setText(weatherLive);

                }
            }

            @Override
            public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int code) {
                // Each guard protects the chained get(0) below; if any link is null or the list is
                // empty, the view keeps its old text and gets no click listener.
                if (code == 1000 && localWeatherForecastResult != null && localWeatherForecastResult.getForecastResult() != null && localWeatherForecastResult.getForecastResult().getWeatherForecast() != null && localWeatherForecastResult.getForecastResult().getWeatherForecast().size() > 0 && localWeatherForecastResult.getForecastResult().getWeatherForecast().get(0) != null) {
                    tv_weather.setText(getWeatherStr(localWeatherForecastResult.getForecastResult().getWeatherForecast().get(0)));
                    // The tap listener is attached only after a usable forecast, and it captures
                    // that result so each tap rebuilds the dialog from it.
                    tv_weather.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showWeatherDialog throws if the forecast has fewer than four days;
                            // the empty catch means such a tap shows nothing.
                            try {
                                showWeatherDialog(localWeatherForecastResult);
                            }catch (Exception e){

                            }
                        }
                    });

                }
            }
        });
        // The query must be set before searchWeatherAsyn, which returns immediately; results come
        // back through the listener above.
        weatherSearch.setQuery(query);
        //异步搜索
        weatherSearch.searchWeatherAsyn();
    }

    private void showPoint() {
        UiSettings uiSettings = aMap.getUiSettings();//aMap是地图控制器对象。

        //地图控件设置
        uiSettings.setCompassEnabled(true);//显示指南针
        uiSettings.setScaleControlsEnabled(true);//控制比例尺控件是否显示
        uiSettings.setZoomPosition(1);

        //显示定位图标
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(7);
        // Location refresh interval for the location dot: 1000 * 60 * 60 ms = 3,600,000 ms, one
        // hour.
        myLocationStyle.interval(1000 * 60 * 60);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);

        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 启动显示定位蓝点
        aMap.setMyLocationEnabled(true);
        aMap.showIndoorMap(true);

        // Sets only the zoom level; it does not move the camera to the user's position.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }
    /**
     * Downloads the news list, falls back to the last good response stored under news_data, and
     * shows the ticker only if one of them yields at least one item.
     */
    private void getData() {
        HttpTool.GET("https://c.m.163.com/nc/backflow/clickrate.html", new HashMap<String,String>(), new HttpTool.HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // The response must be a JSON array of NewsEntity; a parse failure or a null
                    // result lands in the catch, which hides the ticker.
                    entities = new Gson().fromJson(result.toString(), new TypeToken<List<NewsEntity>>() {}.getType());
                    // An empty or null list falls back to the cache, while a non-empty one
                    // overwrites it, so the cache holds the latest response that parsed to items.
                    if(entities==null||entities.size()<1){
                        // The cached text goes through the same parse, so a missing or unusable
                        // cache ends in the null-or-empty check below.
                        String s=SPUtils.get(MapActivity.this,"news_data","").toString();
                        entities = new Gson().fromJson(s, new TypeToken<List<NewsEntity>>() {}.getType());
                    }else {
                        SPUtils.put(MapActivity.this,"news_data",result.toString());
                    }
                    if(entities==null||entities.size()<1){
                        ll_news.setVisibility(View.GONE);
                        return;
                    }
                    // Titles keep the response order, with two spaces prepended as padding in the
                    // ticker.
                    for (NewsEntity entity:entities){
                        titleList.add("  "+entity.getTitle());
                    }
                    ll_news.setVisibility(View.VISIBLE);
                    // Placeholder text is set before the title list is supplied.
                    tv_news.setText("精彩新闻马上到来~");
                    tv_news.setTextList(titleList);
                    tv_news.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                        // The clicked index i is not passed on; NewsActivity receives the whole
                        // list as JSON under the data extra.
                        @Override
                        public void onItemClick(int i) {
                            Intent intent=new Intent(MapActivity.this,NewsActivity.class);
                            intent.putExtra("data",new Gson().toJson(entities));
                            startActivity(intent);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    ll_news.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(String data) {
                super.onError(data);
                ll_news.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        tv_news.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
        tv_news.stopAutoScroll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Builds the map-type popup once, on the first tap, and reuses it afterwards; each row
     * switches the map type and dismisses the popup.
     */
    public void showPopupWindow() {
        if (mPopupWindow == null) {
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(layoutParams);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setBackgroundResource(R.drawable.corner_ll_bg);
            ll.addView(mapTypeItem(1));
            ll.addView(mapTypeItem(2));
            ll.addView(mapTypeItem(3));
            ll.addView(mapTypeItem(4));
            mPopupWindow = new PopupWindow(ll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with outside-touchable lets a tap outside dismiss the
            // popup on older platform versions; with a null bitmap, nothing is drawn.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
        }
        //显示PopupWindow
        mPopupWindow.showAsDropDown(iv_type);
    }

    /**
     * Creates one popup row for type 1 normal, 2 satellite, 3 night or 4 navigation; any other
     * value gives an unlabelled row whose click only dismisses the popup.
     */
    private TextView mapTypeItem(int mapType) {
        TextView textView = new TextView(this);
        if (mapType == 1) {
            textView.setText("普通地图");
        }
        if (mapType == 2) {
            textView.setText("卫星地图");
        }
        if (mapType == 3) {
            textView.setText("夜景地图");
        }
        if (mapType == 4) {
            textView.setText("导航地图");
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#1393ff"));
        // Padding is given in dp and converted to pixels, 12 dp horizontal and 5 dp vertical, so
        // rows scale with screen density.
        textView.setPadding(DensityUtil.dip2px(this,12), DensityUtil.dip2px(this,5),DensityUtil.dip2px(this,12), DensityUtil.dip2px(this,5));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapType == 1) {
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                } else if (mapType == 2) {
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                } else if (mapType == 3) {
                    aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                } else if (mapType == 4) {
                    aMap.setMapType(AMap.MAP_TYPE_NAVI);
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        return textView;
    }

    /**
     * Builds a fresh dialog on every call, one row per forecast day, all formatted by
     * getWeatherStr.
     */
    public void showWeatherDialog(LocalWeatherForecastResult localWeatherForecastResult) throws Exception {
        Dialog dialog = new Dialog(this, R.style.dialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(layoutParams);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setBackgroundResource(R.drawable.corner_ll_bg);
            // Days 0 to 3 are read by index, so the forecast list must hold at least four entries
            // or get throws before the dialog is shown.
            ll.addView(forecastItem(getWeatherStr(localWeatherForecastResult.getForecastResult().getWeatherForecast().get(0))));
            ll.addView(forecastItem(getWeatherStr(localWeatherForecastResult.getForecastResult().getWeatherForecast().get(1))));
            ll.addView(forecastItem(getWeatherStr(localWeatherForecastResult.getForecastResult().getWeatherForecast().get(2))));
            ll.addView(forecastItem(getWeatherStr(localWeatherForecastResult.getForecastResult().getWeatherForecast().get(3))));
            // These MATCH_PARENT params replace the WRAP_CONTENT ones set earlier, before the
            // layout becomes the window content.
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            window.setContentView(ll);
        }
        // A dialog created in this call is not yet showing, so this check always passes here.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    private TextView forecastItem(String weatherStr) {
        TextView textView = new TextView(this);
        textView.setText(weatherStr);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setPadding(DensityUtil.dip2px(this,20), DensityUtil.dip2px(this,8),DensityUtil.dip2px(this,20), DensityUtil.dip2px(this,8));
        return textView;
    }
    /**
     * Formats one day as city, date, day weather, night-to-day temperature range, then daytime
     * wind direction and power; for example, a night temperature of 12 and a day temperature of 20
     * give 12°~20°.
     */
    private String getWeatherStr(LocalDayWeatherForecast weatherForecast) {
        return city + "  " + weatherForecast.getDate() + "  " + weatherForecast.getDayWeather() + "  " + weatherForecast.getNightTemp() + "°~" + weatherForecast.getDayTemp() + "°  " + weatherForecast.getDayWindDirection() + "风  " + weatherForecast.getDayWindPower() + "级";
    }
}
