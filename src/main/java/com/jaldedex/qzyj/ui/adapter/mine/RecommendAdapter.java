package com.jaldedex.qzyj.ui.adapter.mine;

import android.content.Context;

import com.jaldedex.qzyj.ui.adapter.home.HomeRecommendAdapter;

// "Recommended" grid under the collection list: the same video cards as the home grid
public class RecommendAdapter extends HomeRecommendAdapter {

    public RecommendAdapter(Context context) {
        super(context);
    }
}
