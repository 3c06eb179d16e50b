/*
 * Shows an error screen whose button copies the support QQ number from the shared system info to
 * the clipboard. Setting up the actions also asks the presenter to load system info again, and
 * every resume closes any open loading dialog.
 */
package com.jaldedex.qzyj.ui.activity;

import android.view.View;
import android.widget.Button;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.utils.ClipboardUtils;

public class ErrorActivity extends BaseActivity {
    private Button button;
    @Override
    public int setLayout() {
        return R.layout.activity_error;
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        button=findViewById(R.id.button);
    }

    @Override
    public void initAction() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing while the shared system info is still null.
                if (MyApp.systemInfoBean!=null) {
                    ClipboardUtils.clip(ErrorActivity.this,MyApp.systemInfoBean.getData().getSystem().getQq(),"客服QQ");
                }
            }
        });
        presenter.loadingInitialSystemInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    @Override
    public void reloadData() {

    }
}
