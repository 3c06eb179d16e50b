/*
 * Draws scrolling comments over the video. addDanmaku measures the text, places it just past the
 * right edge in the row with the most free space within the chosen height band, and invalidates.
 * Each onDraw moves every item left by the time since the last frame, drops items fully past the
 * left edge, and asks for another frame while items remain and play is not paused. Pausing only
 * stops movement; resumeAll resets the clock so the pause does not become one big jump.
 */
package com.jaldedex.qzyj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕层：文字从右向左滚动
 * type: 0全屏 1 3/4屏 2半屏 3 1/4屏（弹幕占用的高度）
 */
public class DanmakuView extends View {
    /**
     * Share of the view height used for rows, indexed by the type given to addDanmaku; a type
     * outside 0 to 3 throws.
     */
    private static final float[] AREA = {1f, 0.75f, 0.5f, 0.25f};
    private static final float DURATION = 8000f;//一条弹幕划过屏幕的时间
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Danmaku> list = new ArrayList<>();
    private float lineHeight;
    private boolean paused;
    private long lastTime;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        lineHeight = paint.getTextSize() * 1.3f;
    }

    public void addDanmaku(String text, String colorHex, boolean isMine, int type) {
        Danmaku d = new Danmaku();
        d.text = text;
        d.color = TextUtils.isEmpty(colorHex) ? Color.WHITE : Color.parseColor(colorHex);
        d.isMine = isMine;
        d.width = paint.measureText(text);
        d.x = getWidth();
        // Rows in the band: a height of 400, type 2 and a lineHeight of 40 give (int)(200/40) = 5
        // rows; the minimum of 1 keeps a row on a tiny view.
        d.row = pickRow(Math.max(1, (int) (getHeight() * AREA[type] / lineHeight)));
        list.add(d);
        // The clock is reset for the first item so that idle time is not applied as one jump.
        if (list.size() == 1) {
            lastTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    //选尾部离右边最远的一行，避免重叠
    private int pickRow(int rows) {
        int best = 0;
        // Ties go to the lowest row, since only a strictly larger space replaces the best one.
        float bestSpace = -Float.MAX_VALUE;
        for (int r = 0; r < rows; r++) {
            float tail = 0;
            for (Danmaku d : list) {
                if (d.row == r) tail = Math.max(tail, d.x + d.width);
            }
            float space = getWidth() - tail;
            if (space > bestSpace) {
                bestSpace = space;
                best = r;
            }
        }
        return best;
    }

    public void clearAll() {
        list.clear();
        invalidate();
    }

    public void pauseAll() {
        paused = true;
    }

    public void resumeAll() {
        paused = false;
        lastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    //横竖屏切换后按新的宽高重新排布
    public void setWidthHeight() {
        post(new Runnable() {
            @Override
            public void run() {
                int rows = Math.max(1, (int) (getHeight() / lineHeight));
                for (Danmaku d : list) {
                    // Rows past the new count wrap around, e.g. row 6 with 5 rows becomes row 1;
                    // the count uses the full height, not the band chosen in addDanmaku.
                    d.row = d.row % rows;
                }
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // Speed is (width + 300) px per DURATION ms: on a view 1000 px wide, 16 ms moves
        // 1300*16/8000 = 2.6 px.
        float dx = paused ? 0 : (now - lastTime) * (getWidth() + 300) / DURATION;
        lastTime = now;
        Iterator<Danmaku> iterator = list.iterator();
        while (iterator.hasNext()) {
            Danmaku d = iterator.next();
            d.x -= dx;
            if (d.x + d.width < 0) {
                iterator.remove();
                continue;
            }
            float y = d.row * lineHeight - paint.ascent();
            paint.setColor(d.color);
            canvas.drawText(d.text, d.x, y, paint);
            if (d.isMine) {
                borderPaint.setColor(d.color);
                canvas.drawRect(d.x - 6, y + paint.ascent() - 4, d.x + d.width + 6, y + paint.descent() + 4, borderPaint);
            }
        }
        if (!paused && !list.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private static class Danmaku {
        String text;
        int color;
        boolean isMine;
        float width;
        float x;
        int row;
    }
}
