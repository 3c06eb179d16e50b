/*
 * Shows ten player fragments in a vertically swiped ViewPager2. page tracks the selected position
 * through the page-change callback. When a fragment reports that playback ended, the pager moves
 * to the next page unless it is already on the last one. The source button opens a
 * VideoSourceDialog.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.adapter.ViewPagerAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.dialog.VideoSourceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频播放详情页
 */
public class ShortVideoPlayDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager2 viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private TextView selectSource;
    private LinearLayout selectEpisode;
    /**
     * This is the index of the selected pager page. It starts at 0 and is updated in
     * onPageSelected, and playEnd reads it to choose the next page.
     */
    private int page;

    @Override
    public int setLayout() {
        return R.layout.activity_short_video_play_details;
    }

    @Override
    public void initVar() {
        setWindow2();

        for (int i = 0; i < 10; i++) {
            ShortVideoPlayDetailsFragment shortVideoPlayFragment = new ShortVideoPlayDetailsFragment();
            // 播放结束后自动切到下一页
            shortVideoPlayFragment.setPlayListener(new ShortVideoPlayDetailsFragment.PlayListener() {
                @Override
                public void playEnd() {
                    // With ten fragments, size - 1 is 9: an end on page 8 moves to page 9, and an
                    // end on page 9 leaves the pager where it is.
                    if (page < fragments.size() - 1) {
                        viewPager.setCurrentItem(page + 1);
                    }
                }
            });
            fragments.add(shortVideoPlayFragment);
        }
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        selectSource = findViewById(R.id.selectSource);
        selectEpisode = findViewById(R.id.selectEpisode);
    }

    @Override
    public void initAttr() {
        // Vertical orientation means pages change by swiping up and down.
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        selectEpisode.setOnClickListener(this);
        selectSource.setOnClickListener(this);
    }

    @Override
    public void initAction() {
        // The adapter receives the filled fragments list together with the activity's fragment
        // manager and lifecycle.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // This keeps page in step with swipes as well as programmatic setCurrentItem
                // calls, because both report the new position here.
                page = position;
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selectEpisode) {
        } else if (v.getId() == R.id.selectSource) {
            // A new VideoSourceDialog is created and shown on each tap of selectSource.
            VideoSourceDialog videoSourceDialog = new VideoSourceDialog(this);
            videoSourceDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }
}
