/*
 * Shows one banner entry as an image and a title, both taken from a video bean passed in through
 * setData. Tapping the banner opens the video selection screen with that title and the stored home
 * id. setData has to be called before loadData runs, or the banner stays empty and taps do
 * nothing. The inflated view is kept in a field, so later calls to initContentView return that
 * same view instead of inflating a new one.
 */
package com.jaldedex.qzyj.ui.activity.dongman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoHomeListBean;
import com.jaldedex.qzyj.ui.activity.home.VideoSelectActivity;
import com.jaldedex.qzyj.ui.base.BaseFragment;
import com.jaldedex.qzyj.utils.ImageUtils;
import com.jaldedex.qzyj.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BannerFragment extends BaseFragment {

    private ImageView img;
    private TextView name;
    private RelativeLayout rootView;
    private VideoHomeListBean.VideoBean videoBean;
    private View view;
    private String homeId;

    @Override
    protected View initContentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call and returns the cached view after that.
        if (view == null) {
            view = inflater.inflate(R.layout.view_banner, container, false);
        }
        return view;
    }

    @Override
    public void initView(View view) {
        img = view.findViewById(R.id.img);
        name = view.findViewById(R.id.name);
        rootView = view.findViewById(R.id.rootView);
    }

    @Override
    public void loadData() {
        // A null bean leaves the image and the title unset.
        if (videoBean != null) {

            // Prefers the getImageUrlW address and falls back to getImageUrl only when the W
            // address is empty.
            if (StringUtils.isEmpty(videoBean.getImageUrlW())) {
                ImageUtils.setImage(mContext, videoBean.getImageUrl(), img);
            } else {
                ImageUtils.setImage(mContext, videoBean.getImageUrlW(), img);
            }

            name.setText(videoBean.getTitle());
        }
    }

    @Override
    public void initListener() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bean set, the tap is ignored.
                if (videoBean != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", videoBean.getTitle());
                    map.put("id", homeId);
                    goActivity(VideoSelectActivity.class, map);
                }
            }
        });
    }

    /**
     * Only stores the values; loadData and the click handler read them later, so they must be set
     * before those run.
     */
    public void setData(VideoHomeListBean.VideoBean videoBean, String homeId) {
        this.videoBean = videoBean;
        this.homeId = homeId;
    }


}
