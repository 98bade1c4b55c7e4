package jh.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Screens with the shared title bar: the layout comes from getLayoutId(), then initData and
 * initView run; initView finds backButton and title. The back button, once shown, finishes the
 * screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements ICallback, View.OnClickListener {

    protected View backButton;
    protected TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
    }

    protected <T extends View> T find(int id) {
        return findViewById(id);
    }

    protected void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
