/*
 * Reuses the source adapter's highlighting and clicks but shows each entry as a String, so the
 * list must hold strings.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;

import com.jaldedex.qzyj.ui.adapter.video.VideoSourceAdapter;

// Source names of the short-video player
public class ShortVideoSourceAdapter extends VideoSourceAdapter {

    public ShortVideoSourceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(int position) {
        return (String) list.get(position);
    }
}
