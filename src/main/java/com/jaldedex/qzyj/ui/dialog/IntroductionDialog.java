/*
 * Shows a video's details and an episode picker in one dialog, with two panels switched by the
 * detail and level headers. The constructor takes the details bean, the index of the current
 * source, the current episode index (page) and which panel to open first. onCreate binds the
 * views, init fills the detail text and header state, and initData builds the source grid, the
 * episode grid and the tabs that split episodes into blocks of 30. Picking a source or an episode
 * reports its index through TipListener and closes the dialog, while the collect buttons call back
 * into the hosting VideoPlayDetailsActivity.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoDetailsBean;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.adapter.video.VideoLevelAdapter;
import com.jaldedex.qzyj.ui.adapter.video.VideoSourceAdapter;
import com.jaldedex.qzyj.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so one handler serves the two headers, cancel and both collect
 * buttons.
 */
public class IntroductionDialog extends BaseDialog implements View.OnClickListener {
    private TextView detail, level;
    private LinearLayout close;
    private ImageView cancel;
    private LinearLayout detailL, levelL;
    private TabLayout tabLayout;

    private Context context;
    private ImageView img1, img2;
    private TextView name1, name2, type1, type2;
    private TextView performer_tv;
    private TextView director_tv;
    private TextView type_tv, content_tv;
    private RecyclerView levelRecyclerView, sourceRecyclerView;
    private VideoLevelAdapter videoLevelAdapter;
    /**
     * Holds whichever grid manager was created last; initData reassigns it for the episode grid,
     * while the source grid keeps its own manager through its RecyclerView.
     */
    private GridLayoutManager gridLayoutManager;
    private TipListener tipListener;
    private LinearLayout collect_ll1, collect_ll2;
    private ImageView collect_img1, collect_img2;
    private VideoDetailsBean videoDetailsBean;
    private VideoSourceAdapter videoSourceAdapter;
    /**
     * sourceNum indexes the bean's source list, and page is the zero-based episode index within
     * that source, so page / 30 picks its tab; both are overwritten when the user picks an item.
     */
    private int sourceNum, page;
    /**
     * True opens the detail panel first, false the episode panel.
     */
    private boolean isTop;

    public IntroductionDialog(Context context, VideoDetailsBean videoDetailsBean, int sourceNum, int page, boolean isTop) {
        super(context);
        this.context = context;
        this.videoDetailsBean = videoDetailsBean;
        this.sourceNum = sourceNum;
        this.page = page;
        this.isTop = isTop;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is looked up before init and initData run, because both write to these
        // fields.
        setContentView(R.layout.dialog_introduction);
        detail = findViewById(R.id.detail);
        level = findViewById(R.id.level);
        close = findViewById(R.id.close);
        cancel = findViewById(R.id.cancel);

        detailL = findViewById(R.id.detailL);
        levelL = findViewById(R.id.levelL);
        tabLayout = findViewById(R.id.tabLayout);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        type1 = findViewById(R.id.type1);
        type2 = findViewById(R.id.type2);

        performer_tv = findViewById(R.id.performer_tv);
        director_tv = findViewById(R.id.director_tv);
        type_tv = findViewById(R.id.type_tv);
        content_tv = findViewById(R.id.content_tv);
        sourceRecyclerView = findViewById(R.id.sourceRecyclerView);
        levelRecyclerView = findViewById(R.id.levelRecyclerView);
        collect_ll1 = findViewById(R.id.collect_ll1);
        collect_ll2 = findViewById(R.id.collect_ll2);
        collect_img1 = findViewById(R.id.collect_img1);
        collect_img2 = findViewById(R.id.collect_img2);

        init();
        initData();
    }

