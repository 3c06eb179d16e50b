/*
 * Blocking ad prompt that counts watched ads toward 3. The count starts from the stored preference
 * "adsNum" (0 if absent). The button asks the listener to play an ad, and the caller reports each
 * finished ad through addNum.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.utils.SpUtils;

public class MainAdsDialog extends BaseDialog {
    private Context context;
    private Button sure;
    private TipListener tipListener;
    /**
     * Static, so the count is shared by every instance; init reloads it from preferences each time
     * a dialog is created.
     */
    private static int num;

    public MainAdsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip2);
        sure = findViewById(R.id.sure);
        // Not cancelable, so back presses and outside taps do not close it.
        setCancelable(false);

        init();
    }

    private void init() {
        num = SpUtils.getInt(context, "adsNum", 0);
        sure.setText("看广告（" + num + "/3）");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipListener != null) {
                    tipListener.sure();
                }
            }
        });
    }

    public void addNum() {
        // From a stored 2, one call gives 3, which dismisses and calls close; from 0 it gives 1
        // and asks for the next ad through sure. Without a listener the count still rises, but
        // nothing is dismissed.
        num++;
        if (tipListener != null) {
            if (num >= 3) {
                dismiss();
                tipListener.close();
            } else {
                tipListener.sure();
            }
        }
        sure.setText("看广告（" + num + "/3）");
    }

    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    public interface TipListener {
        void close();

        void sure();
    }
}
