/*
 * Lists sign-in reward tiers, each row showing a day range, an icon picked by row position and a
 * coin amount from RewardListBean.DataBean. Binding reads only the bean and the position; setList
 * swaps the list without notifying, so the caller refreshes afterwards.
 */
package com.jaldedex.qzyj.ui.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.RewardListBean;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.MyHolder> {

    public List list = new ArrayList();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public RewardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false);
        MyHolder mViewHolder = new MyHolder(itemView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        RewardListBean.DataBean bean = (RewardListBean.DataBean) list.get(position);
        // The title joins the tier's minimum and maximum continuous days with a tilde between
        // fixed text, e.g. min 1 and max 3 give "1~3" inside the label.
        holder.title.setText("签到"+bean.getMinContinuousDays()+"~"+bean.getMaxContinuousDays()+"天");
        // The icon depends on the row index, not the bean: positions 0 to 3 get the four numbered
        // coin images and every position from 4 on shares the chest image, so reordering the list
        // changes which tier gets which icon.
        if (position == 0) {
            holder.img.setImageResource(R.drawable.ic_jinbi1);
        } else if (position == 1) {
            holder.img.setImageResource(R.drawable.ic_jinbi2);
        } else if (position == 2) {
            holder.img.setImageResource(R.drawable.ic_jinbi3);
        } else if (position == 3) {
            holder.img.setImageResource(R.drawable.ic_jinbi4);
        } else {
            holder.img.setImageResource(R.drawable.ic_baoxiang);
        }
        // The coin count follows a fixed prefix.
        holder.reward.setText("金币"+bean.getCoinReward());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title, reward;
        ImageView img;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            img = itemView.findViewById(R.id.img);
            reward = itemView.findViewById(R.id.reward);
        }
    }

    //接口点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int classId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