    private void init() {
        // Without a bean the text and images keep their layout defaults, but the header state and
        // click listeners below are still set.
        if (videoDetailsBean != null) {
            // Each value is written to both copies (name1/name2, img1/img2, type1/type2) so
            // whichever panel is showing has it.
            name1.setText(videoDetailsBean.getData().getName());
            name2.setText(videoDetailsBean.getData().getName());
            ImageUtils.setImageRadius(context, videoDetailsBean.getData().getImg_url(), img1, 5);
            ImageUtils.setImageRadius(context, videoDetailsBean.getData().getImg_url(), img2, 5);
            content_tv.setText(videoDetailsBean.getData().getInfo().getDescription());
            performer_tv.setText(videoDetailsBean.getData().getInfo().getActors());
            type1.setText(videoDetailsBean.getData().getInfo().getUpdate_status());
            type2.setText(videoDetailsBean.getData().getInfo().getUpdate_status());
            type_tv.setText(videoDetailsBean.getData().getInfo().getType());
            // The collect icon follows the bean's collect flag; changeCollect applies the same
            // rule later.
            if (videoDetailsBean.getData().isCollect()) {
                collect_img1.setImageResource(R.mipmap.ic_collect_true);
                collect_img2.setImageResource(R.mipmap.ic_collect_true);
            } else {
                collect_img1.setImageResource(R.mipmap.ic_collect);
                collect_img2.setImageResource(R.mipmap.ic_collect);
            }
        }


        if (isTop) {
            clickDetail();
        } else {
            clickLevel();
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        detail.setOnClickListener(this);
        level.setOnClickListener(this);
        cancel.setOnClickListener(this);
        collect_ll1.setOnClickListener(this);
        collect_ll2.setOnClickListener(this);

        // Scrollable mode lets a long row of 30-episode tabs scroll instead of squeezing into the
        // width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void initData() {
        videoSourceAdapter = new VideoSourceAdapter(context);
        // Sources lay out in 4 columns here, episodes in 6 below.
        gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        sourceRecyclerView.setLayoutManager(gridLayoutManager);
        sourceRecyclerView.setAdapter(videoSourceAdapter);

        videoLevelAdapter = new VideoLevelAdapter(context);
        gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        levelRecyclerView.setLayoutManager(gridLayoutManager);
        levelRecyclerView.setAdapter(videoLevelAdapter);

        // Episode labels are 1-based strings: a source with 3 episodes gives "1", "2", "3".
        List<String> list = new ArrayList<>();
        for (int i = 0; i < videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes().size(); i++) {
            list.add((i + 1) + "");
        }
        tabLayout.removeAllTabs();
        // one tab per 30 episodes, plus one for the remainder
        for (int i = 0; i < list.size() / 30; i++) {
            // Full blocks only: with 65 episodes, 65 / 30 = 2 tabs, labelled 1-30 and 31-60.
            tabLayout.addTab(tabLayout.newTab().setText(i * 30 + 1 + "-" + (i * 30 + 30)));
        }
        // The partial block starts after the full tabs: 65 % 30 = 5 and getTabCount() is 2, so the
        // label is 61-65; with exactly 60 episodes no extra tab is added.
        if (list.size() % 30 != 0) {
            tabLayout.addTab(tabLayout.newTab().setText(tabLayout.getTabCount() * 30 + 1 + "-" + list.size()));
        }
        videoSourceAdapter.setList(videoDetailsBean.getData().getSource());
        videoSourceAdapter.notifyDataSetChanged();
        // Both the adapter page and the selected tab come from page / 30, so episode index 45
        // gives tab 1 (31-60), and setPosition(45) marks that episode. The page is set by hand
        // because the tab listener is only added afterwards, so the selectTab call here does not
        // reach onTabSelected.
        videoLevelAdapter.setPage(page / 30);
        tabLayout.selectTab(tabLayout.getTabAt(page / 30));
        videoLevelAdapter.setPosition(page);
        videoLevelAdapter.setList(list);
        videoLevelAdapter.notifyDataSetChanged();
        // Later tab switches change only the adapter page; the marked episode position stays as it
        // was.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                videoLevelAdapter.setPage(tab.getPosition());
                videoLevelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        videoSourceAdapter.setOnItemClickListener(new VideoSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A source pick stores the index, passes it to the listener if one is set and
                // closes; the episode list here is not rebuilt for the new source.
                sourceNum = position;
                if (tipListener != null) {
                    tipListener.source(position);
                }
                dismiss();
            }
        });
        videoLevelAdapter.setOnItemClickListener(new VideoLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An episode pick updates page and the adapter's marked position before reporting
                // and closing.
                page = position;
                videoLevelAdapter.setPosition(position);
                videoLevelAdapter.notifyDataSetChanged();
                if (tipListener != null) {
                    tipListener.level(position);
                }
                dismiss();
            }

            @Override
            public void more(View view, int position) {
                page = position;
                videoLevelAdapter.setPosition(position);
                videoLevelAdapter.notifyDataSetChanged();
                if (tipListener != null) {
                    tipListener.level(position);
                }
                dismiss();
            }
        });
    }

    /**
     * Without a listener, picks from either grid still close the dialog but report nothing.
     */
    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    @Override
    public void onClick(View view) {
        // The collect branches need the dialog to have been built with a VideoPlayDetailsActivity
        // as its context; any other context makes the cast throw ClassCastException.
        if (view.getId() == R.id.detail) {
            clickDetail();
        } else if (view.getId() == R.id.level) {
            clickLevel();
        } else if (view.getId() == R.id.close) {
            dismiss();
        } else if (view.getId() == R.id.cancel) {
            dismiss();
        } else if (view.getId() == R.id.collect_ll1) {
            ((VideoPlayDetailsActivity) context).ClickCollect();
        } else if (view.getId() == R.id.collect_ll2) {
            ((VideoPlayDetailsActivity) context).ClickCollect();
        }
    }

    /**
     * Shows the detail panel and styles its header as active (white, 18dp, bold), while the level
     * header drops to white_aphabf, 16dp, normal.
     */
    private void clickDetail() {
        detailL.setVisibility(View.VISIBLE);
        levelL.setVisibility(View.GONE);
        detail.setTextColor(context.getColor(R.color.white));
        detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        detail.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        level.setTextColor(context.getColor(R.color.white_aphabf));
        level.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        level.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    /**
     * Mirror of clickDetail with the two headers and panels swapped.
     */
    private void clickLevel() {
        detailL.setVisibility(View.GONE);
        levelL.setVisibility(View.VISIBLE);
        level.setTextColor(context.getColor(R.color.white));
        level.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        level.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        detail.setTextColor(context.getColor(R.color.white_aphabf));
        detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        detail.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    /**
     * The icons are bound in onCreate, so this must be called only after the dialog has been
     * created.
     */
    public void changeCollect(boolean isCollect) {
        if (isCollect) {
            collect_img1.setImageResource(R.mipmap.ic_collect_true);
            collect_img2.setImageResource(R.mipmap.ic_collect_true);
        } else {
            collect_img1.setImageResource(R.mipmap.ic_collect);
            collect_img2.setImageResource(R.mipmap.ic_collect);
        }
    }

    /**
     * source and level receive the zero-based indices from the two grids; close and sure are not
     * called from this dialog.
     */
    public interface TipListener {
        void close();

        void sure();

        void source(int position);

        void level(int position);
    }

}
