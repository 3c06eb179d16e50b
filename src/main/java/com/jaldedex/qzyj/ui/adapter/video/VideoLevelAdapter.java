/*
 * Shows one tab of up to 30 episode labels taken from a list that holds all episodes. setPage
 * picks the tab, setPosition marks the playing episode, and binding maps each row to its index in
 * the whole list. Clicks pass that whole-list index to more() for the "···" label and to
 * onItemClick for any other label. The adapter never changes page or select by itself, so the
 * caller must set them and refresh it. A listener set after rows are bound reaches only rows bound
 * later.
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

import java.util.ArrayList;
import java.util.List;

// Episode numbers, 30 to a tab; a "···" item opens the full list. Clicks report the index in the whole list
public class VideoLevelAdapter extends RecyclerView.Adapter<VideoLevelAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    public List list = new ArrayList<>();
    private Context mContext;

    public VideoLevelAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // null becomes an empty list; otherwise the caller's list object is kept, so its later
        // changes show after a refresh.
        this.list = list == null ? new ArrayList<>() : list;
    }

    // Tab of 30 episodes shown
    private int page;
    // Index of the episode playing
    private int select;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosition(int position) {
        select = position;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Whole-list index: page 2 and position 4 give 2*30+4 = 64, the 65th episode.
        int index = page * 30 + position;
        String level = (String) list.get(index);
        holder.txt.setText(level);
        if (index == select) {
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
                    if (level.equals("···")) {
                        mOnItemClickListener.more(v, index);
                    } else {
                        mOnItemClickListener.onItemClick(v, index);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Rows left after the earlier tabs, capped at 30 and never below 0: 75 episodes give 30,
        // 30 and 15 rows for pages 0, 1 and 2, and 0 for page 3.
        return Math.max(Math.min(list.size() - page * 30, 30), 0);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView txt;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.txt);
        }
    }


    public void setOnItemClickListener(VideoLevelAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void more(View v, int position);
    }
}
