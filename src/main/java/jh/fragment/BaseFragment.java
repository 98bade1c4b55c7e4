/*
 * Base for fragments that inflate the layout given by getLayoutId and then run initData followed
 * by initView once the host activity exists.
 */
package jh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jh.activity.ICallback;

public abstract class BaseFragment extends Fragment implements ICallback {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of zero or less falls back to the default fragment view.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
        initView();
    }

    /**
     * Searches the host activity's whole view hierarchy, not just this fragment's, so getActivity
     * must be non-null and ids must be unique within the activity.
     */
    protected <T extends View> T find(int id) {
        return getActivity().findViewById(id);
    }
}
