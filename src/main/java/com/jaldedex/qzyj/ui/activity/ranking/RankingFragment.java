/*
 * Shows a three-column grid of rankings. loadData builds the FilterAdapter and asks the presenter
 * for ranking data. The presenter answers through animeRankings, which fills the grid on the UI
 * thread. Tapping a card opens VideoSelectActivity with the card title. filterAdapter is created
 * in loadData and used in initListener, so loadData must have run first; otherwise
 * setOnItemClickListener throws a NullPointerException.
 */
package com.jaldedex.qzyj.ui.activity.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.SelectListBean;
import com.jaldedex.qzyj.ui.activity.home.VideoSelectActivity;
import com.jaldedex.qzyj.ui.adapter.fliter.FilterAdapter;
import com.jaldedex.qzyj.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜
 */
public class RankingFragment extends BaseFragment {
    /**
     * Set in initView; loadData and animeRankings both use it.
     */
    private RecyclerView recyclerView;
    private FilterAdapter filterAdapter;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking, container, false);
    }

    @Override
    public void initView(View rootView) {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void loadData() {
        filterAdapter = new FilterAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(filterAdapter);
        // Asks for one fixed batch of rankings. Nothing in this class asks for more, so the grid
        // shows only this response.
        presenter.animeRankings("1", 1, 30, "");
    }

    @Override
    public void initListener() {
        filterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, SelectListBean.SelectBean bean) {
                //视频选集页
                Map<String, String> map = new HashMap<>();
                // Only the title goes to the next page, and the id is fixed at "0", so the next
                // page has just the name to work from.
                map.put("name", bean.getTitle());
                map.put("id", "0");
                goActivity(VideoSelectActivity.class, map);
            }

            @Override
            public void addAdsView(RelativeLayout adsView, int pos) {
            }
        });
    }

    @Override
    public void animeRankings(SelectListBean selectListBean) {
        // The presenter callback may arrive off the main thread, and RecyclerView must be changed
        // on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setList replaces the adapter's list, with null becoming an empty list, so each
                // response replaces the grid instead of adding to it.
                filterAdapter.setList(selectListBean.getData().getList());
                filterAdapter.notifyDataSetChanged();
            }
        });
    }
}
