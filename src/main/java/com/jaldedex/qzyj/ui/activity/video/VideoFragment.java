/*
 * Inflates fragment_video and does nothing else. initView, loadData and initListener are all
 * empty, so the layout appears with no bound views, data or listeners.
 */
package com.jaldedex.qzyj.ui.activity.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseFragment;

public class VideoFragment extends BaseFragment {
    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {

    }
}
