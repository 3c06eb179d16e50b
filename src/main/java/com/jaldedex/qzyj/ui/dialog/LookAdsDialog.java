/*
 * Prompts the user, from the video details screen, to watch reward ads. The constructor receives
 * the count of ads already watched, as a string, and an ad bean. init writes that count against a
 * fixed total of 3, shows a reward tip only when the bean's flag is set, and wires both buttons to
 * the activity's showRewardAds.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.OneAdBean;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;

public class LookAdsDialog extends BaseDialog {
    private LinearLayout close;
    private Button button1, button2;
    private Context context;
    private String num;
    private OneAdBean bean;
    private TextView tip;
    private TipListener tipListener;

    public LookAdsDialog(Context context, String num, OneAdBean bean) {
        super(context);
        this.context = context;
        this.num = num;
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_look_ads);
        close = findViewById(R.id.close);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        tip = findViewById(R.id.tip);
        init();
    }

    private void init() {
        button2.setText("已看（" + num + "/3）");
        // When the bean's flag is true the tip includes the bean's gold coin amount; otherwise the
        // tip is hidden.
        if (bean.getData().isBool()) {
            tip.setVisibility(View.VISIBLE);
            tip.setText("首次观看完成一则广告获得" + bean.getData().getGoldCoin() + "金币");
        } else {
            tip.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        // Both buttons make the same call and differ only in their labels; the cast requires the
        // context to be a VideoPlayDetailsActivity.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoPlayDetailsActivity) context).showRewardAds("视频");
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoPlayDetailsActivity) context).showRewardAds("视频");
            }
        });
    }
    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }
    public interface TipListener {
        void close();

        void sure();
    }
}
