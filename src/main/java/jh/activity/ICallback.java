/*
 * Declares setup hooks: data loading, view setup and the layout resource.
 */
package jh.activity;

import android.os.Bundle;

public interface ICallback {
    void initData(Bundle savedInstanceState);

    void initView();

    int getLayoutId();
}
