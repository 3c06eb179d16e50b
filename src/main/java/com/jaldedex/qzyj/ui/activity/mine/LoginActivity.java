/*
 * Runs the login screen, which offers phone-plus-password login and phone-plus-SMS-code login,
 * switched by two tabs. To request a code, the getCode button is disabled and the phone number is
 * checked for emptiness. The presenter is then asked whether the number is bound to another
 * device, and checkPhoneNumberBoundByOtherAccount either requests the code at once or after a
 * confirmation dialog. A successful request starts a 60-second countdown driven by handler, which
 * shares the time field with fail(). A successful login stores a LOGIN flag and closes the screen.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.CheckPhoneBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private TextView codeLogin;
    private TextView passwordLogin;
    private EditText phone;
    private EditText code;
    private EditText password;
    private TextView getCode;
    private Button button;
    private ImageView select;
    private LinearLayout code_ll;
    private TextView register;
    /**
     * False until the password tab is tapped, so by default the login button validates the SMS
     * code field rather than the password field.
     */
    private boolean isPassWard;
    /**
     * Starts true, so the agreement counts as accepted until the select image is tapped to clear
     * it.
     */
    private boolean isSelect=true;

    @Override
    public void initView() {
        codeLogin=findViewById(R.id.codeLogin);
        passwordLogin=findViewById(R.id.passwordLogin);
        phone=findViewById(R.id.phone);
        code=findViewById(R.id.code);
        password=findViewById(R.id.password);
        getCode=findViewById(R.id.getCode);
        button=findViewById(R.id.button);
        select=findViewById(R.id.select);
        code_ll=findViewById(R.id.code_ll);
        register=findViewById(R.id.register);
    }

    @Override
    public void initAttr() {
        codeLogin.setOnClickListener(this);
        passwordLogin.setOnClickListener(this);
        getCode.setOnClickListener(this);
        button.setOnClickListener(this);
        select.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void initAction() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void initVar() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.codeLogin){
            isPassWard=false;
            codeLogin.setTextColor(getResources().getColor(R.color.orange));
            passwordLogin.setTextColor(getResources().getColor(R.color.white_apha80));
            code_ll.setVisibility(View.VISIBLE);
            password.setVisibility(View.GONE);
        }else if (v.getId()==R.id.passwordLogin){
            isPassWard=true;
            codeLogin.setTextColor(getResources().getColor(R.color.white_apha80));
            passwordLogin.setTextColor(getResources().getColor(R.color.orange));
            code_ll.setVisibility(View.GONE);
            password.setVisibility(View.VISIBLE);
        }else if (v.getId()==R.id.getCode){
            // Disabled before the request so repeated taps cannot start parallel requests. Every
            // path that ends without a countdown re-enables it: an empty phone, the dialog's
            // cancel, a non-true response, or fail() while time is 0.
            getCode.setEnabled(false);
            getPhoneCode();
        }else if (v.getId()==R.id.button){
            // Login of either kind is refused with a toast while the agreement box is cleared.
            if (isSelect) {
                if(isPassWard){
                    String number = phone.getText().toString().trim();
                    // Only emptiness is checked, so any non-blank text is sent as the phone number
                    // without format validation.
                    if (number.equals("")) {
                        ToastUtil.showMessage("请填入正确的手机号");
                        return;
                    }
                    String password1 = password.getText().toString().trim();
                    if (password1.equals("")) {
                        ToastUtil.showMessage("请填入正确的密码");
                        return;
                    }
                    presenter.passwordLogin(number, password1);
                }else{
                    String number = phone.getText().toString().trim();
                    if (number.equals("")) {
                        ToastUtil.showMessage("请填入正确的手机号");
                        return;
                    }
                    String codeStr = code.getText().toString().trim();
                    if (codeStr.equals("")) {
                        ToastUtil.showMessage("请填入正确的验证码");
                        return;
                    }
                    presenter.verificationCodeLogin(number, codeStr);
                }

            }else {
                ToastUtil.showMessage("请认真阅读协议并勾选");
            }
        }else if (v.getId()==R.id.select){
            // Flips the agreement state and swaps the checkbox image to match, and this state is
            // read on the next login tap.
            if (isSelect){
                isSelect=false;
                select.setImageResource(R.mipmap.ic_tip_select_false);
            }else {
                isSelect=true;
                select.setImageResource(R.mipmap.ic_login_select_true);
            }
        }else if (v.getId()==R.id.register){
            goActivity(RegisterActivity.class);
        }
    }

    /**
     * Seconds left in the resend countdown. It defaults to 0, which fail() treats as meaning no
     * countdown is running.
     */
    private int time;

    @Override
    public void checkPhoneNumberBoundByOtherAccount(CheckPhoneBean bean) {
        // The callback may arrive off the main thread, and view changes such as enabling getCode
        // must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null device brand is taken to mean the number is not bound elsewhere, so the
                // code is requested directly. Otherwise the user must confirm first, and
                // cancelling re-enables the button.
                if (bean.getData().getDeviceBrand()==null){
                    presenter.obtainVerificationCode(phone.getText().toString().trim());
                }else {
                    TipDialog tipDialog=new TipDialog(LoginActivity.this,"提示",getResources().getString(R.string.prompt4),"继续","取消");
                    tipDialog.setTipListener(new TipDialog.TipListener() {
                        @Override
                        public void sure() {
                            presenter.obtainVerificationCode(phone.getText().toString().trim());
                        }

                        @Override
                        public void close() {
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
                // The response data is compared with the string "true". Example: time becomes 60
                // and "60" is shown. Each tick lowers it, showing 0 after 60 seconds, and the next
                // tick restores the button, about 61 seconds in.
                if (bean.getData().equals("true")) {
                    time = 60;
                    getCode.setText("" + time);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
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
                if (bean.getData().equals("true")) {
                    // Only a "true" result shows the dialog. Confirming copies the entered phone
                    // into the cached user info, when it exists, and closes the screen, while
                    // other results leave the screen unchanged.
                    TipDialog tipDialog=new TipDialog(LoginActivity.this,"提示",getResources().getString(R.string.prompt5));
                    tipDialog.setTipListener(new TipDialog.TipListener() {
                        @Override
                        public void sure() {
                            if (MyApp.userInfoBean!=null) MyApp.userInfoBean.getData().setPhone(phone.getText().toString().trim());
                            finish();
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

    // Ticks the resend countdown once per second and re-enables the button at zero
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is used, and each tick schedules the next, so one chain of messages
            // runs per countdown.
            if (msg.what == 1) {
                if (time > 0) {
                    time--;
                    getCode.setText("" + time);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else if (time == 0) {
                    getCode.setEnabled(true);
                    getCode.setText("获取验证码");
                }
            }
        }
    };

    private void getPhoneCode() {
        // The click already disabled getCode, so this early return must re-enable it or the button
        // stays dead.
        if (StringUtils.isEmpty(phone.getText().toString().trim())) {
            ToastUtil.showMessage("请输入正确的手机号");
            getCode.setEnabled(true);
            return;
        }
        presenter.checkPhoneNumberBoundByOtherAccount(phone.getText().toString().trim());
    }

    @Override
    public void passwordLogin(ResultBean bean) {
        super.passwordLogin(bean);
        // The superclass handles the result first, then the persisted LOGIN flag marks the user as
        // logged in before the screen closes.
        SpUtils.putBoolean(this,"LOGIN",true);
        ToastUtil.showMessage("登录成功");
        finish();
    }

    @Override
    public void verificationCodeLogin(ResultBean bean) {
        super.verificationCodeLogin(bean);
        SpUtils.putBoolean(this,"LOGIN",true);
        ToastUtil.showMessage("登录成功");
        finish();
    }

    @Override
    public void fail(int code, String msg) {
        super.fail(code, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A 500 error whose message starts with the verification-code prefix restarts a
                // full 60-second countdown. Other failures re-enable getCode only when no
                // countdown is running, so a failure mid-countdown cannot free the button early.
                if (code == 500 && msg.startsWith("验证码")) {
                    time = 60;
                    getCode.setText("" + time);
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else if (time == 0) {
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
        // Clears pending countdown ticks so the handler never updates getCode after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
