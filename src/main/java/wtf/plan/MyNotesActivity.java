/*
 * Keeps a list of short texts in SPUtils under the key from getKey and shows them in a
 * RecyclerView, with an empty-state text when there are none. init loads the stored JSON into
 * notes and builds the adapter over that list. The save button appends the typed text, writes the
 * whole list back and refreshes the screen. Subclasses change the key and title through getKey and
 * getTitleText, which is how MySecretActivity reuses this screen.
 */
package wtf.plan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ssjhvip.com.R;
import com.zxc.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My notes: lists the notes kept as a JSON list of texts under the "notes" key and writes new ones.
 * Each new note is appended and the whole list is stored again at once.
 */
public class MyNotesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView tv_no_data;
    private EditText et_content;
    /**
     * The loaded list, never null after init; saving appends to it and the adapter shows it.
     */
    private List<String> notes;
    private ThisAdapter adapter;

    /** The SPUtils key the list is kept under. */
    protected String getKey() {
        return "notes";
    }

    protected String getTitleText() {
        return "我的随笔";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);
        init();
        initEvent();
    }

    private void init() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_no_data = findViewById(R.id.tv_no_data);
        et_content = findViewById(R.id.et_content);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tv_title.setText(getTitleText());
        // A missing key gives "" and Gson yields null for it, while text that is not a JSON list
        // throws and is caught. Both cases end as an empty list.
        try {
            notes = new Gson().fromJson(SPUtils.get(this, getKey(), "").toString(),
                    new TypeToken<List<String>>() {
                    }.getType());
        } catch (Exception e) {
            notes = null;
        }
        if (notes == null) {
            notes = new ArrayList<>();
        }
        adapter = new ThisAdapter(notes);
        recyclerView.setAdapter(adapter);
        showEmpty();
    }

    private void initEvent() {
        TextView tv_left = findViewById(R.id.tv_left);
        Button tv_save = findViewById(R.id.tv_save);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is refused with a toast.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(MyNotesActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                notes.add(content);
                // The full list is serialized on every save, replacing whatever was stored under
                // the key.
                SPUtils.put(MyNotesActivity.this, getKey(), new Gson().toJson(notes));
                adapter.notifyDataSetChanged();
                showEmpty();
                // The list holds at least the new note here, so size minus one is a valid last
                // row.
                recyclerView.scrollToPosition(notes.size() - 1);
                et_content.setText("");
                Utils.hideInputMethod(MyNotesActivity.this, et_content);
                Toast.makeText(MyNotesActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows either the empty text or the list, never both.
     */
    private void showEmpty() {
        tv_no_data.setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(notes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds each note's text into one row of layout_note_item.
     */
    class ThisAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        ThisAdapter(List<String> data) {
            super(R.layout.layout_note_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tv_content = helper.getView(R.id.tv_content);
            tv_content.setText(item);
        }
    }
}
