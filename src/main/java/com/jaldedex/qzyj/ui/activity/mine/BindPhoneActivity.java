/*
 * Lets the user unbind the phone number cached in MyApp.userInfoBean once a verification code is
 * entered. Tapping getCode disables it and asks the presenter for a code; a "true" reply starts a
 * 60-second countdown driven by handler messages, which re-enables the button at the end. Tapping
 * button checks that a code was typed, confirms in a TipDialog and passes the code to the
 * presenter; a "true" reply clears the cached phone, sets the LOGIN flag false and closes the
 * screen. The shared time field drives the countdown label and tells fail whether a countdown is
 * running.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{

    private TextView phone;
    private EditText code;
    private TextView getCode;
    private Button button;

    @Override
    public int setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initVar() {
        setTitle("解绑手机");
    }

    @Override
    public void initAction() {

    }

    @Override
    public void initAttr() {
        getCode.setOnClickListener(this);
        button.setOnClickListener(this);
        // Only a non-empty cached phone is shown; otherwise the phone view is left unchanged.
        if(MyApp.userInfoBean!=null&&!StringUtils.isEmpty(MyApp.userInfoBean.getData().getPhone())){
            phone.setText(StringUtils.hidePhone(MyApp.userInfoBean.getData().getPhone()));
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initView() {
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        getCode = findViewById(R.id.getCode);
        button = findViewById(R.id.button);
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.getCode){
            // Disabled before the request so repeated taps cannot send more requests; the result
            // callbacks either re-enable it or start the countdown.
            getCode.setEnabled(false);
            getPhoneCode();
        }else if(v.getId()==R.id.button){
            // Blank or whitespace-only input stops here with a toast, and no dialog opens.
            if(StringUtils.isEmpty(code.getText().toString().trim())){
                ToastUtil.showMessage("请输入正确的验证码");
                return;
            }
            TipDialog dialog = new TipDialog(BindPhoneActivity.this,"提示","即将解绑手机，是否继续？","继续","取消");
            dialog.setTipListener(new TipDialog.TipListener() {
                @Override
                public void sure() {
                    presenter.unbindPhoneNumber(code.getText().toString().trim());
                }

                @Override
                public void close() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Seconds left on the resend countdown; 0, the initial value, means no countdown is running.
     */
    private int time;

    @Override
    public void obtainVerificationCode(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success is signalled by data equal to the string "true"; anything else
                // re-enables getCode without a countdown.
                if(bean.getData().equals("true")){
                    time = 60;
                    getCode.setText(""+time);
                    handler.sendEmptyMessageDelayed(1,1000);
                }else {
                    getCode.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void unbindPhoneNumber(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bean.getData().equals("true")){
                    // The cached phone is cleared and LOGIN set false only when user info is
                    // cached; on success the screen closes either way.
                    if(MyApp.userInfoBean!=null){
                        MyApp.userInfoBean.getData().setPhone("");
                        SpUtils.putBoolean(BindPhoneActivity.this,"LOGIN",false);
                    }
                    finish();
                }
            }
        });
    }

    // Counts down the resend timer once per second
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // Starting from 60 the label steps down to 0 once a second, and the tick after it
                // reaches 0 restores the button and its label, so it reopens about 61 seconds
                // after the countdown starts.
                if(time>0){
                    time--;
                    getCode.setText(""+time);
                    handler.sendEmptyMessageDelayed(1,1000);
                }else if (time==0){
                    getCode.setEnabled(true);
                    getCode.setText("获取验证码");
                }
            }
        }
    };


    private void getPhoneCode(){
        // With no cached phone no request is sent, so the button is re-enabled at once.
        if(MyApp.userInfoBean!=null&&!StringUtils.isEmpty(MyApp.userInfoBean.getData().getPhone())){
            presenter.obtainVerificationCode(MyApp.userInfoBean.getData().getPhone());
        }else {
            getCode.setEnabled(true);
        }
    }

    @Override
    public void fail(final int code, String msg) {
        super.fail(code, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A 500 error whose message starts with the prefix checked here still starts the
                // full 60-second countdown; any other error re-enables getCode only when time is
                // 0, so a running countdown is left alone.
                if(code==500&&msg.startsWith("验证码")){
                    time = 60;
                    getCode.setText(""+time);
                    handler.sendEmptyMessageDelayed(1,1000);
                }else if(time==0){
                    getCode.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler stops updating getCode after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
