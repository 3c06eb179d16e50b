/*
 * Shows a reward dialog built on AdsTipDialog with a fixed title, message and two task button
 * texts; its TipListener adds nothing to the parent listener.
 */
package com.jaldedex.qzyj.ui.activity.ads;

import android.content.Context;

import com.jaldedex.qzyj.ui.dialog.AdsTipDialog;

/**
 * 福利任务弹窗：两个任务各看一个激励广告（close 任务一，sure 任务二）
 */
public class AdsDialog extends AdsTipDialog {

    public AdsDialog(Context context) {
        super(context, "领取福利", "选择一个任务，观看广告即可领取福利", "任务二", "任务一");
    }

    public interface TipListener extends AdsTipDialog.TipListener {
    }
}
