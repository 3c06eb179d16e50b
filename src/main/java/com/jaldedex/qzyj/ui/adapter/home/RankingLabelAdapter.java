package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;

// Label rows of the ranking page: plain text labels, the clicked one selected
public class RankingLabelAdapter extends HomeTitleAdapter {

    public RankingLabelAdapter(Context context) {
        super(context);
    }
}
