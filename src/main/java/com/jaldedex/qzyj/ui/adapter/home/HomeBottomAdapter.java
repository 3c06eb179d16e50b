/*
 * Shows the same blocks as HomeTopAdapter. Its setOnItemClickListener wraps this class's own
 * listener in a HomeTopAdapter listener that forwards item, more and ad callbacks and drops title
 * clicks, so callers only implement the three methods they need.
 */
package com.jaldedex.qzyj.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

// Lower sections of the home label pages: the same blocks as HomeTopAdapter, without the title-click callback
public class HomeBottomAdapter extends HomeTopAdapter {

    public HomeBottomAdapter(Context context) {
        super(context);
    }

    /**
     * The listener must not be null, because each forwarded callback calls it directly.
     */
    public void setOnItemClickListener(HomeBottomAdapter.OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(new HomeTopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int childPosition, String name) {
                onItemClickListener.onItemClick(v, position, childPosition, name);
            }

            @Override
            public void onTitleClick(View view, int position) {

            }

            @Override
            public void onMoreClick(View view, int position) {
                onItemClickListener.onMoreClick(view, position);
            }

            @Override
            public void addAdsView(RelativeLayout adsView, int position) {
                // The ad container is handed to the caller, which fills it.
                onItemClickListener.addAdsView(adsView, position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int childPosition, String name);

        void onMoreClick(View view, int position);

        void addAdsView(RelativeLayout adsView, int position);
    }
}
