/*
 * Renders a static question-and-answer list, one ProblemListBean.DataBean per row, with the
 * question in txt1 and the answer in txt2, each behind a fixed label. Rows take no clicks; setList
 * only swaps the list reference, so the caller must refresh.
 */
package com.jaldedex.qzyj.ui.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ProblemListBean;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.MyHolder> {

    public List list = new ArrayList();
    private Context mContext;

    public ProblemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem, parent, false);
        MyHolder mViewHolder = new MyHolder(itemView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Entries must be non-null DataBean instances, since the cast and the getter calls run
        // without checks.
        ProblemListBean.DataBean bean = (ProblemListBean.DataBean) list.get(position);
        holder.txt1.setText("问："+bean.getProblem());
        holder.txt2.setText("答："+bean.getAnswer());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row inflates item_problem.
        return super.getItemViewType(position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txt1,txt2;

        public MyHolder(View itemView) {
            super(itemView);
            txt1 = itemView.findViewById(R.id.txt1);
            txt2 = itemView.findViewById(R.id.txt2);
        }
    }

}
