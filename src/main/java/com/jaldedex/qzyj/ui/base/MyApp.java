/*
 * Application object that keeps app-wide state in static fields and reports the app's lifecycle
 * through AppPresenter. onCreate stores the instance, sends openApp, whose callback saves the
 * returned data as recordsId, and installs a crash handler that uploads the stack trace before
 * passing the crash on. exit() sends closeApp with that id, finishes every Activity in
 * activityList and kills the process. Of the presenter callbacks only openApp does anything.
 */
package com.jaldedex.qzyj.ui.base;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.SystemInfoBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.presenter.AppPresenter;
import com.jaldedex.qzyj.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application implements AppPresenter.AppView {

    private static MyApp instance;
    public static List<Activity> activityList = new ArrayList<>();
    public static boolean isNoRisk;//无风险用户
    public static boolean isRewardJump;
    public static SystemInfoBean systemInfoBean;
    public static UserInfoBean userInfoBean;
    public static String OAID = "";
    private AppPresenter appPresenter;
    public String recordsId;//本次打开app的记录

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appPresenter = new AppPresenter(this, this);
        appPresenter.openApp();
        //未捕获的异常上报错误日志
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                appPresenter.upLoadUserErrorLogs(Log.getStackTraceString(e), "ERROR", VersionUtils.getVersionCode(MyApp.this) + "");
                // Chaining to the handler that was installed before keeps the platform's normal
                // crash handling; the null check covers the case where there was none.
                if (handler != null) handler.uncaughtException(t, e);
            }
        });
    }

    public static MyApp getInstance() {
        return instance;
    }

    //关闭所有页面并退出
    public static void exit() {
        // recordsId is still null if the openApp callback has not run yet.
        instance.appPresenter.closeApp(instance.recordsId);
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).finish();
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void openApp(ResultBean bean) {
        recordsId = bean.getData();
    }

    @Override
    public void closeApp(ResultBean bean) {
    }

    @Override
    public void adInfo(ResultBean bean) {
    }

    @Override
    public void upLoadUserErrorLogs(ResultBean bean) {
    }

    @Override
    public void fail(int code, String msg) {
    }
}
