/*
 * Shows purchasable packages as a single-choice list, each row with the package name and its
 * required coins. The index in select marks the highlighted row; a tap moves it, passes the
 * package id to the listener, then redraws every row so the old highlight clears.
 */
package com.jaldedex.qzyj.ui.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.RewardListBean;
import com.jaldedex.qzyj.bean.StoreListBean;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.MyHolder> {

    public List list = new ArrayList();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first package is highlighted before any
     * tap, and setList leaves it unchanged.
     */
    int select;
    private RewardListBean rewardListBean;

    public StoreAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        MyHolder mViewHolder = new MyHolder(itemView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        StoreListBean.DataBean bean = (StoreListBean.DataBean) list.get(position);
        holder.name.setText(bean.getPackageName());
        holder.price.setText(bean.getRequiredCoins());

        // Both branches set the background because holders are reused; resource 0 removes the
        // highlight drawable.
        if (select == position) {
            holder.rootView.setBackgroundResource(R.drawable.radius_10_white_apha80_bg);
        } else {
            holder.rootView.setBackgroundResource(0);
        }

        // Rows ignore taps unless a listener was set before they were bound.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: with row 0 highlighted, tapping row 2 sets select to 2, reports row
                    // 2's id, then rebinds all rows so only row 2 keeps the drawable.
                    select = position;
                    mOnItemClickListener.onItemClick(v, position, bean.getId());
                    notifyDataSetChanged();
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
        TextView button,price,name;
        ImageView img;
        LinearLayout rootView;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            button = itemView.findViewById(R.id.button);
        }
    }

    //接口点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
