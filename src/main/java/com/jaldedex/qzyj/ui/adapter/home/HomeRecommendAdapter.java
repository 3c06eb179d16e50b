/*
 * A RecyclerView adapter for video cards. Each VideoHomeListBean.VideoBean shows its title and
 * image and reports the title on click. Any other item shows a blank card with no click action.
 * Images from recycled cards are cleared through Glide.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoHomeListBean;
import com.jaldedex.qzyj.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter<HomeRecommendAdapter.MyHolder> {
    /**
     * Read at bind time, so it must be set before the rows are bound for their clicks to work.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds videos and placeholders together, which is why it is an untyped List.
     */
    public List list = new ArrayList<>();
    private Context mContext;

    public HomeRecommendAdapter(Context context) {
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Placeholder items (new Object()) show an empty card that opens nothing
        if (!(list.get(position) instanceof VideoHomeListBean.VideoBean)) {
            // The text and the click listener are reset because the holder may have shown a real
            // video before being reused.
            holder.name.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        VideoHomeListBean.VideoBean videoBean = (VideoHomeListBean.VideoBean) list.get(position);
        holder.name.setText(videoBean.getTitle());
        ImageUtils.setImage(mContext, videoBean.getImageUrl(), holder.img);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is passed as the name, and the position is the one captured when
                    // the card was bound.
                    mOnItemClickListener.onItemClick(v, position, videoBean.getTitle());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the pending image load and releases the picture, so a reused card does not show
        // the old image.
        Glide.with(mContext).clear(holder.img);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView name;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
        }
    }


    public void setOnItemClickListener(HomeRecommendAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked position and the video title.
         */
        void onItemClick(View v, int position, String name);
    }
}
