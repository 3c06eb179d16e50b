/*
 * A RecyclerView adapter for ranked rows. Each row shows its one-based position as the rank and
 * its String item as the name. Any other item leaves the name empty but still gets a rank number.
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

// Search ranking rows: rank number and name
public class SearchRankAdapter extends RecyclerView.Adapter<SearchRankAdapter.MyHolder> {
    public List list = new ArrayList<>();
    private Context mContext;

    public SearchRankAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Stores the given list rather than a copy, with null becoming an empty list. The caller
        // must notify the adapter afterwards.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_rank, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The rank comes from the position, not from the item: position 0 shows "1", and a
        // placeholder at position 2 still shows "3".
        holder.num.setText((position + 1) + "");
        // Placeholder items (new Object()) show an empty name
        if (list.get(position) instanceof String) {
            holder.name.setText((String) list.get(position));
        } else {
            holder.name.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView num;
        TextView name;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.num);
            name = itemView.findViewById(R.id.name);
        }
    }
}
