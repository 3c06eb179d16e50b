/*
 * Shows home sections, each a VideoHomeListBean.VideoTopListBean whose child entries act as tabs.
 * A row lists the child tags in a horizontal HomeTitleAdapter and the selected child's list in a
 * three-column HomeRecommendAdapter grid. Each bind resets the tab selection to 0 and shows child
 * 0's list, and a tab click swaps the grid to that child's list. Clicks on tabs, grid items and
 * the more button, and ad-view requests, all go to one OnItemClickListener, which must be set
 * before rows bind.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoHomeListBean;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends RecyclerView.Adapter<HomeTopAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    public List list = new ArrayList<>();
    private Context mContext;

    public HomeTopAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    // Marks the item so an ad view is requested on its next bind
    public void setAdsShow(int position) {
        ((VideoHomeListBean.VideoTopListBean) list.get(position)).setShowAds(true);
        // Rebinding only this row lets onBindViewHolder see the flag. position must be inside the
        // list, and the element there must be a VideoTopListBean.
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        VideoHomeListBean.VideoTopListBean videoListBean = (VideoHomeListBean.VideoTopListBean) list.get(position);
        holder.title1.setText(videoListBean.getPosition());
        // One tag per child entry, in child order, so tab index i matches child i of getList().
        List titleLabel = new ArrayList<>();
        for (int i = 0; i < videoListBean.getList().size(); i++) {
            titleLabel.add(videoListBean.getList().get(i).getVideoTag());
        }
        holder.homeHotTitleAdapter.setList(titleLabel);
        // The reset is needed because the nested adapter lives in the holder and would otherwise
        // keep the tab chosen for whatever section the holder showed before.
        holder.homeHotTitleAdapter.setPage(0);
        holder.homeHotTitleAdapter.notifyDataSetChanged();

        // getList() must hold at least one child, or get(0) throws IndexOutOfBoundsException.
        holder.homeRecommendAdapter.setList(videoListBean.getList().get(0).getList());
        holder.homeRecommendAdapter.notifyDataSetChanged();

        if (mOnItemClickListener != null) {


            // The nested listeners are set again on every bind so they close over this bind's
            // section bean. They are set only while an outer listener exists.
            holder.homeHotTitleAdapter.setOnItemClickListener(new HomeTitleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Inside this callback, position is the tab index and shadows the section
                    // position, so onTitleClick receives the tab index, not the row.
                    mOnItemClickListener.onTitleClick(v, position);
                    holder.homeRecommendAdapter.setList(videoListBean.getList().get(position).getList());
                    holder.homeRecommendAdapter.notifyDataSetChanged();
                }
            });
            holder.homeRecommendAdapter.setOnItemClickListener(new HomeRecommendAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, String name) {
                    // The section row is read from the holder because the callback's position is
                    // the index inside the grid; the call passes row, grid index and name.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(v, layoutPosition, position, name);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here position is the section position captured at this bind.
                    mOnItemClickListener.onMoreClick(v, position);
                }
            });
            // Example: after setAdsShow(2), the bind of row 2 finds the flag set and no ad child,
            // clears the flag and asks for an ad once. Later binds of row 2 see the flag cleared
            // and request nothing.
            if (videoListBean.isShowAds() && holder.adsView.getChildCount() == 0) {
                videoListBean.setShowAds(false);
                mOnItemClickListener.addAdsView(holder.adsView, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);
        // Removing the ad views keeps a recycled holder from showing another section's ad, and
        // leaves adsView empty for the getChildCount check on its next bind.
        holder.adsView.removeAllViews();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView title1;
        RecyclerView hotTitleLabel;
        RecyclerView hotRecyclerView;
        RelativeLayout adsView;
        LinearLayout more;
        private LinearLayoutManager linearLayoutManager;
        private HomeTitleAdapter homeHotTitleAdapter;
        private GridLayoutManager gridLayoutManager;
        private HomeRecommendAdapter homeRecommendAdapter;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            title1 = itemView.findViewById(R.id.title1);
            hotTitleLabel = itemView.findViewById(R.id.hotTitleLabel);
            hotRecyclerView = itemView.findViewById(R.id.hotRecyclerView);
            adsView = itemView.findViewById(R.id.adsView);
            more = itemView.findViewById(R.id.more);
            // Each holder builds its own pair of nested lists once. Later binds only replace their
            // data, so state such as the selected tab carries over between sections unless it is
            // reset.
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            homeHotTitleAdapter = new HomeTitleAdapter(mContext);
            hotTitleLabel.setLayoutManager(linearLayoutManager);
            hotTitleLabel.setAdapter(homeHotTitleAdapter);
            gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
            homeRecommendAdapter = new HomeRecommendAdapter(mContext);
            hotRecyclerView.setLayoutManager(gridLayoutManager);
            hotRecyclerView.setAdapter(homeRecommendAdapter);
        }
    }


    public void setOnItemClickListener(HomeTopAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int childPosition, String name);

        void onTitleClick(View view, int position);

        void onMoreClick(View view, int position);

        void addAdsView(RelativeLayout adsView, int position);
    }
}
