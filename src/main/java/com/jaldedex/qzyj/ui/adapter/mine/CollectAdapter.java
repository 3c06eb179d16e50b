/*
 * Lists saved entries as rows that can switch into a multi-select edit mode, while null list
 * entries become ad slots that the listener fills through addAdsView. Selection lives on each bean
 * rather than in the adapter, so toggleSelection and setAllSelected change the beans, redraw, and
 * then report the all-selected state through isAllSelect. setList and addList replace or extend
 * the data without notifying, so the caller must trigger a refresh afterwards. setType has to run
 * before the first bind, since binding calls equals on that field.
 */
package com.jaldedex.qzyj.ui.adapter.mine;

import android.content.Context;
import android.util.Log;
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
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.MyHolder> {

    /**
     * Raw list of HistoryListBean.HistoryBean items or nulls; setList keeps the caller's list
     * object itself, so later addList calls and selection changes act on that same object.
     */
    public List list = new ArrayList();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public CollectAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    /**
     * Appends into the held list without notifying the RecyclerView; a null argument appends
     * nothing.
     */
    public void addList(List list) {
        List data = list == null ? new ArrayList() : list;
        this.list.addAll(data);
    }

    /**
     * When true, every content row shows its select icon; setEdit redraws all rows so the switch
     * appears at once.
     */
    private boolean isEdit;
    /**
     * Holds the last value passed to setAllSelected or computed by updateAllSelected.
     */
    public boolean allSelected;
    /**
     * A value of "0" shows the episode text unchanged; any other value puts a fixed prefix before
     * it.
     */
    private String type;

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void setType(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false);
        MyHolder mViewHolder = new MyHolder(itemView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // All rows share one layout, so ad and content rows differ only in which child is visible;
        // each branch sets both visibilities because a recycled holder may still show the other
        // state.
        HistoryListBean.HistoryBean bean = (HistoryListBean.HistoryBean) list.get(position);

        // A null entry marks an ad slot
        if (bean == null) {
            holder.adsView.setVisibility(View.VISIBLE);
            holder.main_ll.setVisibility(View.GONE);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.addAdsView(holder.adsView,position);
            }
        } else {
            holder.adsView.setVisibility(View.GONE);
            holder.main_ll.setVisibility(View.VISIBLE);
            if (isEdit) {
                holder.select.setVisibility(View.VISIBLE);
                if (bean.isSelect()) {
                    holder.select.setImageResource(R.mipmap.ic_tip_select);
                } else {
                    holder.select.setImageResource(R.mipmap.ic_tip_select_false);
                }
            } else {
                holder.select.setVisibility(View.GONE);
            }


            ImageUtils.setImage(mContext, bean.getSourceImg(), holder.img);
            holder.name.setText(bean.getSourceTitle());
            if (type.equals("0")) {
                holder.content.setText(bean.getSourceEisodese());
            } else {
                holder.content.setText("上次看到" + bean.getSourceEisodese());
            }

            //点击事件
            if (mOnItemClickListener != null) {
                // The handlers capture the position and bean from this bind and are attached only
                // when a listener is already set.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position, bean);
                    }
                });
                holder.select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("CollectAdapter", "1111111111");
                        mOnItemClickListener.onItemClickSelect(v, position);
                    }
                });

            }

        }
    }

    /**
     * Flips one bean's flag, redraws only that row, then rescans to refresh allSelected. The entry
     * at position must be a bean, not an ad slot, because its flag is read directly.
     */
    public void toggleSelection(int position) {
        HistoryListBean.HistoryBean historyBean = (HistoryListBean.HistoryBean) list.get(position);
        historyBean.setSelect(!historyBean.isSelect());
        notifyItemChanged(position);
        updateAllSelected();
    }

    public void setAllSelected(boolean selected) {
        this.allSelected = selected;
        // Null ad slots are skipped, so only content beans take the new flag.
        for (HistoryListBean.HistoryBean historyBean : (List<HistoryListBean.HistoryBean>) list) {
            if (historyBean != null) {
                historyBean.setSelect(selected);
            }
        }
        notifyDataSetChanged();
        // The listener hears the given value even when the list holds no beans.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.isAllSelect(selected);
        }
    }

    /**
     * Null entries are skipped and an empty list counts as all selected. Example: [selected, null,
     * unselected] stops at the third entry and reports false; [selected, null] reports true.
     */
    private void updateAllSelected() {
        boolean allSelected = true;
        for (HistoryListBean.HistoryBean historyBean : (List<HistoryListBean.HistoryBean>) list) {
            if (historyBean != null && !historyBean.isSelect()) {
                allSelected = false;
                break;
            }
        }
        this.allSelected = allSelected;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.isAllSelect(allSelected);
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

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView select, img;
        TextView name, content;
        LinearLayout main_ll;
        RelativeLayout adsView;

        public MyHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.select);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            main_ll = itemView.findViewById(R.id.main_ll);
            adsView = itemView.findViewById(R.id.adsView);
        }
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending Glide load for this image view so a reused holder does not receive
        // the previous row's picture.
        Glide.with(mContext).clear(holder.img);
    }

    //接口点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position, HistoryListBean.HistoryBean bean);

        void onItemClickSelect(View view, int position);

        void isAllSelect(boolean allSelect);

        void addAdsView(RelativeLayout adsView, int position);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
