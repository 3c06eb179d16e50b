/*
 * Shows a list of HtmlDataBean.HtmlDataListBean entries, one item_home_select row each, filled
 * with name, detail link, actors, type and update status, with the cover image loaded through
 * ImageUtils. The caller passes a list to setList and then notifies the adapter. onBindViewHolder
 * reads the element at its position and, if a listener is set, reports clicks with that element.
 * Call setOnItemClickListener before rows bind, or those rows report no clicks.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HtmlDataBean;
import com.jaldedex.qzyj.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSelectAdapter extends RecyclerView.Adapter<HomeSelectAdapter.MyHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * A raw list read by position; every element must be an HtmlDataBean.HtmlDataListBean, or the
     * cast in onBindViewHolder throws ClassCastException.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public HomeSelectAdapter(Context context) {
        mContext = context;
    }

    public void setList(List list) {
        // Null becomes an empty list, so getItemCount returns 0 instead of throwing. A non-null
        // list is stored as the same object, not copied, and nothing is notified here, so the
        // caller must notify afterwards.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_select, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        HtmlDataBean.HtmlDataListBean dataBean = (HtmlDataBean.HtmlDataListBean) list.get(position);

        holder.name.setText(dataBean.getName());
        holder.url.setText(dataBean.getDetail_link());
        // getInfo() must not return null, since its actors, type and update status are read
        // without a check; the actors text gets a fixed prefix.
        holder.performer.setText("主演："+dataBean.getInfo().getActors());
        holder.type.setText(dataBean.getInfo().getType());
        holder.level.setText(dataBean.getInfo().getUpdate_status());
        ImageUtils.setImage(mContext, dataBean.getImg_url(), holder.img);
        // A row bound while no listener is set gets no click handler, and gains one only when it
        // is bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one from this bind, passed with the bean read at the
                    // same time.
                    mOnItemClickListener.onItemClick(v, position,dataBean);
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

        private ImageView img;
        TextView name;
        TextView url;
        TextView button;
        TextView performer;
        TextView type;
        TextView level;
        LinearLayout gourl;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            url = itemView.findViewById(R.id.url);
            button = itemView.findViewById(R.id.button);
            performer = itemView.findViewById(R.id.performer);
            type = itemView.findViewById(R.id.type);
            level = itemView.findViewById(R.id.level);
            gourl = itemView.findViewById(R.id.gourl);
        }
    }


    public void setOnItemClickListener(HomeSelectAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, HtmlDataBean.HtmlDataListBean dataBean);

        void onGoUrl(HtmlDataBean.HtmlDataListBean dataBean);
    }
}
