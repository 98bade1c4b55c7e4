/*
 * Shows a plain list of news titles from the JSON list in the "data" extra and opens the tapped
 * item's url in WebViewActivity. The toolbar's navigation icon closes the screen.
 */
package wtf.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ssjhvip.com.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of the news given as a JSON list in the "data" extra; a tap opens the item's
 * url in WebViewActivity.
 */
public class NewsActivity extends AppCompatActivity {
    private List<NewsEntity> entities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String data = getIntent().getStringExtra("data");
        // A missing extra, or JSON that Gson reads as null, leaves an empty list, so the loop and
        // the click handler always have a list to index.
        entities = data == null ? null : new Gson().<List<NewsEntity>>fromJson(data, new TypeToken<List<NewsEntity>>() {}.getType());
        if (entities == null) {
            entities = new ArrayList<>();
        }
        // Titles are added in list order, so a row's position is also the index of its entity.
        List<String> titles = new ArrayList<>();
        for (NewsEntity entity : entities) {
            titles.add(entity.getTitle());
        }

        ListView lv_news = findViewById(R.id.lv_news);
        lv_news.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);
                // Example: tapping the third row opens the url of entities.get(2).
                intent.putExtra("url", entities.get(position).getUrl());
                startActivity(intent);
            }
        });
    }
}
