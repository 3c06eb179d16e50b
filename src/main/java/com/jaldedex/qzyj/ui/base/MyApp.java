package com.jaldedex.qzyj.ui.base;

import android.app.Activity;
import android.app.Application;

import com.jaldedex.qzyj.bean.SystemInfoBean;
import com.jaldedex.qzyj.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    private static MyApp instance;
    public static List<Activity> activityList = new ArrayList<>();
    public static boolean isNoRisk;//无风险用户
    public static boolean isRewardJump;
    public static SystemInfoBean systemInfoBean;
    public static UserInfoBean userInfoBean;
    public static String OAID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApp getInstance() {
        return instance;
    }

    //关闭所有页面并退出
    public static void exit() {
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).finish();
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
