/*
 * Draws a month's check-in grid from TaskListBean.TaskBean entries, comparing each day number with
 * TimeUtils.getToday() to choose how the row looks. Checked-in days show the yilingqu icon; open
 * days show buqian with one text for today and another for earlier days, and hide it for later
 * days. Taps on open days forward the day number to the listener, which decides what happens next.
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
import com.jaldedex.qzyj.bean.TaskListBean;
import com.jaldedex.qzyj.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyHolder> {

    public List list = new ArrayList();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private RewardListBean rewardListBean;

    public TaskAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        MyHolder mViewHolder = new MyHolder(itemView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        TaskListBean.TaskBean bean = (TaskListBean.TaskBean) list.get(position);
        // Cleared first because a recycled holder may still carry the green background from the
        // today row.
        holder.item.setBackgroundResource(0);

        // A value of "0" marks a day not yet checked in and any other string counts as done;
        // getCheckedIn must be non-null since equals is called on it.
        if (bean.getCheckedIn().equals("0")) {
            holder.yilingqu.setVisibility(View.GONE);
            // Example with today as 15: day 15 gets the green row and white buqian text, day 10
            // gets the other text in green, day 20 hides buqian.
            if (bean.getDayOfMonth() == TimeUtils.getToday()) {
                holder.item.setBackgroundResource(R.color.green);
                holder.buqian.setVisibility(View.VISIBLE);
                holder.buqian.setText("可签到");
                holder.buqian.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (bean.getDayOfMonth() < TimeUtils.getToday()) {
                holder.buqian.setVisibility(View.VISIBLE);
                holder.buqian.setText("可补签");
                holder.buqian.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                holder.buqian.setVisibility(View.GONE);
            }
        } else {
            // Done days hide buqian whatever their date.
            holder.yilingqu.setVisibility(View.VISIBLE);
            holder.buqian.setVisibility(View.GONE);

        }
        // Every row uses the same coin icon regardless of state.
        holder.img.setImageResource(R.drawable.ic_jinbi1);
        holder.day.setText(bean.getDayOfMonth() + "号");

        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The state check repeats at click time, so done days ignore taps while open
                    // later days still forward their day number.
                    if (bean.getCheckedIn().equals("0")) {
                        mOnItemClickListener.onItemClick(v, position, bean.getDayOfMonth());
                    }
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

        LinearLayout item;
        ImageView img;
        TextView day, buqian;
        ImageView yilingqu;

        public MyHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            img = itemView.findViewById(R.id.img);
            yilingqu = itemView.findViewById(R.id.yilingqu);
            day = itemView.findViewById(R.id.day);
            buqian = itemView.findViewById(R.id.buqian);
        }
    }

    //接口点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int dayOfMonth);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
