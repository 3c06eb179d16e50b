/*
 * Lists play sources as labels and highlights the row whose index equals page; subclasses change
 * only the label, through getText. A click stores the clicked index as page, redraws every row so
 * only that row stays highlighted, then tells the listener. Rows get a click handler only if a
 * listener is already set when they are bound.
 */
package com.jaldedex.qzyj.ui.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoDetailsBean;

import java.util.ArrayList;
import java.util.List;

// Play sources of a video; the selected one is highlighted
public class VideoSourceAdapter extends RecyclerView.Adapter<VideoSourceAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    public List list = new ArrayList<>();
    private Context mContext;

    public VideoSourceAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // null becomes an empty list, so getItemCount can always read a size.
        this.list = list == null ? new ArrayList<>() : list;
    }

    // Index of the selected item
    private int page;

    public void setPage(int page) {
        this.page = page;
    }

    // Label shown for an item
    protected String getText(int position) {
        // Default label is the source name of a VideoDetailsBean.DataSourcesListBean; the cast
        // fails for any other element type, which is why string lists need a subclass that
        // overrides this.
        return ((VideoDetailsBean.DataSourcesListBean) list.get(position)).getSource();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.txt.setText(getText(position));
        // A page of -1, as SearchLevelAdapter sets, matches no row, so nothing is highlighted at
        // first.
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
                    // Uses the position captured at bind time; notifyDataSetChanged rebinds all
                    // rows so the old highlight clears before the listener runs.
                    page = position;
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

    class MyHolder extends RecyclerView.ViewHolder {

        TextView txt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
        }
    }


    public void setOnItemClickListener(VideoSourceAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
