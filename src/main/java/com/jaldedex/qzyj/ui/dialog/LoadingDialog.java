/*
 * Shows a dialog whose only content is an animated loading GIF, which ImageUtils loads into the
 * layout's image view once onCreate has inflated it.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.utils.ImageUtils;

public class LoadingDialog extends BaseDialog {
    private Context mContext;
    private ImageView img;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        img = findViewById(R.id.img);
        ImageUtils.setGif(mContext, R.drawable.loading, img);
    }
}
