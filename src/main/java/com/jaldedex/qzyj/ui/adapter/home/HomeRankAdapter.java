package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;

// Horizontal ranking row of the home label pages: the same video cards, the title is the search name
public class HomeRankAdapter extends HomeRecommendAdapter {

    public HomeRankAdapter(Context context) {
        super(context);
    }
}
