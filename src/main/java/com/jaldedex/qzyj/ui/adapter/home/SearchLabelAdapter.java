/*
 * A RecyclerView adapter that shows search words as labels. String items show their text and any
 * other item shows empty text. It has no click handling, so any reaction to a tap must be set up
 * by the caller on its own views.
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

// Hot / recommended search words
public class SearchLabelAdapter extends RecyclerView.Adapter<SearchLabelAdapter.MyHolder> {
    /**
     * Holds the words and any placeholders together.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public SearchLabelAdapter(Context context) {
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Placeholder items (new Object()) show an empty label
        if (list.get(position) instanceof String) {
            holder.txt.setText((String) list.get(position));
        } else {
            holder.txt.setText("");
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
}
