/*
 * Shows a video notice with an ad area, a close icon and an action button. The close icon only
 * dismisses, while the button dismisses and then calls the optional TipListener. At init, the
 * dialog asks its hosting VideoSelectActivity to load native ads into adsView, so it only works
 * when opened from that activity.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.activity.home.VideoSelectActivity;

public class VideoTipDialog2 extends BaseDialog {
    private Context context;
    private ImageView close;
    private Button button;
    private ImageView noTipImg;
    private RelativeLayout adsView;

    private TipListener tipListener;

    private boolean isTip=true;

    public VideoTipDialog2(Context context) {
        super(context);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setWindow runs before setContentView, in the same order as in VideoTipDialog.
        setWindow();
        setContentView(R.layout.dialog_video_tip2);
        close = findViewById(R.id.close);
        button = findViewById(R.id.button);
        noTipImg = findViewById(R.id.noTipImg);
        adsView = findViewById(R.id.adsView);
        init();
    }

    /**
     * The closing step casts context to VideoSelectActivity, so any other host throws a
     * ClassCastException during onCreate.
     */
    private void init(){
        // Unlike the button, the close icon does not notify the listener, so callers only hear
        // about the button path.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(null!=tipListener){
                    tipListener.close();
                }
            }
        });

        ((VideoSelectActivity)context).showNativeAds(adsView);
    }

    public void setTipListener(TipListener tipListener){
        this.tipListener = tipListener;
    }

    public interface TipListener{
        void close();
    }
}
