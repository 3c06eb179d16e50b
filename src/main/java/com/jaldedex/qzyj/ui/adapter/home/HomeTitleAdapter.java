/*
 * Shows a list of plain strings as pill-shaped tabs. The tab at index page is drawn in bold text
 * in the main colour on the pink background, and the others in normal text in the black9 colour.
 * The owner sets the selected index through setPage, and a click moves the selection to the
 * clicked tab, redraws every tab and then calls the listener. Neither setList nor setPage
 * notifies, so callers must run notifyDataSetChanged afterwards, as HomeTopAdapter does.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;

import java.util.ArrayList;
import java.util.List;

public class HomeTitleAdapter extends RecyclerView.Adapter<HomeTitleAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    public List list = new ArrayList<>();
    private Context mContext;

    public HomeTitleAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Elements must be Strings, since onBindViewHolder casts each one; null becomes an empty
        // list.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_title, parent, false);
        return new MyHolder(inflate);
    }

    // Index of the currently selected title
    private int page;

    public void setPage(int page) {
        // Values outside 0 to size-1 are accepted and leave no tab highlighted.
        this.page = page;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        String labelBean = (String) list.get(position);
        holder.txt.setText(labelBean);
        if (position == page) {
            holder.txt.setBackgroundResource(R.drawable.radius_100_pink2_bg2);
            holder.txt.setTextColor(mContext.getColor(R.color.main));
            // The typeface is set in both branches because a recycled row may keep bold text from
            // its previous position.
            holder.txt.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        } else {
            holder.txt.setBackgroundResource(R.drawable.radius_100_white_apha0a_bg);
            holder.txt.setTextColor(mContext.getColor(R.color.black9));
            holder.txt.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // page is changed here without setPage; the owner learns of the new selection
                    // only through the position passed to the listener.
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


    public void setOnItemClickListener(HomeTitleAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
