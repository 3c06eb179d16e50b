package com.jaldedex.qzyj.ui.adapter.fliter;

import android.content.Context;

// Recently played / new games rows of the (retired) game page: the same empty game cards
public class GameHistoryAdapter extends GameAdapter {

    public GameHistoryAdapter(Context context) {
        super(context);
    }
}
