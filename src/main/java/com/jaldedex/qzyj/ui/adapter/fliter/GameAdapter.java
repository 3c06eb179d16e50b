/*
 * A RecyclerView adapter that inflates item_game for each entry in its public list and binds
 * nothing to it. The row count is therefore the list size, and every row shows the layout as it
 * was inflated.
 */
package com.jaldedex.qzyj.ui.adapter.fliter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;

import java.util.ArrayList;
import java.util.List;

// Game grid of the (retired) game page; it is never given items
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.MyHolder> {
    /**
     * There is no setter. Callers change the row count by replacing or filling this field directly
     * and then notifying the adapter.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public GameAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new MyHolder(inflate);
    }

    /**
     * Binding is empty, so the contents of the items never reach the rows.
     */
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
