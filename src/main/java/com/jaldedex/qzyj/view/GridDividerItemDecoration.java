/*
 * Reserves divider space around RecyclerView items and paints it. getItemOffsets leaves room to
 * the right of and below each grid cell, or only to the right in other layouts, and onDraw fills
 * those gaps with the paint colour.
 */
package com.jaldedex.qzyj.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线：网格每行最后一列右侧不画；线性列表只在item右侧画
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerPx;
    private int spanCount;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    public GridDividerItemDecoration(int dividerPx, int color, int spanCount) {
        this.dividerPx = dividerPx;
        this.spanCount = spanCount;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int position = parent.getChildAdapterPosition(view);
            // The column is position % spanCount, so with 3 spans positions 2, 5 and 8 get no
            // right gap; this holds only while each item takes one span.
            outRect.set(0, 0, position % spanCount == spanCount - 1 ? 0 : dividerPx, dividerPx);
        } else {
            outRect.set(0, 0, dividerPx, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Fills from the child's edges out to its decorated bounds, so the strips cover
            // exactly the offsets set above.
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
        }
    }
}
