/*
 * Shows a video notice with a close button and a "don't show again" toggle. The toggle flips both
 * this dialog's isTip and the static MainActivity.isVideoTip. The flag therefore outlives this
 * dialog, and other code reading it can see the choice. The close button dismisses and then
 * notifies an optional TipListener.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.activity.MainActivity;

public class VideoTipDialog extends BaseDialog {
    private Context context;
    private Button close;
    private LinearLayout noTip;
    private ImageView noTipImg;
    private TipListener tipListener;

    /**
     * Starts true, matching the unselected image, and is kept equal to MainActivity.isVideoTip by
     * each toggle.
     */
    private boolean isTip=true;

    public VideoTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setWindow, from BaseDialog, is applied before the layout is set.
        setWindow();
        setContentView(R.layout.dialog_video_tip);
        close = findViewById(R.id.close);
        noTip = findViewById(R.id.noTip);
        noTipImg = findViewById(R.id.noTipImg);
        init();
    }

    private void init(){
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(tipListener!=null){
                    tipListener.close();
                }
            }
        });

        noTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips both flags together. The selected icon is shown when tips are
                // turned off, so the first tap gives isTip false and ic_tip_select.
                if(isTip){
                    isTip = false;
                    MainActivity.isVideoTip = false;
                    noTipImg.setImageResource(R.mipmap.ic_tip_select);
                }else{
                    isTip = true;
                    MainActivity.isVideoTip = true;
                    noTipImg.setImageResource(R.mipmap.ic_tip_select_false);
                }
            }
        });
    }

    /**
     * The listener is optional; when it is null, close only dismisses.
     */
    public void setTipListener(TipListener tipListener){
        this.tipListener = tipListener;
    }

    public interface TipListener{
        void close();
    }
}
