/*
 * Shows one item_pinlun row per element of list, each holding a nested vertical PinglunItemAdapter
 * list. Rows do not read their element: each bind gives the nested adapter a new two-item list and
 * refreshes it, so every row shows two nested rows whatever the list contains. setAdsShow marks an
 * element and rebinds its row.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoHomeListBean;

import java.util.ArrayList;
import java.util.List;

public class PinglunAdapter extends RecyclerView.Adapter<PinglunAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    public List list = new ArrayList<>();
    private Context mContext;

    public PinglunAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Null becomes an empty list, so getItemCount returns 0. The given list is stored as is,
        // and nothing is notified here.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void setAdsShow(int position) {
        ((VideoHomeListBean.VideoTopListBean) list.get(position)).setShowAds(true);
        // The element at position must be a VideoHomeListBean.VideoTopListBean, or the cast throws
        // ClassCastException; notifyItemChanged reruns onBindViewHolder for this row only.
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pinlun, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Two placeholder replies per comment
        List pinglunItemAdapterList=new ArrayList();
        pinglunItemAdapterList.add("");
        pinglunItemAdapterList.add("");
        // A new list object is built on each bind, so rows never share the nested adapter's data.
        holder.pinglunItemAdapter.setList(pinglunItemAdapterList);
        // setList does not notify, so this call is what makes the nested list redraw with its new
        // rows.
        holder.pinglunItemAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only the size of list decides how many rows appear.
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

        ImageView img;
        TextView name;
        TextView content;
        TextView time;
        ImageView like;
        ImageView talk;
        RecyclerView recyclerView;
        TextView open;
        TextView colse;
        private LinearLayoutManager linearLayoutManager;
        private PinglunItemAdapter pinglunItemAdapter;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            like = itemView.findViewById(R.id.like);
            talk = itemView.findViewById(R.id.talk);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            open = itemView.findViewById(R.id.open);
            colse = itemView.findViewById(R.id.colse);
            // Each holder owns its nested adapter and layout manager, built once and reused each
            // time the holder is bound again.
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            pinglunItemAdapter = new PinglunItemAdapter(mContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(pinglunItemAdapter);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int homePosition, String videoTag);

        void onTitleClick(View view, int position);

        void onMoreClick(View view, int position);

        void addAdsView(RelativeLayout adsView, int position);
    }

    public void setOnItemClickListener(PinglunAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
