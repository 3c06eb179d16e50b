/*
 * Startup screen that runs a chain of requests and then opens MainActivity. initAttr logs in when
 * no token is stored and loads the home page otherwise, and either result posts handler message 1,
 * which fetches system info. The system-info result stores it in MyApp, starts the ad SDKs,
 * requests user info and requests five ad groupings. The user-info result picks a path from the
 * cached ISNORISK value: run the device risk check, show the splash ad with a timed fallback, or
 * go straight to main. The jump flag lets MainActivity be opened only once across all these paths.
 */
package com.jaldedex.qzyj.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.GroupingBean;
import com.jaldedex.qzyj.bean.HomePageListBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.SystemInfoBean;
import com.jaldedex.qzyj.bean.TokenBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.AdsTipDialog;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.ToastUtil;
import com.velrilio.sdk.WMNetworkInitListener;
import com.velrilio.sdk.WindMillAd;

import java.util.HashMap;
import java.util.Map;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecurityToken;

public class LoadingActivity extends BaseActivity {
    /**
     * Cleared the first time MainActivity is opened, so later calls from the timeout, risk or
     * reward paths do not open it again.
     */
    boolean jump = true;

    /**
     * Count of completed rewarded ads, loaded from LOOKADSNUM and saved back after each success.
     */
    int num1=0;
    /**
     * Number of rewarded ads required before rewarCloseAds opens the app.
     */
    int num2=3;
    private AdsTipDialog tipDialog;
    @Override
    public int setLayout() {
        return R.layout.activity_loading;
    }

