/*
 * Shows a row of selectable labels built from SourceListBean.SourceBean entries: the label at
 * index page gets the highlighted background and white text, and every other label gets the dark
 * style. A click stores the clicked index in page, rebinds every row with notifyDataSetChanged and
 * then tells the listener. page starts at 0, so before any click the first label shows as
 * selected.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.SourceListBean;

import java.util.ArrayList;
import java.util.List;

public class HomeSelectLabelAdapter extends RecyclerView.Adapter<HomeSelectLabelAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    public List list = new ArrayList<>();
    private Context mContext;

    public HomeSelectLabelAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Null becomes an empty list. Nothing is notified here, so callers must refresh the
        // adapter after setting a list.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_select_label, parent, false);
        return new MyHolder(inflate);
    }

    // Index of the currently selected label
    private int page;

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SourceListBean.SourceBean labelBean = (SourceListBean.SourceBean) list.get(position);
        // Each title gets a fixed suffix appended.
        holder.txt.setText(labelBean.getTitle()+"动漫");
        // Both branches set background and text colour because a recycled row may still carry the
        // style of its previous position. Example: with page 2, row 2 takes the main style and
        // rows 0, 1 and 3 the black one. page is not reset by setList, so it can point past the
        // end and leave no label highlighted.
        if (position == page) {
            holder.txt.setBackgroundResource(R.drawable.radius_100_main_bg);
            holder.txt.setTextColor(mContext.getColor(R.color.white));
        } else {
            holder.txt.setBackgroundResource(R.drawable.radius_100_black_bg);
            holder.txt.setTextColor(mContext.getColor(R.color.white_aphabf));
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page=position;
                    // All rows are rebound because the previously selected row would otherwise
                    // keep its highlight.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(v, position);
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

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);

    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView txt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
        }
    }


    public void setOnItemClickListener(HomeSelectLabelAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
