package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;

import com.jaldedex.qzyj.bean.VideoDetailsBean;
import com.jaldedex.qzyj.ui.adapter.video.VideoSourceAdapter;

// Episode list of a source; setPage marks the episode playing
public class SelectEpisodeAdapter2 extends VideoSourceAdapter {

    public SelectEpisodeAdapter2(Context context) {
        super(context);
    }

    @Override
    protected String getText(int position) {
        return ((VideoDetailsBean.VideoDetailsListBean) list.get(position)).getNumber();
    }
}
