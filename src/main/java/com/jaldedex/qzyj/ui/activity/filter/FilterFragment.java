/*
 * Shows a filter screen where four horizontal label rows pick a page, class, address and year, and
 * a three-column grid lists paged results with a full-width slot after each page. Tapping a page
 * label asks the presenter for that page's label set. filterCriteria then fills the rows, takes
 * each row's first entry as the current choice and requests the first results page. The other
 * label taps, pull-to-refresh and load-more reuse the shared fields pagez, classz, address, year
 * and pageNo when calling pageFilteringResources, whose results replace or extend the grid.
 * loadData must run before initListener, because the listeners attach to adapters that loadData
 * creates.
 */
package com.jaldedex.qzyj.ui.activity.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.SelectLabelListBean;
import com.jaldedex.qzyj.bean.SelectListBean;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.ui.activity.home.VideoSelectActivity;
import com.jaldedex.qzyj.ui.adapter.fliter.FilterAdapter;
import com.jaldedex.qzyj.ui.adapter.fliter.FilterLabelAdapter;
import com.jaldedex.qzyj.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the click listener itself, so retract and top share one onClick that dispatches on
 * the view id.
 */
public class FilterFragment extends BaseFragment implements View.OnClickListener {
    private ImageView retract;
    /**
     * Flipped by each tap on retract; it starts false, so the first tap collapses the label area.
     */
    private boolean isRetract;
    private LinearLayout label_ll;


    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView4;
    private RecyclerView recyclerView5;
    private RecyclerView recyclerView;
    private FilterLabelAdapter labelAdapter1;
    private FilterLabelAdapter labelAdapter2;
    private FilterLabelAdapter labelAdapter4;
    private FilterLabelAdapter labelAdapter5;
    private FilterAdapter filterAdapter;

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;

    /**
     * 1-based page index shared by every results request. It is reset to 1 on any label change or
     * refresh and incremented on load-more, and pageFilteringResources reads it to choose between
     * replacing and appending.
     */
    private int pageNo = 1;
    /**
     * Together with the trailing null added per page, 12 gives 13 entries per page, which is what
     * the span lookup's modulo 13 relies on.
     */
    private int pageSize = 12;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;


    /**
     * Id of the selected page entry; every grid item click sends it, not the item's own id.
     */
    private String homeId;
    /**
     * Current filter values passed to every results request. pagez is the selected page entry's
     * title; the other three come from the class, address and year rows and are empty strings when
     * a row has no entries.
     */
    private String pagez;
    private String classz;
    private String address;
    private String year;
    private NestedScrollView scrollView;
    private LinearLayout top;
    private RelativeLayout adsView;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void initView(View view) {
        retract = findViewById(R.id.retract);
        top = findViewById(R.id.top);
        scrollView = findViewById(R.id.scrollView);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView4 = findViewById(R.id.recyclerView4);
        recyclerView5 = findViewById(R.id.recyclerView5);
        recyclerView = findViewById(R.id.recyclerView);
        label_ll = findViewById(R.id.label_ll);
        refreshLayout = findViewById(R.id.refreshLayout);
        classicsHeader = findViewById(R.id.classicsHeader);
        adsView = findViewById(R.id.adsView);
    }

    /**
     * The banner step casts mContext to MainActivity, so this fragment must be hosted by that
     * activity or the cast throws ClassCastException.
     */
    @Override
    public void loadData() {
        labelAdapter1 = new FilterLabelAdapter(mContext);
        labelAdapter1.setType(0);
        // Each RecyclerView needs its own layout manager, so a new one is made per row and the
        // field ends up holding only the last.
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(linearLayoutManager);
        recyclerView1.setAdapter(labelAdapter1);

        labelAdapter2 = new FilterLabelAdapter(mContext);
        labelAdapter2.setType(1);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(linearLayoutManager);
        recyclerView2.setAdapter(labelAdapter2);

        labelAdapter4 = new FilterLabelAdapter(mContext);
        labelAdapter4.setType(3);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView4.setLayoutManager(linearLayoutManager);
        recyclerView4.setAdapter(labelAdapter4);

        labelAdapter5 = new FilterLabelAdapter(mContext);
        labelAdapter5.setType(4);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView5.setLayoutManager(linearLayoutManager);
        recyclerView5.setAdapter(labelAdapter5);

        gridLayoutManager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
        filterAdapter = new FilterAdapter(mContext);
        // Every 13th item (the slot appended after each page) spans the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: positions 12, 25 and 38 give 13, 26 and 39, so they take all 3 spans;
                // every other position takes one column.
                if ((position + 1) % 13 == 0)
                    return 3;
                else
                    return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(filterAdapter);

        ((MainActivity) mContext).showBannerAds(adsView);
    }

