/*
 * Builds a two-tab ranking screen where switching tabs shows either the rank_ll or the filter_ll
 * container, so one of them is visible at a time. initView must run before initAttr, because
 * initAttr uses every view it looks up. initAttr gives seven RecyclerViews their adapters: five
 * horizontal label rows, a three-column filter grid and a vertical ranking list. initAction
 * depends on those adapters already existing. It fills all seven with one list of 23 identical
 * strings, refreshes them and then registers item-click listeners on the five label adapters.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.adapter.fliter.FilterAdapter;
import com.jaldedex.qzyj.ui.adapter.home.RankingAdapter;
import com.jaldedex.qzyj.ui.adapter.home.RankingLabelAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面
 */
public class RankingActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    /**
     * recyclerView1 to recyclerView5 are horizontal label rows, recyclerView is the filter grid,
     * and rankRecyclerView is the vertical ranking list; the numbering does not match the order
     * they are set up in.
     */
    private RecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4, recyclerView, recyclerView5;
    private RecyclerView rankRecyclerView;
    private RankingLabelAdapter rankingLabelAdapter1, rankingLabelAdapter2, rankingLabelAdapter3, rankingLabelAdapter4, rankingLabelAdapter5;
    private FilterAdapter filterAdapter;
    private RankingAdapter rankingAdapter;
    /**
     * Each list gets its own LayoutManager, because one LayoutManager can be attached to only one
     * RecyclerView at a time. After initAttr this field holds only the last one created, the
     * vertical manager for rankRecyclerView.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout rank_ll, filter_ll;

    @Override
    public int setLayout() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);
        recyclerView4 = findViewById(R.id.recyclerView4);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView5 = findViewById(R.id.recyclerView5);
        rankRecyclerView = findViewById(R.id.rankRecyclerView);
        rank_ll = findViewById(R.id.rank_ll);
        filter_ll = findViewById(R.id.filter_ll);
    }

    @Override
    public void initAttr() {
        // The order the tabs are added sets their positions: "榜单" is position 0 and "筛选" is
        // position 1, as checked in onTabSelected.
        tabLayout.addTab(tabLayout.newTab().setText("榜单"));
        tabLayout.addTab(tabLayout.newTab().setText("筛选"));

        rankingLabelAdapter1 = new RankingLabelAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(linearLayoutManager);
        recyclerView1.setAdapter(rankingLabelAdapter1);

        rankingLabelAdapter2 = new RankingLabelAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(linearLayoutManager);
        recyclerView2.setAdapter(rankingLabelAdapter2);

        rankingLabelAdapter3 = new RankingLabelAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView3.setLayoutManager(linearLayoutManager);
        recyclerView3.setAdapter(rankingLabelAdapter3);

        rankingLabelAdapter4 = new RankingLabelAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView4.setLayoutManager(linearLayoutManager);
        recyclerView4.setAdapter(rankingLabelAdapter4);

        //筛选
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // With a span count of 3, the 23 items from initAction fill 7 full rows plus a last row of
        // 2, for 8 rows.
        filterAdapter = new FilterAdapter(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(filterAdapter);

        rankingLabelAdapter5 = new RankingLabelAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView5.setLayoutManager(linearLayoutManager);
        recyclerView5.setAdapter(rankingLabelAdapter5);

        //排行榜
        rankingAdapter = new RankingAdapter(this);
        // The ranking list scrolls vertically, unlike the five label rows, which use HORIZONTAL
        // managers.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        rankRecyclerView.setAdapter(rankingAdapter);

        // The tabs are added before this listener, so the automatic selection of the first tab
        // never reaches it. The visibility of rank_ll and filter_ll before the first tab change
        // comes from the layout file.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows rank_ll and hides filter_ll; any other position does the
                // opposite. GONE also removes the hidden container from layout measurement.
                if (tab.getPosition() == 0) {
                    rank_ll.setVisibility(View.VISIBLE);
                    filter_ll.setVisibility(View.GONE);
                } else {
                    rank_ll.setVisibility(View.GONE);
                    filter_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initAction() {
        // The same list object is passed to all seven adapters, so every list shows the same 23
        // entries.
        List<Object> list = new ArrayList<>();
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        list.add("12345");
        // notifyDataSetChanged makes the RecyclerView ask for the item count again and rebind
        // every visible row after the adapter's data has been replaced.
        rankingLabelAdapter1.setList(list);
        rankingLabelAdapter1.notifyDataSetChanged();

        rankingLabelAdapter2.setList(list);
        rankingLabelAdapter2.notifyDataSetChanged();

        rankingLabelAdapter3.setList(list);
        rankingLabelAdapter3.notifyDataSetChanged();

        rankingLabelAdapter4.setList(list);
        rankingLabelAdapter4.notifyDataSetChanged();

        rankingLabelAdapter5.setList(list);
        rankingLabelAdapter5.notifyDataSetChanged();

        // The filter grid receives the same 23 strings as the label rows.
        filterAdapter.setList(list);
        filterAdapter.notifyDataSetChanged();

        //排行榜
        rankingAdapter.setList(list);
        rankingAdapter.notifyDataSetChanged();

        // position is the index of the tapped entry in the adapter's list; each label row has its
        // own listener, so a handler knows which row was tapped.
        rankingLabelAdapter1.setOnItemClickListener(new RankingLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

        rankingLabelAdapter2.setOnItemClickListener(new RankingLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

        rankingLabelAdapter3.setOnItemClickListener(new RankingLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

        rankingLabelAdapter4.setOnItemClickListener(new RankingLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

        rankingLabelAdapter5.setOnItemClickListener(new RankingLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // DialogDismiss is called each time the screen comes back to the foreground, after the
        // framework's own onResume work has run.
        DialogDismiss();
    }
}
