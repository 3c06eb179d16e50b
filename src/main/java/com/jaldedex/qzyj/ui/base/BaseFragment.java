/*
 * Base fragment whose onCreateView stores the inflater, takes the host activity as context and
 * builds the root view through initContentView. Only when attached does it create a
 * FragmentPresenter and run initView, loadData and initListener in that order. findViewById and
 * goActivity go through rootView and mContext, so they need onCreateView to have run first.
 */
package com.jaldedex.qzyj.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldedex.qzyj.presenter.FragmentPresenter;

import java.util.Map;

public abstract class BaseFragment extends NetFragment {
    protected LayoutInflater inflater;
    public View rootView;
    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        mContext = getActivity();
        rootView = initContentView(inflater, container, savedInstanceState);
        // getActivity returns null when the fragment is detached; then the root view is still
        // returned, but no presenter is built and no hooks run.
        if (mContext != null) {
            presenter = new FragmentPresenter(this, mContext);
            initView(rootView);
            loadData();
            initListener();
        }
        return rootView;
    }

    protected abstract View initContentView(LayoutInflater inflater, ViewGroup container,
                                            Bundle savedInstanceState);

    public abstract void initView(View rootView);

    public abstract void loadData();

    public abstract void initListener();

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }


    protected void goActivity(Class<?> clzz) {
        Intent intent = new Intent(mContext, clzz);
        startActivity(intent);
    }


    /**
     * Each map entry becomes a string extra; params must be non-null.
     */
    protected void goActivity(Class<?> clzz, Map<String, String> params) {
        Intent intent = new Intent(mContext, clzz);
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            intent.putExtra(key, value);
        }
        startActivity(intent);

    }
}
