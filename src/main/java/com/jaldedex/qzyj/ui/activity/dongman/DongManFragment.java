/*
 * Builds a category home screen with a tab strip over a ViewPager2 that holds one
 * DongManLabelFragment per entry from the presenter. It also shows a "continue watching" bar for
 * the newest history entry. loadData asks the presenter for pages and, when the "continue"
 * preference is off, for history. The results come back through videoHomePageDongMan and
 * historicalRecords, which apply their changes on the UI thread. The record bar is hidden when it
 * is tapped, when a 10 second countdown ends, or when the fragment is hidden. The field page
 * follows the selected tab, and the search button uses it to choose which entry's id to open.
 */
package com.jaldedex.qzyj.ui.activity.dongman;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.bean.HomePageListBean;
import com.jaldedex.qzyj.ui.activity.home.RankingActivity;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.activity.home.VideoSelectActivity;
import com.jaldedex.qzyj.ui.activity.mine.CollectActivity;
import com.jaldedex.qzyj.ui.adapter.ViewPagerAdapter;
import com.jaldedex.qzyj.ui.base.BaseFragment;
import com.jaldedex.qzyj.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DongManFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tabLayout;
    private LinearLayout search;
    private ImageView filter;
    private LinearLayout history;
    private ViewPager2 viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private HomePageListBean homePageListBean;
    private LinearLayout record;
    private TextView time;
    private TextView record_name;
    private HistoryListBean historyListBean;
    /**
     * Index of the selected pager page, and 0 until a page is selected.
     */
    private int page;
    /**
     * startTimer cancels the previous timer before creating a new one, so this field holds the
     * only active one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initView(View view) {
        tabLayout = findViewById(R.id.tabLayout);
        search = findViewById(R.id.search);
        filter = findViewById(R.id.filter);
        history = findViewById(R.id.history);
        viewPager = findViewById(R.id.viewPager);
        record = findViewById(R.id.record);
        time = findViewById(R.id.time);
        record_name = findViewById(R.id.record_name);
    }

    @Override
    public void loadData() {
        presenter.videoHomePageDongMan();
        // History is fetched only when the "continue" flag is false, and false is also the default
        // when the flag was never stored.
        if (!SpUtils.getBoolean(mContext, "continue", false)) {
            presenter.historicalRecords(1, 10);
        }
    }

    @Override
    public void initListener() {
        search.setOnClickListener(this);
        filter.setOnClickListener(this);
        history.setOnClickListener(this);
        record.setOnClickListener(this);

        // The countdown starts as soon as the listeners are attached, whether or not history has
        // arrived yet.
        startTimer();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.search) {
            if (homePageListBean != null) {
                Map<String, String> map = new HashMap<>();
                // Uses the entry for the selected tab; for example, with the third tab selected
                // page is 2 and the id comes from getData().get(2).
                map.put("id", homePageListBean.getData().get(page).getId());
                goActivity(VideoSelectActivity.class, map);
            }
        } else if (v.getId() == R.id.filter) {
            goActivity(RankingActivity.class);
        } else if (v.getId() == R.id.history) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            goActivity(CollectActivity.class, map);
        } else if (v.getId() == R.id.record) {
            // A total of 0 means there is no history entry to resume.
            if (historyListBean.getData().getTotal() == 0) {
                return;
            }
            // Entry 0 is the same one whose title historicalRecords showed in record_name.
            HistoryListBean.HistoryBean historyBean = historyListBean.getData().getList().get(0);
            Map<String, String> map = new HashMap<>();
            map.put("detail_link", historyBean.getSourceUrl());
            map.put("sourceTitle", historyBean.getSourceTitle());
            map.put("id", historyBean.getSourceId());
            map.put("sourceIndex", historyBean.getSourceIndex());
            goActivity(VideoPlayDetailsActivity.class, map);
            // The bar is hidden once playback has been opened from it.
            colseRecord();
        }
    }

    @Override
    public void videoHomePageDongMan(HomePageListBean homePageListBean) {
        // The pager, adapter and tabs are set up inside runOnUiThread, so all view changes happen
        // on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DongManFragment.this.homePageListBean = homePageListBean;

                // Creates one page per data entry in the same order, so fragments.get(i) matches
                // getData().get(i), and the tab and selection callbacks depend on this.
                for (int i = 0; i < homePageListBean.getData().size(); i++) {
                    DongManLabelFragment dongManLabelFragment = new DongManLabelFragment();
                    // Passes the child's flag straight to setUserInputEnabled, so the child can
                    // turn pager swiping off while it scrolls and back on afterwards.
                    dongManLabelFragment.setLabelScrollListener(new DongManLabelFragment.LabelScrollListener() {
                        @Override
                        public void scroll(boolean enable) {
                            viewPager.setUserInputEnabled(enable);
                        }
                    });
                    fragments.add(dongManLabelFragment);
                }


                viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getLifecycle(), fragments);

                viewPager.setAdapter(viewPagerAdapter);


                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Records the selection for the search button; the selected page's
                        // fragment then gets its title and id by the same position.
                        page = position;
                        Log.e("viewpager", "" + position);
                        ((DongManLabelFragment) fragments.get(position)).setLabel(homePageListBean.getData().get(position).getTitle(), homePageListBean.getData().get(position).getId());
                    }
                });

                // Names each tab from the data title at the same position; attach() links the tabs
                // to the pager so a tab tap changes the page and a swipe changes the tab.
                new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        tab.setText(homePageListBean.getData().get(position).getTitle());
                    }
                }).attach();

            }
        });
    }

    @Override
    public void historicalRecords(HistoryListBean historyListBean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DongManFragment.this.historyListBean = historyListBean;
                // With a total of 0 the bar is hidden; otherwise it shows the title of the first
                // history entry.
                if (historyListBean.getData().getTotal() == 0) {
                    record.setVisibility(View.GONE);
                } else {
                    record.setVisibility(View.VISIBLE);
                    record_name.setText(historyListBean.getData().getList().get(0).getSourceTitle());
                }
            }
        });
    }

    /**
     * Changes only visibility, and historyListBean is left as it is.
     */
    public void colseRecord() {
        record.setVisibility(View.GONE);
    }

    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Runs for 10000 ms with a tick every 1000 ms; each tick shows the whole seconds left, so
        // 7400 ms becomes "7".
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                time.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the bar is hidden whether or not it was ever shown.
                colseRecord();
            }
        }.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the countdown and removes the bar; showing the fragment again does not
        // restart it, since startTimer is called only from initListener.
        if (hidden) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            colseRecord();
        }
    }

}
