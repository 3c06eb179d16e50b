/*
 * Runs the registration screen, where a phone number, a verification code and a password are
 * entered and then sent to the presenter. Tapping the code button disables it and checks the phone
 * is not empty. The presenter then checks whether the number is bound elsewhere and either
 * requests a code straight away or asks the user to confirm first. A sent code starts a 60-second
 * countdown, driven by self-reposting handler messages that share the `time` field. Presenter
 * callbacks switch to the UI thread with runOnUiThread before touching views. A successful bind
 * stores the LOGIN flag, updates the cached user phone and opens MainActivity.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.CheckPhoneBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    //手机号
    private EditText phone;
    //验证码
    private EditText code;
    //密码
    private EditText password;
    private TextView getCode;
    //按钮
    private Button button;
    private ImageView select;
    /**
     * Agreement checkbox state; it starts true, so registration is allowed until the user unticks
     * it.
     */
    private boolean isSelect = true;
    /**
     * Seconds left in the code countdown; it stays 0 while idle and is set to 60 when a code is
     * sent.
     */
    private int time;
    /**
     * Created on the main thread with the activity, so the countdown runs there and may update
     * getCode. Each message 1 lowers time by one and reschedules itself: 60 shows 59 after one
     * second, and so on down to 0. The next message then sees 0 and restores the button, so "0"
     * stays visible for one second.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                if(time > 0){
                    time--;
                    getCode.setText(""+time);
                    // The message reposts itself, so one pending message carries the whole
                    // countdown; onDestroy removes it.
                    handler.sendEmptyMessageDelayed(1,1000);
                }else if(time == 0){
                    getCode.setEnabled(true);
                    getCode.setText("获取验证码");
                }
            }
        }
    };
    @Override
    public void initView() {
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        password = findViewById(R.id.password);
        getCode = findViewById(R.id.getCode);
        button = findViewById(R.id.button);
        select = findViewById(R.id.select);
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initAttr() {
        getCode.setOnClickListener(this);
        button.setOnClickListener(this);
        select.setOnClickListener(this);
    }

    @Override
    public void initAction() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.getCode){
            // Disabled at once to block repeat taps while the check and the code request are
            // pending; each failure path below turns it back on.
            getCode.setEnabled(false);
            getPhoneCode();
        }else if(view.getId() == R.id.button){
            // The form is validated only while the agreement box is ticked.
            if(isSelect){
                String phoneNum = phone.getText().toString().trim();
                // Only emptiness after trim is checked, not the number's format.
                if(phoneNum.equals("")){
                    ToastUtil.showMessage("请填入正确的手机号");
                    return;
                }
                String verifyCode = code.getText().toString().trim();
                if(verifyCode.equals("")){
                    ToastUtil.showMessage("请填入正确的验证码");
                    return;
                }
                String pwd = password.getText().toString().trim();
                if(pwd.equals("")){
                    ToastUtil.showMessage("请填入密码");
                    return;
                }
                // Argument order is phone, password, then code.
                presenter.bindPhone(phoneNum,pwd,verifyCode);
            }else {
                ToastUtil.showMessage("请认真阅读协议并勾选");
            }
        }else if(view.getId() == R.id.select){
            if(isSelect){
                isSelect = false;
                select.setImageResource(R.mipmap.ic_tip_select_false);
            }else {
                isSelect = true;
                select.setImageResource(R.mipmap.ic_login_select_true);
            }
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void checkPhoneNumberBoundByOtherAccount(CheckPhoneBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null device brand is taken to mean the number is free, so the code is
                // requested without asking; getData() must be non-null here.
                if(bean.getData().getDeviceBrand() == null){
                    presenter.obtainVerificationCode(phone.getText().toString().trim());
                }else {
                    TipDialog tipDialog = new TipDialog(RegisterActivity.this, "提示", getResources().getString(R.string.prompt4), "继续", "取消");
                    tipDialog.setTipListener(new TipDialog.TipListener() {
                        @Override
                        public void sure() {
                            presenter.obtainVerificationCode(phone.getText().toString().trim());
                        }

                        @Override
                        public void close() {
                            // Cancelling means no code request follows, so the button has to be
                            // re-enabled here.
                            getCode.setEnabled(true);
                        }
                    });
                    tipDialog.show();
                }
            }
        });
    }

    @Override
    public void obtainVerificationCode(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result is compared with the string "true"; any other value re-enables the
                // button instead of starting the countdown.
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
    public void bindPhone(ResultBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a "true" result is acted on; other results leave the screen unchanged.
                if(bean.getData().equals("true")){
                    // The flag is saved before the dialog appears, so it is kept even if the
                    // dialog is never confirmed.
                    SpUtils.putBoolean(RegisterActivity.this,"LOGIN",true);
                    TipDialog tipDialog = new TipDialog(RegisterActivity.this,"提示","注册成功");
                    tipDialog.setTipListener(new TipDialog.TipListener() {
                        @Override
                        public void sure() {
                            // Updates the cached user so SetActivity's onResume shows the phone as
                            // bound.
                            if(MyApp.userInfoBean != null){
                                MyApp.userInfoBean.getData().setPhone(phone.getText().toString().trim());
                            }
                            goActivity(MainActivity.class);
                        }

                        @Override
                        public void close() {

                        }
                    });
                    tipDialog.show();
                }
            }
        });
    }

    //获取验证码
    private void getPhoneCode(){
        if(StringUtils.isEmpty(phone.getText().toString().trim())){
            ToastUtil.showMessage("请输入正确的手机号");
            getCode.setEnabled(true);
            return;
        }
        // The trimmed number is read again from the field rather than reused.
        presenter.checkPhoneNumberBoundByOtherAccount(phone.getText().toString().trim());
    }

    @Override
    public void fail(int code, String msg) {
        super.fail(code, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A 500 error whose message starts with 验证码 still starts the 60-second countdown.
                // Other errors re-enable the button only when no countdown is running (time 0),
                // leaving a running countdown to restore it.
                if(code == 500 && msg.startsWith("验证码")){
                    time = 60;
                    getCode.setText(""+time);
                    handler.sendEmptyMessageDelayed(1,1000);
                }else if(time == 0){
                    getCode.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog opened through the base class's DialogShow.
        DialogDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown message so the handler does not touch views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
