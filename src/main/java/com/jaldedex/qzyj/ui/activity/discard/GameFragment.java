/*
 * Builds a game home screen with three lists: two horizontal rows, each using its own
 * GameHistoryAdapter, and a vertical three-column grid using a GameAdapter. loadData creates the
 * adapters and layout managers and attaches them to recyclerView1 through recyclerView3.
 * initListener asks the presenter for the home list and the recently played list, and their
 * replies come back through gameHome and iveBeenPlayingRecently.
 */
package com.jaldedex.qzyj.ui.activity.discard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.GameHomeListBean;
import com.jaldedex.qzyj.bean.IveBeenPlayListBean;
import com.jaldedex.qzyj.ui.adapter.fliter.GameAdapter;
import com.jaldedex.qzyj.ui.adapter.fliter.GameHistoryAdapter;
import com.jaldedex.qzyj.ui.base.BaseFragment;

public class GameFragment extends BaseFragment {

    private RecyclerView recyclerView1, recyclerView2, recyclerView3;
    /**
     * Reused for both horizontal rows, so after loadData it refers to the manager of
     * recyclerView2.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private GameHistoryAdapter gameHistoryAdapter;
    private GameHistoryAdapter gameNewAdapter;
    private GameAdapter gameAdapter;
    private ImageView banner;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void initView(View rootView) {

        banner = findViewById(R.id.banner);

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView3 = findViewById(R.id.recyclerView3);
    }

    @Override
    public void loadData() {

        gameHistoryAdapter = new GameHistoryAdapter(mContext);
        // Each list gets a fresh LayoutManager because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time; reusing the first one for recyclerView2
        // would throw.
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView1.setLayoutManager(linearLayoutManager);
        recyclerView1.setAdapter(gameHistoryAdapter);

        gameNewAdapter = new GameHistoryAdapter(mContext);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView2.setLayoutManager(linearLayoutManager);
        recyclerView2.setAdapter(gameNewAdapter);

        gameAdapter = new GameAdapter(mContext);
        // Three columns that scroll vertically, so nine games fill three rows.
        gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(gridLayoutManager);
        recyclerView3.setAdapter(gameAdapter);
    }

    @Override
    public void initListener() {

        // These are two separate requests, and each reply is delivered to its own callback below.
        presenter.gameHome();
        presenter.iveBeenPlayingRecently();
    }

    @Override
    public void gameHome(GameHomeListBean bean) {

    }

    @Override
    public void iveBeenPlayingRecently(IveBeenPlayListBean bean) {

    }
}
