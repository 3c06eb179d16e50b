/*
 * Runs a repeating tick on the main looper that hands the stored danmu data to a listener. Callers
 * supply the data and the receiver with the setters. startPeriodicTask schedules the first tick
 * one PERIOD later, after which each tick reposts itself. stopPeriodicTask pauses the cycle, and
 * destroy also drops both references.
 */
package com.jaldedex.qzyj.manage;

import android.os.Handler;
import android.os.Looper;

import com.jaldedex.qzyj.bean.DanmuListBean;

/**
 * 弹幕定时器：每秒在主线程把当前弹幕数据交给页面
 */
public class DanmuManage {
    private static final long PERIOD = 1000;
    private Handler handler = new Handler(Looper.getMainLooper());
    private DanmuListBean bean;
    private DanmuListener danmuListener;

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // The tick still reposts when bean or listener is null, so the timer keeps running and
            // starts delivering as soon as both are set.
            if (bean != null && danmuListener != null) {
                // This class always passes false for isEnd.
                danmuListener.danmuRun(bean, false);
            }
            handler.postDelayed(this, PERIOD);
        }
    };

    public void setBean(DanmuListBean bean) {
        this.bean = bean;
    }

    public void setDanmuListener(DanmuListener danmuListener) {
        this.danmuListener = danmuListener;
    }

    public void startPeriodicTask() {
        // Removing any pending tick first keeps a second start call from leaving two chains of
        // ticks running at double rate.
        handler.removeCallbacks(task);
        handler.postDelayed(task, PERIOD);
    }

    public void stopPeriodicTask() {
        handler.removeCallbacks(task);
    }

    public void destroy() {
        stopPeriodicTask();
        bean = null;
        danmuListener = null;
    }

    public interface DanmuListener {
        void danmuRun(DanmuListBean bean, boolean isEnd);
    }
}
