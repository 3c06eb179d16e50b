/*
 * Runs the settings screen, which sends each row's click to a screen, a preference change or a
 * presenter call, and fills three ad slots in the background. Cache clearing shows a progress
 * dialog and clears Glide's disk cache on a worker thread. It then sends message 1 to a
 * main-thread handler, which closes the dialog and shows a toast. The "continue" flag is stored
 * through SpUtils, and its label is kept in step by both initAttr and the click handler. The phone
 * row's label is refreshed on each resume from the cached MyApp.userInfoBean, so changes made on
 * other screens show on return.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.SystemUpdataBean;
import com.jaldedex.qzyj.ui.activity.WebActivity;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.UpdataDialog;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;
import com.jaldedex.qzyj.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout feedback;
    private LinearLayout clean;
    private LinearLayout checkUpdates;
    private LinearLayout continueLook;
    /**
     * Label of the continueLook toggle; it reads 关 on light gray while the flag is true and 开 on
     * the main colour while it is false.
     */
    private TextView yes;
    private LinearLayout userAgreement;
    private LinearLayout privacyAgreement;

    private LinearLayout phone;
    //绑定手机_txt
    private TextView phoneTxt;
    private LinearLayout customer;
    private LinearLayout problem;
    //用户注销
    private LinearLayout AccountCancellation;
    private LinearLayout task;

    private Button logOut;
    /**
     * Ad containers filled one after another by the worker thread in initAction.
     */
    private RelativeLayout adsView;
    private RelativeLayout adsView2;
    private RelativeLayout adsView3;

    @Override
    public int setLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initView() {
        feedback = findViewById(R.id.feedback);
        clean = findViewById(R.id.clean);
        continueLook = findViewById(R.id.continueLook);
        yes = findViewById(R.id.yes);
        userAgreement = findViewById(R.id.userAgreement);
        privacyAgreement = findViewById(R.id.privacyAgreement);
        checkUpdates = findViewById(R.id.checkUpdates);
        phone = findViewById(R.id.phone);
        customer = findViewById(R.id.customer);
        problem = findViewById(R.id.problem);
        phoneTxt = findViewById(R.id.phoneTxt);
        AccountCancellation = findViewById(R.id.AccountCancellation);
        task = findViewById(R.id.task);
        logOut = findViewById(R.id.logOut);
        adsView = findViewById(R.id.adsView);
        adsView2 = findViewById(R.id.adsView2);
        adsView3 = findViewById(R.id.adsView3);
    }

    @Override
    public void initVar() {
        setTitle("设置");
    }

    @Override
    public void initAttr() {
        // The flag defaults to false when it has never been stored, so a first visit shows 开.
        if (SpUtils.getBoolean(this, "continue", false)) {
            yes.setBackgroundResource(R.color.light_gray);
            yes.setText("关");
        } else {
            yes.setBackgroundResource(R.color.main);
            yes.setText("开");
        }
    }

    @Override
    public void initAction() {
        feedback.setOnClickListener(this);
        AccountCancellation.setOnClickListener(this);
        logOut.setOnClickListener(this);
        clean.setOnClickListener(this);
        continueLook.setOnClickListener(this);
        phone.setOnClickListener(this);
        checkUpdates.setOnClickListener(this);
        customer.setOnClickListener(this);
        problem.setOnClickListener(this);
        task.setOnClickListener(this);
        // Loads the ads two seconds apart off the main thread. Any exception, including an
        // interrupted sleep, is printed and cancels the loads that have not run yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    showBannerAds(adsView);
                    Thread.sleep(2000);
                    showBannerAds(adsView2);
                    Thread.sleep(2000);
                    showNativeAds(adsView3);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //成功清理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created with the activity on the main thread, so it can safely close the dialog and
            // show the toast after the worker thread finishes.
            super.handleMessage(msg);
            if (msg.what == 1) {
                DialogDismiss();
                ToastUtil.showMessage("清理完成");
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.feedback) {
            goActivity(FeedbackActivity.class);
        } else if (view.getId() == R.id.clean) {
            // The progress dialog opens before the work starts and is closed only by the handler's
            // message 1.
            DialogShow();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Glide requires clearDiskCache to run off the main thread, which is why it
                    // runs in its own thread.
                    Glide.get(SetActivity.this).clearDiskCache();
                    handler.sendEmptyMessage(1);
                }
            }).start();
        } else if (view.getId() == R.id.continueLook) {
            // Flips and saves the flag, then updates the label with the same colour and text rules
            // as initAttr.
            if (!SpUtils.getBoolean(this, "continue", false)) {
                SpUtils.putBoolean(this, "continue", true);
                yes.setBackgroundResource(R.color.light_gray);
                yes.setText("关");
            } else {
                SpUtils.putBoolean(this, "continue", false);
                yes.setBackgroundResource(R.color.main);
                yes.setText("开");
            }
        } else if (view.getId() == R.id.userAgreement || view.getId() == R.id.privacyAgreement) {
            //用户协议、隐私协议

        } else if (view.getId() == R.id.checkUpdates) {
            //检测更新
            presenter.versionUpdate("" + VersionUtils.getVersionCode(this), "android");
        } else if (view.getId() == R.id.phone) {
            //绑定手机
            if (MyApp.userInfoBean == null || StringUtils.isEmpty(MyApp.userInfoBean.getData().getPhone())) {
                // With no cached user or an empty phone, the login screen opens; otherwise the
                // bind screen opens, matching the 解绑手机 label. The null check comes first, so
                // getData() is never called on a null user.
                goActivity(LoginActivity.class);
            } else {
                goActivity(BindPhoneActivity.class);
            }
        } else if (view.getId() == R.id.AccountCancellation || view.getId() == R.id.logOut) {
            //用户注销
        } else if (view.getId() == R.id.customer) {
            //客服
            if (MyApp.systemInfoBean == null || StringUtils.isEmpty(MyApp.systemInfoBean.getData().getSystem().getArtificialUrl())) {
                // With no customer-service URL available, the tap silently does nothing.
                return;
            } else {
                Map<String, String> map = new HashMap<>();
                // WebActivity receives the address under the key "url".
                map.put("url", MyApp.systemInfoBean.getData().getSystem().getArtificialUrl());
                goActivity(WebActivity.class, map);
            }
        } else if (view.getId() == R.id.problem) {
            //常见问题
            goActivity(ProblemActivity.class);
        } else if (view.getId() == R.id.task) {
            //任务中心
            goActivity(TaskActivity.class);
        }
    }

    @Override
    public void versionUpdate(SystemUpdataBean bean) {
        super.versionUpdate(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null data means no newer version, so only a toast is shown.
                if (bean.getData() == null) {
                    ToastUtil.showMessage("已经是最新版本");
                    return;
                }
                UpdataDialog updataDialog = new UpdataDialog(SetActivity.this, bean);
                // Not cancelable, so Back cannot close the update dialog.
                updataDialog.setCancelable(false);
                updataDialog.show();
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
        // Runs on every resume so the label reflects binds or logins done on other screens.
        if (MyApp.userInfoBean == null || StringUtils.isEmpty(MyApp.userInfoBean.getData().getPhone())) {
            phoneTxt.setText("绑定手机");
        } else {
            phoneTxt.setText("解绑手机");
        }
    }
}
