/*
 * A RecyclerView adapter for a grid of filter or ranking cards backed by a list of mixed items. A
 * null item turns the cell into an ad container that the listener fills. A
 * SelectListBean.SelectBean gets its title, image and a click listener. Any other item keeps an
 * empty card. setList and addList change only the data, so callers must notify the adapter
 * themselves. onViewRecycled clears Glide loads from recycled cells.
 */
package com.jaldedex.qzyj.ui.adapter.fliter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.SelectListBean;
import com.jaldedex.qzyj.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyHolder> {

    /**
     * Untyped on purpose, because it holds nulls, beans and placeholders. setList stores the
     * caller's list itself, so addList appends into that same list.
     */
    public List list = new ArrayList();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public FilterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List list) {
        // The list is stored as given rather than copied, and a null list becomes an empty one.
        // The caller must call notifyDataSetChanged afterwards.
        this.list = list == null ? new ArrayList() : list;
    }

    public void addList(List list) {
        List data = list == null ? new ArrayList() : list;
        // Appends without notifying the adapter. For example, a grid of 30 cells given 30 more
        // holds 60 items but shows 30 until the caller notifies.
        this.list.addAll(data);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Object item = list.get(position);

        // A null entry marks an ad slot
        if (item == null) {
            holder.adsView.setVisibility(View.VISIBLE);
            holder.main_ll.setVisibility(View.GONE);
            // The childCount check asks the listener only once per holder. A recycled holder that
            // already holds an ad view keeps it for whichever ad position it is bound to next.
            if (mOnItemClickListener != null && holder.adsView.getChildCount() == 0) {
                mOnItemClickListener.addAdsView(holder.adsView, position);
            }
            return;
        }
        // Both visibilities are reset because a holder may have shown an ad the last time it was
        // bound.
        holder.adsView.setVisibility(View.GONE);
        holder.main_ll.setVisibility(View.VISIBLE);
        // Placeholder items (Strings) keep the empty card
        if (!(item instanceof SelectListBean.SelectBean)) {
            return;
        }
        SelectListBean.SelectBean bean = (SelectListBean.SelectBean) item;
        holder.name.setText(bean.getTitle());
        ImageUtils.setImage(mContext, bean.getImageUrl(), holder.img);

        //点击事件
        if (mOnItemClickListener != null) {
            // Only attached when a listener is already set at bind time. Setting the listener
            // later affects a row only when it is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound.
                    mOnItemClickListener.onItemClick(v, position, bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        LinearLayout main_ll;
        RelativeLayout adsView;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            main_ll = itemView.findViewById(R.id.main_ll);
            adsView = itemView.findViewById(R.id.adsView);
        }
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending image load and releases the image, so a reused cell does not flash
        // the old picture or receive a late result.
        Glide.with(mContext).clear(holder.img);
    }

    //接口点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int pos, SelectListBean.SelectBean bean);

        /**
         * Called with the empty ad container of a null item and its position.
         */
        void addAdsView(RelativeLayout adsView, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
