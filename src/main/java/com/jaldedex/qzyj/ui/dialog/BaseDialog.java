/*
 * Dialog base that applies the UpdataDialog style; subclasses call setWindow to make the window
 * transparent, full width and centred.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jaldedex.qzyj.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.UpdataDialog);
    }

    //透明背景，宽度铺满，居中显示
    protected void setWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Height follows the content, so only the width is forced to fill the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
