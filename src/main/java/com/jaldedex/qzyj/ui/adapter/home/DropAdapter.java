/*
 * Draws one dot for each real banner page and highlights the page currently shown. setPage stores
 * the banner index and redraws every dot, and onBindViewHolder maps that index to a dot so that
 * the copy at each end points at the real page it repeats.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;

import java.util.ArrayList;
import java.util.List;

// Dots under the banner; the banner list carries a wrap-around copy at each end, which gets no dot
public class DropAdapter extends RecyclerView.Adapter<DropAdapter.MyHolder> {
    public List list = new ArrayList<>();
    private Context mContext;

    public DropAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Expects the full banner list including both copies. Two dots are dropped from its size.
        this.list = list == null ? new ArrayList<>() : list;
    }

    // Current banner page (index in the banner list)
    private int page;

    public void setPage(int page) {
        this.page = page;
        // Redraws every dot because both the old and the new highlight have to change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drop, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // With a banner list of 5 there are 3 dots. Page 0 (the copy of the last page) maps to dot
        // 2, page 1 to dot 0, page 3 to dot 2, and page 4 (the copy of the first page) to 3 % 3 =
        // 0. The modulo never sees 0, because no dot is bound when the count is 0.
        int current = page == 0 ? getItemCount() - 1 : (page - 1) % getItemCount();
        if (position == current) {
            holder.itemView.setBackgroundResource(R.drawable.radius_100_main_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.radius_100_gray_white_bg);
        }
    }

    @Override
    public int getItemCount() {
        // Lists of size 0, 1 or 2 give 0 dots, never a negative count.
        return Math.max(list.size() - 2, 0);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
