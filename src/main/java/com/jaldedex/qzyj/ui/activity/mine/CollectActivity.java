/*
 * Shows the user's favorites and viewing history as two tabs that share one CollectAdapter and
 * list, next to a second adapter bound to a two-column grid. The type field holds the current tab
 * as "0" for favorites or "1" for history; it picks which presenter list call runs on first load,
 * refresh and load-more, and the list callbacks drop any result meant for the other tab. pageNo
 * and pageSize drive paging: page 1 replaces the adapter list and later pages are appended.
 * Favorites can be multi-selected in edit mode and deleted in one request, after which page 1
 * reloads; history can be cleared after a confirmation.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.adapter.mine.CollectAdapter;
import com.jaldedex.qzyj.ui.adapter.mine.RecommendAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CollectActivity extends BaseActivity implements View.OnClickListener{

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private RecyclerView recommendRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private LinearLayout menu_ll;
    private TextView all;
    private TextView delete;
    private CollectAdapter collectAdapter;
    private RecommendAdapter recommendAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Page index starts at 1; every tab switch and refresh resets it to 1, and load-more
     * increments it.
     */
    private int pageNo = 1;
    /**
     * Rows per request; a history page of exactly this size gets two ad placeholders inserted.
     */
    private int pageSize = 12;
    /**
     * Current tab as a string, "0" for favorites and "1" for history, set first from the intent
     * and then from the selected tab position.
     */
    private String type;
    private ImageView edit;
    /**
     * True while favorites are in multi-select mode; item taps then stop opening the player.
     */
    private boolean isEdit;
    private ImageView clear;
    private RelativeLayout adsView;

    @Override
    public int setLayout() {
        return R.layout.activity_collect;
    }

    @Override
    public void initVar() {
        type = getIntent().getStringExtra("type");
        type = StringUtils.cleanEmpty(type);
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recommendRecyclerView = findViewById(R.id.recommendRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        classicsHeader = findViewById(R.id.classicsHeader);
        menu_ll = findViewById(R.id.menu_ll);
        all = findViewById(R.id.all);
        delete = findViewById(R.id.delete);
        edit = findViewById(R.id.edit);
        clear = findViewById(R.id.clear);
        adsView = findViewById(R.id.adsView);
    }

    @Override
    public void initAttr() {

        tabLayout.addTab(tabLayout.newTab().setText("收藏"));
        tabLayout.addTab(tabLayout.newTab().setText("历史"));
        collectAdapter = new CollectAdapter(this);
        linearLayoutManager =new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(collectAdapter);

        recommendAdapter = new RecommendAdapter(this);
        gridLayoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        recommendRecyclerView.setLayoutManager(gridLayoutManager);
        recommendRecyclerView.setAdapter(recommendAdapter);

        // Only "1" opens on the history tab; any other value opens favorites.
        if(type.equals("1")){
            tabLayout.getTabAt(1).select();
        }else {
            tabLayout.getTabAt(0).select();
        }
        all.setOnClickListener(this);
        delete.setOnClickListener(this);
        edit.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    @Override
    public void initAction() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                type = position+"";
                // The shared adapter is emptied before the new tab's request so rows from the
                // previous tab are not shown while it loads.
                collectAdapter.list.clear();
                collectAdapter.notifyDataSetChanged();
                if(position==0){
                    edit.setVisibility(View.VISIBLE);
                    clear.setVisibility(View.GONE);
                    pageNo = 1;
                    presenter.favoriteList(pageNo,pageSize);
                }else {
                    edit.setVisibility(View.GONE);
                    clear.setVisibility(View.VISIBLE);
                    // Edit mode is only offered on favorites, since the edit button is hidden
                    // here, so switching to history ends selection mode and hides the delete menu.
                    if(isEdit){
                        isEdit = false;
                        menu_ll.setVisibility(View.GONE);
                        collectAdapter.setEdit(false);
                    }
                    pageNo = 1;
                    presenter.historicalRecords(pageNo,pageSize);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        collectAdapter.setOnItemClickListener(new CollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,HistoryListBean.HistoryBean historyBean) {
                // In edit mode item taps do not open the player.
                if(isEdit){
                    return;
                }
                // The item's source URL, title, id and index are passed to
                // VideoPlayDetailsActivity under these keys.
                Map map = new HashMap<>();
                map.put("detail_link", historyBean.getSourceUrl());
                map.put("sourceTitle", historyBean.getSourceTitle());
                map.put("id", historyBean.getSourceId());
                map.put("sourceIndex", historyBean.getSourceIndex());
                goActivity(VideoPlayDetailsActivity.class, map);
            }

            @Override
            public void onItemClickSelect(View view, int position) {
                collectAdapter.toggleSelection(position);
            }

            @Override
            public void isAllSelect(boolean isAllSelect) {
                if(isAllSelect){
                    all.setText("全不选");
                }else {
                    all.setText("全选");
                }
            }

            @Override
            public void addAdsView(RelativeLayout adsView,int position) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each ad load waits (position % 14) × 300 ms on its own thread,
                            // staggering the requests: positions 6 and 13 wait 1800 and 3900 ms,
                            // and position 20 wraps back to 1800 ms.
                            Thread.sleep((position%14)*300);
                            showBannerAds(adsView);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always reloads page 1 of the current tab; finishRefresh is called
                // right after the request is issued, not when the data arrives.
                pageNo = 1;
                if(type.equals("0")){
                    presenter.favoriteList(pageNo,pageSize);
                }else {
                    presenter.historicalRecords(pageNo,pageSize);
                }
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo advances before the request, so the callback sees the new page and
                // appends instead of replacing; finishLoadMore is likewise called without waiting
                // for the data.
                pageNo++;
                if(type.equals("0")){
                    presenter.favoriteList(pageNo,pageSize);
                }else {
                    presenter.historicalRecords(pageNo,pageSize);
                }
                refreshLayout.finishLoadMore();
            }
        });
        classicsHeader.setEnableLastTime(false);
        // Initial load fetches favorites only when type is exactly "0"; any other value loads
        // history.
        if(type.equals("0")){
            edit.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
            presenter.favoriteList(pageNo,pageSize);
        }else {
            edit.setVisibility(View.GONE);
            clear.setVisibility(View.VISIBLE);
            if(isEdit){
                isEdit = false;
                menu_ll.setVisibility(View.GONE);
                collectAdapter.setEdit(false);
            }
            presenter.historicalRecords(pageNo,pageSize);
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.all){
            // Flips the selection of every item based on the adapter's current allSelected flag.
            collectAdapter.setAllSelected(!collectAdapter.allSelected);
        }else if(v.getId()==R.id.delete){
            showDeleteDialog();
        }else if(v.getId()==R.id.edit){
            if(isEdit){
                isEdit = false;
                menu_ll.setVisibility(View.GONE);
                collectAdapter.setEdit(false);
            }else {
                isEdit = true;
                menu_ll.setVisibility(View.VISIBLE);
                collectAdapter.setEdit(true);
            }
        }else if(v.getId()==R.id.clear){
            TipDialog tipDialog = new TipDialog(CollectActivity.this,"提示","您即将清空您的历史记录，是否继续？","继续","取消");
            tipDialog.setTipListener(new TipDialog.TipListener() {
                @Override
                public void sure() {
                    presenter.clearHistoricalData();
                }

                @Override
                public void close() {

                }
            });
            tipDialog.show();
        }
    }

    @Override
    public void historicalRecords(HistoryListBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // A history page that arrives after the user switched to favorites is discarded.
                if(type.equals("0")){
                    return;
                }
                // Marks the end once the pages so far cover the total: with a total of 30, page 2
                // gives 24 < 30 and keeps loading, while page 3 gives 36 ≥ 30 and stops.
                if(bean.getData().getTotal()<=pageNo*pageSize){
                    classicsHeader.setNoMoreData(true);
                }
                // Captured before any rows are added, so a later page knows where its inserted
                // range starts.
                int firstPosition = collectAdapter.list.size();
                if(bean.getData().getList()==null){
                    return;
                }
                // On a full page, null entries reserve two ad slots
                if(bean.getData().getList().size()==pageSize){
                    // The insert at 6 happens first and the insert at 13 goes into the already
                    // grown list, so a 12-row page becomes 14 rows with placeholders at indexes 6
                    // and 13.
                    bean.getData().getList().add(6,null);
                    bean.getData().getList().add(13,null);
                }
                collectAdapter.setType(type);
                // Page 1 replaces the list; later pages append and notify only the new range, so
                // 14 rows present plus 14 added notifies an insert of 14 items at position 14.
                if(pageNo==1){
                    collectAdapter.setList(bean.getData().getList());
                    collectAdapter.notifyDataSetChanged();
                }else {
                    collectAdapter.addList(bean.getData().getList());
                    collectAdapter.notifyItemRangeInserted(firstPosition,collectAdapter.list.size()-firstPosition);
                }
            }
        });
    }

    @Override
    public void clearHistoricalData(ResultBean bean) {
        super.clearHistoricalData(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes null to setList to drop all rows once the clear result arrives; the super
                // call runs first.
                collectAdapter.setList(null);
                collectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void favoriteList(HistoryListBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // Ignores a favorites page that arrives after switching to history; unlike history
                // pages, favorites pages get no ad placeholders and never set the no-more-data
                // flag.
                if(type.equals("1")){
                    return;
                }
                int firstPosition = collectAdapter.list.size();
                collectAdapter.setType(type);
                if(pageNo==1){
                    collectAdapter.setList(bean.getData().getList());
                    collectAdapter.notifyDataSetChanged();
                }else {
                    collectAdapter.addList(bean.getData().getList());
                    collectAdapter.notifyItemRangeInserted(firstPosition,collectAdapter.list.size()-firstPosition);
                }
            }
        });
    }

    private void showDeleteDialog(){
        TipDialog dialog = new TipDialog(CollectActivity.this,"提示","即将删除所选收藏，是否继续？");
        dialog.setTipListener(new TipDialog.TipListener() {
            @Override
            public void sure() {
                Delete();
            }

            @Override
            public void close() {

            }
        });
        dialog.show();
    }
    private void Delete(){
        // Builds one string of the selected items' source URLs joined by "---": selecting A and C
        // gives "A---C", and with nothing selected an empty string is sent.
        String sourceUrl = "";
        for(int i=0;i<collectAdapter.list.size();i++){
            HistoryListBean.HistoryBean historyBean = (HistoryListBean.HistoryBean) collectAdapter.list.get(i);
            // Ad placeholder rows are null and carry no selection.
            if(historyBean != null && historyBean.isSelect()){
                if(StringUtils.isEmpty(sourceUrl)){
                    sourceUrl = historyBean.getSourceUrl();
                }else {
                    sourceUrl = sourceUrl+"---"+historyBean.getSourceUrl();
                }
            }
        }
        Log.e("删除的String:",sourceUrl);
        presenter.deleteFavorites(sourceUrl);
    }

    @Override
    public void deleteFavorites(ResultBean bean) {
        // Any reply to the delete reloads favorites from page 1, whatever the result says; edit
        // mode stays on.
        pageNo = 1;
        presenter.favoriteList(pageNo,pageSize);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
