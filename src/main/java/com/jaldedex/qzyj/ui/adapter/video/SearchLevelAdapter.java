package com.jaldedex.qzyj.ui.adapter.video;

import android.content.Context;

// Episode numbers to pick from; none is selected at first
public class SearchLevelAdapter extends VideoSourceAdapter {

    public SearchLevelAdapter(Context context) {
        super(context);
        setPage(-1);
    }

    @Override
    protected String getText(int position) {
        return (String) list.get(position);
    }
}