    @Override
    public void initListener() {
        retract.setOnClickListener(this);
        top.setOnClickListener(this);

        labelAdapter1.setOnItemClickListener(new FilterLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String label) {
                // Resetting pageNo makes the results request at the end of filterCriteria load
                // page 1 and replace the grid.
                pageNo = 1;
                // Reloads the whole label set for the tapped page entry; pos is passed through so
                // filterCriteria can pick that entry out of the returned page list.
                presenter.filterCriteria2("动漫", label, pos);
            }
        });

        labelAdapter2.setOnItemClickListener(new FilterLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String label) {
                pageNo = 1;
                // Only this row's value changes; the other filters keep their current values.
                classz = label;
                presenter.pageFilteringResources(pageNo, pageSize, pagez, classz, address, year);
            }
        });

        labelAdapter4.setOnItemClickListener(new FilterLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String label) {
                pageNo = 1;
                address = label;
                presenter.pageFilteringResources(pageNo, pageSize, pagez, classz, address, year);
            }
        });

        labelAdapter5.setOnItemClickListener(new FilterLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, String label) {
                pageNo = 1;
                year = label;
                presenter.pageFilteringResources(pageNo, pageSize, pagez, classz, address, year);
            }
        });

        filterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, SelectListBean.SelectBean bean) {
                // Opens VideoSelectActivity with the item's title as name and the selected page's
                // homeId as id.
                Map<String, String> map = new HashMap<>();
                map.put("name", bean.getTitle());
                map.put("id", homeId);
                goActivity(VideoSelectActivity.class, map);
            }

            @Override
            public void addAdsView(RelativeLayout adsView, int pos) {
                // Waits two seconds on a new thread, then asks the host activity to show a banner
                // in the container given for this slot.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            ((MainActivity) mContext).showBannerAds(adsView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

            }
        });

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button appears once the scroll view is at least 1000 px down and
                // hides above that.
                if (scrollY >= 1000)
                    top.setVisibility(View.VISIBLE);
                else
                    top.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                presenter.pageFilteringResources(pageNo, pageSize, pagez, classz, address, year);
                // The indicator is closed right after the request is issued, not when its result
                // arrives; load-more below does the same.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances before the request, so the response handler sees a pageNo above 1 and
                // appends.
                pageNo++;
                presenter.pageFilteringResources(pageNo, pageSize, pagez, classz, address, year);
                refreshLayout.finishLoadMore();
            }
        });

        classicsHeader.setEnableLastTime(false);

        // Initial request, using the same string as both category and label with index 0, so the
        // first page entry becomes the selection.
        presenter.filterCriteria2("动漫", "动漫", 0);
    }

    /**
     * Fills the four label rows from the returned label set and starts the first results request
     * for it. The work is posted with runOnUiThread because it touches views.
     */
    @Override
    public void filterCriteria(SelectLabelListBean bean, int pos) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                labelAdapter1.setList(bean.getData().getPageList());
                labelAdapter1.notifyDataSetChanged();

                // pos must be a valid index into the page list, or get throws
                // IndexOutOfBoundsException.
                homeId = bean.getData().getPageList().get(pos).getId();
                pagez = bean.getData().getPageList().get(pos).getTitle();

                // A row with zero or one entry offers no choice, so it is hidden. When it is
                // shown, setPos(0) marks the first entry as chosen, matching the value taken
                // below.
                if (bean.getData().getClassList().size() > 1) {
                    recyclerView2.setVisibility(View.VISIBLE);
                    labelAdapter2.setList(bean.getData().getClassList());
                    labelAdapter2.setPos(0);
                    labelAdapter2.notifyDataSetChanged();
                } else {
                    recyclerView2.setVisibility(View.GONE);
                }

                if (bean.getData().getAddList().size() > 1) {
                    recyclerView4.setVisibility(View.VISIBLE);
                    labelAdapter4.setList(bean.getData().getAddList());
                    labelAdapter4.setPos(0);
                    labelAdapter4.notifyDataSetChanged();
                } else {
                    recyclerView4.setVisibility(View.GONE);
                }

                if (bean.getData().getYearList().size() > 1) {
                    recyclerView5.setVisibility(View.VISIBLE);
                    labelAdapter5.setList(bean.getData().getYearList());
                    labelAdapter5.setPos(0);
                    labelAdapter5.notifyDataSetChanged();
                } else {
                    recyclerView5.setVisibility(View.GONE);
                }

                // A hidden single-entry row still supplies its entry as the filter value; only an
                // empty list yields an empty string.
                classz = bean.getData().getClassList().isEmpty() ? "" : bean.getData().getClassList().get(0).getClassTitle();
                address = bean.getData().getAddList().isEmpty() ? "" : bean.getData().getAddList().get(0).getAddress();
                year = bean.getData().getYearList().isEmpty() ? "" : bean.getData().getYearList().get(0).getYear();
                presenter.pageFilteringResources(pageNo, pageSize, pagez, classz, address, year);
            }
        });
    }

    /**
     * Puts a results page into the grid on the UI thread, replacing the list for page 1 and
     * appending for later pages.
     */
    @Override
    public void pageFilteringResources(SelectListBean bean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Size before this page is added, used as the insertion start. Example: after page
                // 1 the list holds 13 entries, so page 2 inserts 13 items starting at 13.
                int pos = filterAdapter.list.size();
                // A null list clears the grid and adds no trailing slot.
                if (bean.getData().getList() == null) {
                    filterAdapter.setList(null);
                    filterAdapter.notifyDataSetChanged();
                    return;
                }
                // Trailing null entry is the full-width slot after each page
                bean.getData().getList().add(null);
                if (pageNo == 1) {
                    filterAdapter.setList(bean.getData().getList());
                    filterAdapter.notifyDataSetChanged();
                } else {
                    filterAdapter.addList(bean.getData().getList());
                    filterAdapter.notifyItemRangeInserted(pos, filterAdapter.list.size() - pos);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retract) {
            setRetract();
        } else if (view.getId() == R.id.top) {
            top();
        }
    }

    /**
     * Each tap alternates between showing the labels with the arrow at 180 degrees and hiding them
     * with the arrow at 0.
     */
    private void setRetract() {
        if (isRetract) {
            retract.setRotation(180);
            label_ll.setVisibility(View.VISIBLE);
        } else {
            retract.setRotation(0);
            label_ll.setVisibility(View.GONE);
        }
        isRetract = !isRetract;
    }

    private void top() {
        // Animates back to the top; the scroll listener then hides the top button once scrollY
        // drops below 1000.
        scrollView.smoothScrollTo(0, 0);
    }
}
