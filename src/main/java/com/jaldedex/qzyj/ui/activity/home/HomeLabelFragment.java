/*
 * Shows one home category: a looping banner, a vertical top list, a horizontal rank list and a
 * vertical bottom list, all filled from one videoHome response. setLabel stores the category title
 * and id from the parent. The request is sent from setLabel if presenter is already set, otherwise
 * from initListener, and again on pull-to-refresh. videoHome rebuilds the banner pages with
 * wrap-around copies, restarts the auto-advance handler and hands the two lists to their adapters.
 * Scrolling the page shows the back-to-top button and asks the adapters for native ads at set
 * depths, while touches on the rank list switch parent paging off through labelScrollListener.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoHomeListBean;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.ui.activity.dongman.BannerFragment;
import com.jaldedex.qzyj.ui.adapter.dongman.ComicLabelViewPagerAdapter;
import com.jaldedex.qzyj.ui.adapter.home.HomeBottomAdapter;
import com.jaldedex.qzyj.ui.adapter.home.HomeRankAdapter;
import com.jaldedex.qzyj.ui.adapter.home.HomeTopAdapter;
import com.jaldedex.qzyj.ui.base.BaseFragment;
import com.jaldedex.qzyj.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLabelFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private String title;
    private String homeId;
    private RecyclerView hotRecyclerView;
    private RecyclerView rankRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HomeTopAdapter homeTopAdapter;
    private HomeRankAdapter homeRankAdapter;
    private RecyclerView recyclerView;
    private HomeBottomAdapter homeBottomAdapter;
    private ViewPager2 banner;
    private ComicLabelViewPagerAdapter bannerViewPagerAdapter;
    private LinearLayout top;
    private NestedScrollView scrollView;
    /**
     * One flag per ad slot: ads1 and ads2 cover top items 0 and 1, and ads3 and ads4 cover bottom
     * items 0 and 1. Each flag is set when its slot is requested and cleared on refresh and when
     * new data arrives.
     */
    private boolean ads1;
    private boolean ads2;
    private boolean ads3;
    private boolean ads4;
    private LinearLayout rank;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;

    @Override
    protected View initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_label, container, false);
    }

    @Override
    public void initView(View view) {
        hotRecyclerView = findViewById(R.id.hotRecyclerView);
        rankRecyclerView = findViewById(R.id.rankRecyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        banner = findViewById(R.id.banner);
        top = findViewById(R.id.top);
        scrollView = findViewById(R.id.scrollView);
        rank = findViewById(R.id.rank);
        refreshLayout = findViewById(R.id.refreshLayout);
        classicsHeader = findViewById(R.id.classicsHeader);
    }

    @Override
    public void loadData() {
        // A separate LinearLayoutManager is created for each list because a RecyclerView layout
        // manager cannot be attached to two lists; the field ends up holding only the last one.
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        homeTopAdapter = new HomeTopAdapter(mContext);
        hotRecyclerView.setLayoutManager(linearLayoutManager);
        hotRecyclerView.setAdapter(homeTopAdapter);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        homeRankAdapter = new HomeRankAdapter(mContext);
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        rankRecyclerView.setAdapter(homeRankAdapter);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        homeBottomAdapter = new HomeBottomAdapter(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(homeBottomAdapter);
        // The banners list passed here is the one videoHome clears and refills before calling
        // notifyDataSetChanged.
        bannerViewPagerAdapter = new ComicLabelViewPagerAdapter(getChildFragmentManager(), getActivity().getLifecycle(), banners);
        banner.setAdapter(bannerViewPagerAdapter);
        banner.setSaveEnabled(false);
        // Both this touch listener and the scroll listener added in initListener drive
        // labelScrollListener, so the parent pager stops swiping while the rank list is being
        // handled.
        rankRecyclerView.setOnTouchListener(this);
        rank.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        homeTopAdapter.setOnItemClickListener(new HomeTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, int childPosition, String item) {
                // Item clicks in all three lists open VideoSelectActivity with the clicked name
                // and this category's homeId.
                Map<String, String> map = new HashMap<>();
                map.put("name", item);
                map.put("id", homeId);
                goActivity(VideoSelectActivity.class, map);
            }

            @Override
            public void addAdsView(RelativeLayout adsView, int position) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Spaces out top-list ad requests by 2000 ms per position: item 0 asks
                            // at once and item 1 asks after 2000 ms.
                            Thread.sleep(position * 2000);
                            ((MainActivity) mContext).showNativeAds(adsView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onTitleClick(View view, int position) {

            }

            @Override
            public void onMoreClick(View view, int position) {
                ((MainActivity) mContext).goGame();
            }
        });
        homeBottomAdapter.setOnItemClickListener(new HomeBottomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, int childPosition, String item) {
                Map<String, String> map = new HashMap<>();
                map.put("name", item);
                map.put("id", homeId);
                goActivity(VideoSelectActivity.class, map);
            }

            @Override
            public void addAdsView(RelativeLayout adsView, int position) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Bottom ads wait 4000 ms longer than top ads, so bottom item 0 asks
                            // after 4000 ms and item 1 asks after 6000 ms.
                            Thread.sleep(position * 2000 + 4000);
                            ((MainActivity) mContext).showNativeAds(adsView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onMoreClick(View view, int position) {
                ((MainActivity) mContext).goGame();
            }
        });
        homeRankAdapter.setOnItemClickListener(new HomeRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String item) {
                Map<String, String> map = new HashMap<>();
                map.put("name", item);
                map.put("id", homeId);
                goActivity(VideoSelectActivity.class, map);
            }
        });
        rankRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Parent paging stays off while the rank list is dragged or settling, and comes
                // back only once the list is idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    labelScrollListener.scroll(false);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    labelScrollListener.scroll(false);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    labelScrollListener.scroll(true);
                }
            }
        });
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button shows only while the page is scrolled 1000 pixels or
                // more.
                if (scrollY >= 1000) {
                    top.setVisibility(View.VISIBLE);
                } else {
                    top.setVisibility(View.GONE);
                }
                // Thresholds are checked from deepest to shallowest, so one scroll event requests
                // at most one ad. A jump straight to 4000 requests bottom item 0 now, then top
                // item 1 and top item 0 on the next two events. The size checks skip a slot when
                // its list has too few items. Because scrollY is never negative, the last branch
                // needs only a non-empty top list.
                if (scrollY >= 5000 && !ads4 && homeBottomAdapter.list.size() > 1) {
                    ads4 = true;
                    homeBottomAdapter.setAdsShow(1);
                } else if (scrollY >= 3500 && !ads3 && homeBottomAdapter.list.size() > 0) {
                    ads3 = true;
                    homeBottomAdapter.setAdsShow(0);
                } else if (scrollY >= 1500 && !ads2 && homeTopAdapter.list.size() > 1) {
                    ads2 = true;
                    homeTopAdapter.setAdsShow(1);
                } else if (scrollY >= 0 && !ads1 && homeTopAdapter.list.size() > 0) {
                    ads1 = true;
                    homeTopAdapter.setAdsShow(0);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh refetches only when a title has been set, and the spinner is closed
                // right away in either case rather than when the data arrives.
                if (!StringUtils.isEmpty(title)) {
                    ads1 = false;
                    ads2 = false;
                    ads3 = false;
                    ads4 = false;
                    Log.e("huadong", "22222222222222222222222222");
                    presenter.videoHome(title);
                }
                refreshLayout.finishRefresh();
            }
        });
        classicsHeader.setEnableLastTime(false);
        // Covers the case where setLabel ran before presenter existed; if setLabel runs later, it
        // sends the request itself.
        if (!StringUtils.isEmpty(title)) {
            Log.e("huadong", "111111111111111111111");
            presenter.videoHome(title);
        }
    }

    /**
     * Must be set by the parent before the rank list is touched or scrolled, because the handlers
     * call it directly.
     */
    LabelScrollListener labelScrollListener;

    interface LabelScrollListener {
        void scroll(boolean scrollable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rank) {
            goActivity(RankingActivity.class);
        }
    }

    private List<Fragment> banners = new ArrayList<>();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch turns parent paging off first, and UP or CANCEL turns it back on. Returning
        // true for DOWN consumes that event, so the rank list's own onTouchEvent does not receive
        // it. Later events return false and do reach it.
        labelScrollListener.scroll(false);
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            labelScrollListener.scroll(true);
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void videoHome(VideoHomeListBean bean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ads1 = false;
                ads2 = false;
                ads3 = false;
                ads4 = false;
                // The page list is rebuilt from scratch on each load, so repeated loads do not
                // pile up old pages.
                banners.clear();
                for (int i = 0; i < bean.getData().getCarousel().size(); i++) {
                    BannerFragment bannerFragment = new BannerFragment();
                    bannerFragment.setData(bean.getData().getCarousel().get(i), homeId);
                    banners.add(bannerFragment);
                }
                // With n > 1 pages, the list becomes [copy of last, 0 .. n-1, copy of first], of
                // size n + 2; for n = 3 that is [2, 0, 1, 2, 0]. A single page gets no copies and
                // does not loop.
                if (bean.getData().getCarousel().size() > 1) {
                    BannerFragment firstBannerCopy = new BannerFragment();
                    firstBannerCopy.setData(bean.getData().getCarousel().get(0), homeId);
                    banners.add(banners.size(), firstBannerCopy);
                    BannerFragment lastBannerCopy = new BannerFragment();
                    lastBannerCopy.setData(bean.getData().getCarousel().get(bean.getData().getCarousel().size() - 1), homeId);
                    banners.add(0, lastBannerCopy);
                }
                bannerViewPagerAdapter.notifyDataSetChanged();
                // The previous callback is removed before a new one is added, so each load leaves
                // exactly one callback on the banner.
                if (pageChangeCallback != null) {
                    banner.unregisterOnPageChangeCallback(pageChangeCallback);
                }
                banner.registerOnPageChangeCallback(pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Each selection cancels the pending advance and starts a fresh 5000 ms
                        // wait, so a manual swipe restarts the timer.
                        pager = position;
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, bannerTime);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        // Once scrolling stops on a copy, the banner jumps without animation to
                        // the matching real page: with n = 3, index 0 goes to 3 and index 4 goes
                        // to 1.
                        if (state == ViewPager2.SCROLL_STATE_IDLE) {
                            if (pager == 0) {
                                banner.setCurrentItem(banners.size() - 2, false);
                            }
                            if (pager == banners.size() - 1) {
                                banner.setCurrentItem(1, false);
                            }
                        }
                    }
                });
                // Starts on index 1, the first real page, so the copy of the last page sits to its
                // left.
                if (banners.size() > 1) {
                    banner.setCurrentItem(1, false);
                }
                // Schedules the first automatic advance for bannerTime after the data is shown.
                handler.sendEmptyMessageDelayed(1, bannerTime);
                homeTopAdapter.setList(bean.getData().getListTop());
                homeTopAdapter.notifyDataSetChanged();
                homeBottomAdapter.setList(bean.getData().getListBottom());
                homeBottomAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Delay between automatic banner advances, in milliseconds.
     */
    private final int bannerTime = 1000 * 5;
    /**
     * Index of the banner page last selected; the handler advances from this value.
     */
    private int pager;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Moves one page forward with animation and reschedules itself, so the banner
                // keeps advancing every bannerTime until message 1 is removed.
                banner.setCurrentItem(pager + 1);
                handler.sendEmptyMessageDelayed(1, bannerTime);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending message ends the self-rescheduling loop, so the handler no longer
        // moves the banner after the view is destroyed.
        handler.removeMessages(1);
    }

    /**
     * Called by the parent when this page is selected. The title is used for requests and the id
     * is passed with clicks and banner data; the fetch happens here at once when presenter is
     * already available.
     */
    public void setLabel(String title, String id) {
        this.title = title;
        this.homeId = id;
        if (presenter != null) {
            Log.e("huadong", "3333333333333333333333333333");
            presenter.videoHome(title);
        }
    }

    public void setLabelScrollListener(LabelScrollListener labelScrollListener) {
        this.labelScrollListener = labelScrollListener;
    }
}
