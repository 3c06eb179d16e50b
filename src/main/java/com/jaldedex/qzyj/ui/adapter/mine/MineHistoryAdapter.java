/*
 * Shows a read-only history list, binding each HistoryListBean.HistoryBean to a thumbnail, a title
 * and a line built from its episode text. Rows use one layout and keep no selection state; a tap
 * goes straight to the OnItemClickListener with the bound position and bean. setList swaps the
 * data without notifying, so the caller refreshes the view after it.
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

import com.bumptech.glide.Glide;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MineHistoryAdapter extends RecyclerView.Adapter<MineHistoryAdapter.MyHolder> {

    /**
     * Held as given by the caller; every entry is cast to HistoryBean and read on bind, so it must
     * hold non-null beans of that type.
     */
    public List list = new ArrayList();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public MineHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_history, parent, false);
        MyHolder mViewHolder = new MyHolder(itemView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        HistoryListBean.HistoryBean bean = (HistoryListBean.HistoryBean) list.get(position);
        ImageUtils.setImage(mContext,bean.getSourceImg(),holder.img);
        holder.name.setText(bean.getSourceTitle());
        // The episode text follows a fixed prefix, so an episode value of 12 shows the prefix
        // followed by "12".
        holder.record.setText("上次看到"+bean.getSourceEisodese());

        //点击事件
        if (mOnItemClickListener != null) {

            // Attached only when a listener is set; the handler keeps the position and bean from
            // this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position, bean);
                }
            });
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

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name,record;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            record = itemView.findViewById(R.id.record);
        }
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);
        // Stops any Glide request still aimed at this view so a recycled row cannot show an image
        // loaded for an earlier item.
        Glide.with(mContext).clear(holder.img);
    }

    //接口点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position, HistoryListBean.HistoryBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