    @Override
    public void initAttr() {
        num1=SpUtils.getInt(this,"LOOKADSNUM",0);
        // Both branches end in a callback, loginUser or videoHomePage, that posts message 1 to
        // start the system-info load.
        if (StringUtils.isEmpty(SpUtils.getString(this, "TOKEN"))) {
            presenter.loginUser();
        } else {
            presenter.videoHomePage("");
        }
        // Only shows a message; the request above has already been sent.
        if (!isNetwork()){
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void loginUser(TokenBean bean) {
        super.loginUser(bean);
        // Message 1 goes through the handler to getData, which requests system info.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        super.findUserInfo(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.userInfoBean=bean;
                        // Cached risk verdict written by getRisk: 0 means not yet checked, 1 means
                        // no risk, 2 means risky; any other value does nothing.
                        int i= SpUtils.getInt(LoadingActivity.this,"ISNORISK",0);
                        if (i==0){
                            initAliyunDevice();
                        }else if (i==1){
                            MyApp.isNoRisk=true;
                            showOpenAds(true);
                            // After 7000 ms message 2 opens main unless openAds has set isJump, so
                            // startup still finishes if the splash ad never opens.
                            handler.sendEmptyMessageDelayed(2,7000);
                        }else if (i==2){
                            MyApp.isNoRisk=false;
                            goMain();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void videoHomePage(HomePageListBean bean) {
        // The home-page data is not used here; the result only triggers the system-info load, as
        // loginUser does.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean) {
        // Stored before the UI work so getAdGrouping can read the ad placement ids from it.
        MyApp.systemInfoBean=bean;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                initAds(bean.getData().getAd().getAppId());
                presenter.findUserInfo();
                // Each grouping result comes back through getAdGrouping with the same type code,
                // which selects the placement it configures.
                presenter.getAdGrouping("1");//激励视频
                presenter.getAdGrouping("2");//开屏广告
                presenter.getAdGrouping("4");//插屏广告
                presenter.getAdGrouping("5");//信息流广告
                presenter.getAdGrouping("7");//banner

                if (MyApp.systemInfoBean!=null){
                    // The Ks ad SDK is set up and started only when the system info carries its
                    // app id.
                    if(!StringUtils.isEmpty(MyApp.systemInfoBean.getData().getAd().getKuaiAppId())){
                        initKSSDK(LoadingActivity.this,MyApp.systemInfoBean.getData().getAd().getKuaiAppId());
                        KsAdSDK.start();
                    }
                }


            }
        });
    }

    @Override
    public void getAdGrouping(GroupingBean bean,String type) {
        super.getAdGrouping(bean,type);
        // Groupings that arrive while system info is still null are dropped.
        if (MyApp.systemInfoBean!=null){
            if (type.equals("1")){
                initAds2(MyApp.systemInfoBean.getData().getAd().getRewardedVideoAd(),bean.getData().getGrouping().toString());
            }else if (type.equals("2")){
                initAds2(MyApp.systemInfoBean.getData().getAd().getSplashAd(),bean.getData().getGrouping().toString());
            }else if (type.equals("4")){
                initAds2(MyApp.systemInfoBean.getData().getAd().getInterstitialAd(),bean.getData().getGrouping().toString());
            }else if (type.equals("5")){
                initAds2(MyApp.systemInfoBean.getData().getAd().getFeedAd(),bean.getData().getGrouping().toString());
            }else if (type.equals("7")){
                initAds2(MyApp.systemInfoBean.getData().getAd().getBannerAd(),bean.getData().getGrouping().toString());
            }
        }
    }

    @Override
    public void getRisk(ResultBean bean) {
        super.getRisk(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The verdict is cached in ISNORISK so later launches skip the device check and
                // take the same branch from findUserInfo.
                MyApp.isNoRisk=Boolean.valueOf(bean.getData());
                Log.e("风险识别请求10",MyApp.isNoRisk+"");
                if (MyApp.isNoRisk){
                    SpUtils.putInt(LoadingActivity.this,"ISNORISK",1);
                    showOpenAds(true);
                    handler.sendEmptyMessageDelayed(2,7000);
                }else {
                    SpUtils.putInt(LoadingActivity.this,"ISNORISK",2);
                    goMain();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    /**
     * True only when the active network uses Wi-Fi or cellular and reports internet capability;
     * any other transport, a missing service or no active network gives false.
     */
    private boolean isNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());

            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // 进一步检查网络是否真的可用
                    return hasInternetConnection(connMgr);
                }
            }
        }
        return false;
    }

    /**
     * A null capability set for the active network counts as no connection.
     */
    public boolean hasInternetConnection(ConnectivityManager cm) {
        Network activeNetwork = cm.getActiveNetwork();
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }



    /**
     * Message 1 starts the system-info load; message 2 is the timeout that ends the splash-ad
     * wait.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getData();
            }else if (msg.what == 2) {
                // isJump is set in openAds, so once the splash ad opens the timeout does not jump
                // to main.
                if (!isJump){
                    goMain();
                }

            }
        }
    };

    public void getData() {
        presenter.loadingInitialSystemInfo();
    }
    @Override
    public void initAction() {

    }

    @Override
    public  void goMain(){
        // goMain can be reached from the timeout, the risk result and the device-check thread, so
        // this guard opens MainActivity and finishes only on the first call.
        if (jump) {
            jump = false;
            goActivity(MainActivity.class);
            finish();
        }
    }

    boolean isJump;
    @Override
    public void openAds() {
        super.openAds();
        isJump=true;
    }

    @Override
    public void lookAdsSuccess(String code) {
        super.lookAdsSuccess(code);
        // Counts each completed rewarded ad, reports it through the presenter and saves the new
        // count so progress survives restarts.
        num1+=1;
        presenter.incentiveCallback();
        SpUtils.putInt(LoadingActivity.this,"LOOKADSNUM",num1);
    }

    @Override
    public void rewarCloseAds() {
        super.rewarCloseAds();
        // Below the target only the dialog text changes, e.g. num1=1 and num2=3 show (1/3);
        // reaching the target saves LOOKADS and opens main under the same jump guard as goMain.
        if (num1<num2){
            if (tipDialog!=null)
                tipDialog.setContent("你需要看完"+num2+"个广告才可以进入app（"+num1+"/"+num2+"）");
        }else {
            SpUtils.putBoolean(LoadingActivity.this,"LOOKADS",true);
            if (jump) {
                jump = false;
                goActivity(MainActivity.class);
                finish();
            }
        }

    }

    /**
     * Configures the shared WindMillAd instance and starts it with the app id from system info;
     * the network listener only logs each network's init result.
     */
    private void initAds(String appId) {
        WindMillAd sharedAds = WindMillAd.sharedAds();
        sharedAds.setAdult(true);
        sharedAds.setPersonalizedAdvertisingOn(true);
        sharedAds.setDebugEnable(false);
        sharedAds.startWithAppId(this,appId);
        sharedAds.setNetworkInitListener(new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int networkId, Object initInstance) {
                Log.d("Sigmob", "----------onNetworkInitBefore----------" + networkId + " ---initInstance--- " + initInstance);
            }

            @Override
            public void onNetworkInitSuccess(int networkId) {
                Log.d("Sigmob", "----------onNetworkInitSuccess----------" + networkId);
            }

            @Override
            public void onNetworkInitFailed(int networkId, int errorCode, String message) {
                Log.d("Sigmob", "----------onNetworkInitFailed----------" + networkId + ":" + errorCode + ":" + message);
            }
        });

    }

    /**
     * Parses a grouping string shaped like {k1=v1,k2=v2}: the first and last characters are
     * dropped, pairs split on commas, then each pair on '='. A pair that does not split into
     * exactly two parts maps its first part to an empty value, e.g. "{a=1,b,c=d=e}" gives a=1,
     * b="" and c="". The map is then registered as custom data for the placement id.
     */
    private void initAds2(String placement,String str) {
        Map<String, String> info = new HashMap<>();
        String substring = str.substring(1, str.length() - 1);
        String[] split = substring.split(",");
        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split("=");
            if (split1.length==2){
                info.put(split1[0], split1[1]);
            }else {
                info.put(split1[0], "");
            }
            Log.e("initPlacementCustomMap1",split1[0]);
        }
        Log.e("initPlacementCustomMap",info.toString());
        WindMillAd.sharedAds().initPlacementCustomMap(placement, info);
    }

    /**
     * Initialises the Ks ad SDK with the given app id and a config whose callbacks only log; the
     * caller starts the SDK with KsAdSDK.start afterwards.
     */
    public static void initKSSDK(Context context, String appId) {
        KsAdSDK.init(
                context,
                new SdkConfig.Builder()
                        .appId(appId)
                        .appName("首页")
                        .showNotification(true) // 是否显示下载通知消息
                        .debug(false) // 是否开启调试模式，若为true，会有日志输出到控制台
                        .setStartCallback(new KsInitCallback() { // 启动监听
                            @Override
                            public void onSuccess() {
                                Log.i("ContentValues", "start success");
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                Log.i("ContentValues", "start fail msg: " + msg);
                            }
                        })
                        .build()
        );
    }
    /**
     * Runs the device risk check: the security SDK is initialised with the app key, and on init
     * code 10000 a background thread waits two seconds, reads a device token and sends it with the
     * OAID to presenter.getRisk. Any other init or token code goes straight to main, and the
     * getRisk result then picks the splash-ad or main path.
     */
    private void initAliyunDevice() {
        Log.e("风险识别请求0:",getResources().getString(R.string.aliyun_appkey));
        SecurityDevice.getInstance().initWithOptions(LoadingActivity.this,getResources().getString(R.string.aliyun_appkey), null, new SecurityInitListener() {
            @Override public void onInitFinish(final int code) {
                Log.e("风险识别请求：",code+"");
                if(code == 10000) {
                    new Thread(new Runnable() {
                        @Override public void run() {
                            try {
                                Thread.sleep(2000);
                                SecurityToken token =  SecurityDevice.getInstance().getDeviceToken();
                                if (token.code == 10000){
                                    Log.e("风险识别请求1：",MyApp.OAID);
                                    Log.e("风险识别请求2：","device token received");
                                    presenter.getRisk(MyApp.OAID,token.token);
                                } else {
                                    goMain();
                                }
                            }catch (InterruptedException e) {
                                goMain();
                                throw new RuntimeException(e);

                            }

                        }
                    }).start();
                } else {
                    goMain();
                }
            }
        });
    }
    @Override
    public void reloadData() {

    }
}
