/*
 * Reward-ad gate screen. Tapping the button opens an AdsDialog, and either choice in it starts a
 * reward ad tagged "1" (close) or "2" (sure). While the ad runs, a Handler repeats a reminder
 * toast until onResume, onDestroy or lookAdsSuccess removes the queued message. When the ad is
 * reported as watched, AdsActivity2 opens with the same tag in its "type" extra.
 */
package com.jaldedex.qzyj.ui.activity.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.utils.ToastUtil;

public class AdsActivity1 extends BaseActivity {

    private LinearLayout button;

    @Override
    public int setLayout() {
        return R.layout.activity_ads1;
    }

    @Override
    public void initView() {

        button = findViewById(R.id.button);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initAction() {

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsDialog dialog = new AdsDialog(AdsActivity1.this);
                dialog.setTipListener(new AdsDialog.TipListener() {
                    @Override
                    public void close() {
                        showRewardAds("1");
                        // Starts the reminder loop. With this 2000 ms delay and the 5000 ms repeat
                        // in the handler, toasts appear 2 s, 7 s and 12 s after the tap, for as
                        // long as message 1 stays queued.
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }

                    @Override
                    public void sure() {
                        showRewardAds("2");
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void reloadData() {

    }

    /**
     * Message code 1 is the only reminder code. Each handled message queues the next one, so the
     * loop ends only when removeMessages(1) clears the pending message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                ToastUtil.showMessage("按照提示完成任务，用心体验，即可领取福利哦！");
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
        // Coming back to the front stops the reminder loop, so the toasts run only while this
        // screen is not resumed.
        handler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
    }

    @Override
    public void lookAdsSuccess(String type) {
        super.lookAdsSuccess(type);

        // Any tag other than "1" is passed on as "2", so AdsActivity2 shows its second background
        // image for it.
        if (type.equals("1")) {
            startActivity(new Intent(AdsActivity1.this, AdsActivity2.class).putExtra("type", "1"));
        } else {
            startActivity(new Intent(AdsActivity1.this, AdsActivity2.class).putExtra("type", "2"));
        }

        handler.removeMessages(1);
    }

}
