/*
 * Shows one item_item_pinlun row per element of list. The row count comes from list.size(), and
 * onBindViewHolder reads no element, so each row keeps its views as inflated. PinglunAdapter fills
 * this adapter with two entries per parent row and calls notifyDataSetChanged after setList, which
 * is needed because setList does not notify.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;

import java.util.ArrayList;
import java.util.List;

public class PinglunItemAdapter extends RecyclerView.Adapter<PinglunItemAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    public List list = new ArrayList<>();
    private Context mContext;

    public PinglunItemAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Null becomes an empty list, so a null input shows no rows; the given list is stored, not
        // copied.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_pinlun, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // With PinglunAdapter's two-entry list this returns 2.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // super returns 0 for every position, so all rows use one view type and onCreateViewHolder
        // ignores viewType.
        return super.getItemViewType(position);
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);

    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img;
        ImageView like;
        ImageView talk;
        TextView name;
        TextView content;

        public MyHolder(@NonNull View itemView) {
            // Each view is looked up once per holder, not on every bind.
            super(itemView);
            img = itemView.findViewById(R.id.img);
            like = itemView.findViewById(R.id.like);
            talk = itemView.findViewById(R.id.talk);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int homePosition, String videoTag);

        void onTitleClick(View view, int position);

        void onMoreClick(View view, int position);

        void addAdsView(RelativeLayout adsView, int position);
    }

    public void setOnItemClickListener(PinglunItemAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
