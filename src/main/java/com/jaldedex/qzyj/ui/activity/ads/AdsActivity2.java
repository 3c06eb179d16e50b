/*
 * Second step of the ad gate. Two task buttons each start a reward ad, and lookAdsSuccess counts
 * the finished ads in num. The first success marks button1 done and the second marks button2 done,
 * and each changes the main button's text. The main button lets the user through only once num
 * reaches 2: it stores LOOKADS as true, opens MainActivity and closes this screen. Each tap also
 * starts the same reminder toast loop as in AdsActivity1, which onResume, onDestroy or a finished
 * ad cancels.
 */
package com.jaldedex.qzyj.ui.activity.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

public class AdsActivity2 extends BaseActivity {

    private TextView button;
    private TextView button1;
    private TextView button2;

    private ImageView img;
    /**
     * Holds "1" or "2" as passed by AdsActivity1; initAttr uses it to pick the background image.
     */
    private String type;

    /**
     * Counts the reward ads reported as watched. It starts at 0 and gates the enter button.
     */
    private int num;

    @Override
    public int setLayout() {
        return R.layout.activity_ads2;
    }

    @Override
    public void initView() {

        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button = findViewById(R.id.button);

        img = findViewById(R.id.img);
    }

    @Override
    public void initVar() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void initAction() {

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAds("开屏");
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAds("开屏");
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A num below 2 means fewer than two ads have finished, so only a hint toast
                // appears and the user stays on this screen.
                if (num < 2) {
                    ToastUtil.showMessage("请完成以上步骤进入app");
                } else {
                    // The flag is saved through SpUtils before MainActivity opens. finish() then
                    // removes this screen from the back stack, so Back does not return here.
                    SpUtils.putBoolean(AdsActivity2.this, "LOOKADS", true);
                    startActivity(new Intent(AdsActivity2.this, MainActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void initAttr() {

        // Any type other than "1" shows ads_bg4.
        if (type.equals("1")) {
            img.setImageResource(R.drawable.ads_bg3);
        } else {
            img.setImageResource(R.drawable.ads_bg4);
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void lookAdsSuccess(String type) {
        super.lookAdsSuccess(type);

        // Which button turns to done depends only on the count, not on which button was tapped:
        // the first finished ad from either button disables button1, and the second disables
        // button2.
        num++;
        if (num == 1) {
            button1.setText("已完成");
            button1.setTextColor(getResources().getColor(R.color.black6));
            button1.setBackgroundResource(R.drawable.radius_100_gray_white_bg);
            button1.setEnabled(false);
            button.setText("还差一步系统即可生效参数");
        } else if (num == 2) {
            button2.setText("已完成");
            button2.setTextColor(getResources().getColor(R.color.black6));
            button2.setBackgroundResource(R.drawable.radius_100_gray_white_bg);
            button2.setEnabled(false);
            button.setText("进入app");
        }

        // A finished ad ends the reminder loop that the tap queued.
        handler.removeMessages(1);
    }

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
        handler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
    }
}
