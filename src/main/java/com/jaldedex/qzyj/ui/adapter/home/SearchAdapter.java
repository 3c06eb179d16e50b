/*
 * A RecyclerView adapter for search result rows. Each row shows its String item as a name, with
 * any other item showing an empty name, and has three episode buttons. When a listener is set at
 * bind time, a click on the row reports its position, and a click on a button reports the position
 * and that button's number.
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

import java.util.ArrayList;
import java.util.List;

// Search results: each row offers episode buttons 1, 2 and 3 (3 = choose an episode)
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * String items are names, and any other object is a placeholder.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public SearchAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Stores the given list rather than a copy, with null becoming an empty list. The caller
        // must notify the adapter.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Placeholder items (new Object()) show an empty name
        if (list.get(position) instanceof String) {
            holder.name.setText((String) list.get(position));
        } else {
            holder.name.setText("");
        }
        // Placeholder rows get click listeners too, so a blank row still reports clicks. Nothing
        // is attached if the listener is still null at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
            // The array order maps the level1, level2 and level3 views to the numbers 1, 2 and 3.
            TextView[] levels = {holder.level1, holder.level2, holder.level3};
            for (int i = 0; i < levels.length; i++) {
                // A fresh final copy is needed for each iteration, because the anonymous class
                // cannot capture the changing loop variable.
                int level = i + 1;
                levels[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, the second button of row 4 reports position 4 and level 2.
                        mOnItemClickListener.onItemLevelClick(v, position, level);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView level1;
        TextView level2;
        TextView level3;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            level1 = itemView.findViewById(R.id.level1);
            level2 = itemView.findViewById(R.id.level2);
            level3 = itemView.findViewById(R.id.level3);
        }
    }


    public void setOnItemClickListener(SearchAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        /**
         * level is 1, 2 or 3 and matches the button that was clicked.
         */
        void onItemLevelClick(View v, int position, int level);
    }
}
