/*
 * Runs the app's main screen: a bottom bar of seven tabs whose clicks swap lazily created
 * fragments inside R.id.frame, plus ad and version-update prompts. Each go* method calls setButton
 * to reset every tab and hide every created fragment, then highlights one tab, records it in the
 * static page field and adds or shows that tab's fragment. onStart posts message 1 from a worker
 * thread to the main-thread handler, which calls the go* method matching page, so the last chosen
 * tab is re-applied on every start. Presenter results come back through the overridden callbacks
 * and are turned into dialogs or toasts on the UI thread.
 */
package com.jaldedex.qzyj.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.moge.webutil.WebAdUtil;
import com.moge.webutil.myiterface.PromoteWebInitListener;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.SystemUpdataBean;
import com.jaldedex.qzyj.ui.activity.dongman.DongManFragment;
import com.jaldedex.qzyj.ui.activity.filter.FilterFragment;
import com.jaldedex.qzyj.ui.activity.home.HomeFragment;
import com.jaldedex.qzyj.ui.activity.mine.MineFragment;
import com.jaldedex.qzyj.ui.activity.ranking.RankingFragment;
import com.jaldedex.qzyj.ui.activity.search.SearchFragment;
import com.jaldedex.qzyj.ui.activity.task.TaskFragment;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.MainAdsDialog;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.ui.dialog.UpdataDialog;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.ToastUtil;
import com.jaldedex.qzyj.utils.VersionUtils;

public class MainActivity extends BaseActivity {
    private LinearLayout home_ll,video_ll,task_ll,rank_ll,search_ll,game_ll,mine_ll;
    private ImageView home_ic,video_ic,search_ic,task_ic,rank_ic,game_ic,mine_ic;
    public TextView home_txt,video_txt,game_txt,task_txt,search_txt,rank_txt,mine_txt;
    /**
     * Each tab's fragment is created on its first visit and then kept, so later switches only hide
     * and show it and the tab keeps its state.
     */
    private Fragment dongManFragment = null;
    private Fragment homeFragment = null;
    private Fragment taskFragment = null;
    private Fragment rankFragment = null;
    private Fragment searchFragment = null;
    private Fragment videoFragment = null;
    private Fragment filterFragment = null;
    private Fragment mineFragment = null;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint instead of exiting.
     */
    private long firstTime = 0;
    private boolean isRun = true;
    /**
     * True only between onResume and onPause.
     */
    private boolean isActivity;
    private WebView webView;
    /**
     * Current tab code: 1 DongMan, 2 Home, 3 Task, 4 Filter, 5 Mine, 6 Ranking, 7 Search. It is
     * static, so it outlives this activity instance; the handler uses it to restore the tab, and
     * the result callbacks check it for the Mine tab.
     */
    public static int page = 1;
    public static boolean isVideoTip = true;
    /**
     * Static so onKeyUp and lookAdsSuccess2 can see whether the reward-ad dialog created in
     * initAttr is still showing.
     */
    private static MainAdsDialog mainAdsDialog;
    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }
    public String gender;
    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        home_ll = findViewById(R.id.home_ll);
        video_ll = findViewById(R.id.video_ll);
        task_ll = findViewById(R.id.task_ll);
        rank_ll = findViewById(R.id.rank_ll);
        search_ll = findViewById(R.id.search_ll);
        game_ll = findViewById(R.id.game_ll);
        mine_ll = findViewById(R.id.mine_ll);

        home_ic  = findViewById(R.id.home_ic);
        video_ic  = findViewById(R.id.video_ic);
        search_ic  = findViewById(R.id.search_ic);
        task_ic  = findViewById(R.id.task_ic);
        rank_ic  = findViewById(R.id.rank_ic);
        game_ic  = findViewById(R.id.game_ic);
        mine_ic  = findViewById(R.id.mine_ic);

        home_txt  = findViewById(R.id.home_txt);
        video_txt  = findViewById(R.id.video_txt);
        task_txt  = findViewById(R.id.task_txt);
        rank_txt  = findViewById(R.id.rank_txt);
        search_txt  = findViewById(R.id.search_txt);
        game_txt  = findViewById(R.id.game_txt);
        mine_txt  = findViewById(R.id.mine_txt);
        // Holds the web ad; it is handed to WebAdUtil only after initWebAd succeeds, and destroyed
        // in onDestroy.
        webView= findViewById(R.id.webView);
    }

    @Override
    public void initAttr() {
        // Starts the web ad first, then shows an interstitial to VIP users, then the reward-ad
        // dialog, and finally asks the presenter for a version check.
        initWebAd();
        // userInfoBean is checked first because getData() is called on it directly.
        if (MyApp.userInfoBean != null){
            if (MyApp.userInfoBean.getData().isVip()){
                showInsertAds();
            }
        }
        // The dialog appears only while fewer than three views are stored under "adsNum".
        // lookAdsSuccess2 adds one per view, so after three recorded views the dialog no longer
        // appears on later launches.
        if (MyApp.isNoRisk && SpUtils.getInt(this,"adsNum",0) < 3){
            mainAdsDialog = new MainAdsDialog(this);
            mainAdsDialog.setTipListener(new MainAdsDialog.TipListener() {
                @Override
                public void close() {

                    Log.e("请求","观看了所有视频");
                    // When all videos have been watched, closing the dialog asks the presenter to
                    // grant the gift membership.
                    presenter.giftMembership();
                }
                @Override
                public void sure() {//跳转广告
                    Log.e("请求","观看了一个视频");
                    showRewardAds2("0");
                }
            });
            mainAdsDialog.show();
        }
        // Sends the installed version code as a string, tagged with "android"; the reply arrives
        // in versionUpdate.
        presenter.versionUpdate(VersionUtils.getVersionCode(this)+""  ,"android");
    }

    @Override
    public void initAction() {
        // Clicks map to tabs by method, not by view name: home_ll opens DongMan, video_ll opens
        // Home, and game_ll opens the Filter fragment.
        home_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDongMan();
            }
        });
        video_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        task_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTasking();
            }
        });
        rank_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRanking();
            }
        });
        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });
        game_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGame();
            }
        });
        mine_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMine();
            }
        });
    }

    @Override
    public void versionUpdate(SystemUpdataBean bean) {
        super.versionUpdate(bean);
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply with null data means there is nothing to update. The dialog is built
                // inside runOnUiThread so it runs on the main thread whichever thread delivers the
                // reply.
                if (bean.getData() ==null){return;}
                UpdataDialog updataDialog = new UpdataDialog(MainActivity.this,bean);
                // Not cancelable, so the back key cannot dismiss the update prompt.
                updataDialog.setCancelable(false);
                updataDialog.show();
            }
        });


    }
    /**
     * The pattern shared by every tab: setButton clears all highlights and hides all fragments,
     * setWindow adjusts the window, then this tab is highlighted and page is set before its
     * fragment is shown.
     */
    public void goDongMan(){
        setButton();
        setWindow();
        home_txt.setTextColor(getResources().getColor(R.color.main));
        home_ic.setImageResource(R.drawable.ic_menu_home_true);
        page = 1;
        if (dongManFragment == null){
            dongManFragment = new DongManFragment();
            // The first visit adds the fragment to R.id.frame. Later visits only show it, because
            // setButton has just hidden it.
            getSupportFragmentManager().beginTransaction().add(R.id.frame,dongManFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().show(dongManFragment).commit();
        }
    }
    public void goHome(){
        setButton();
       setWindow();
        video_txt.setTextColor(getResources().getColor(R.color.main));
        video_ic.setImageResource(R.drawable.ic_menu_video_true);
        page = 2;
        if (homeFragment == null){
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,homeFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
        }
    }
    public void goTasking(){
        setButton();
        setWindow();
        task_txt.setTextColor(getResources().getColor(R.color.main));
        task_ic.setImageResource(R.drawable.ic_menu_task_true);
        page = 3;
        if (taskFragment == null){
            taskFragment = new TaskFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,taskFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().show(taskFragment).commit();

        }
    }
    public void goRanking(){
        setButton();
        setWindow();
        rank_txt.setTextColor(getResources().getColor(R.color.main));
        rank_ic.setImageResource(R.drawable.ic_menu_video_true);
        page = 6;
        if (rankFragment == null){
            rankFragment = new RankingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,rankFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().show(rankFragment).commit();
        }
    }
    /**
     * Unlike the other tabs this uses setWindow2. It also sets page to 2, the same code as goHome,
     * so a restore by the handler opens goHome rather than this method.
     */
    public void goVideo(){
        setButton();
        setWindow2();
        video_txt.setTextColor(getResources().getColor(R.color.main));
        video_ic.setImageResource(R.drawable.ic_menu_video_true);
        page = 2;
        if (videoFragment == null){
            if (videoFragment!=null){
                getSupportFragmentManager().beginTransaction().add(R.id.frame,videoFragment).commit();
            }
        }else {
            if (videoFragment!=null){
                getSupportFragmentManager().beginTransaction().show(videoFragment).commit();
            }
        }
    }
    public void goSearch(){
        setButton();
        setWindow();
        search_txt.setTextColor(getResources().getColor(R.color.main));
        search_ic.setImageResource(R.drawable.ic_menu_home_false);
        page = 7;
        if (searchFragment == null){
            searchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,searchFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
        }
    }
    public void goGame(){
        setButton();
        setWindow();
        game_txt.setTextColor(getResources().getColor(R.color.main));
        game_ic.setImageResource(R.drawable.ic_menu_select_true);
        page = 4;
        if (filterFragment == null){
            filterFragment = new FilterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,filterFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().show(filterFragment).commit();
        }
    }
    public void goMine(){
        setButton();
        setWindow();
        mine_txt.setTextColor(getResources().getColor(R.color.main));
        mine_ic.setImageResource(R.drawable.ic_menu_mine_true);
        page = 5;
        if (mineFragment == null){
            mineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,mineFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().show(mineFragment).commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back press is swallowed while the ad dialog is open. Otherwise it needs a second press
        // within 2000 ms to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainAdsDialog != null){
                if (mainAdsDialog.isShowing()){//广告弹窗显示中时忽略返回键
                    return true;
                }
            }
            long secondTime = System.currentTimeMillis();
            // Example: with firstTime 10000, a press at 11500 gives a gap of 1500 and exits, while
            // a press at 12500 gives 2500, shows the hint again and becomes the new firstTime.
            if (secondTime - firstTime > 2000) {
                ToastUtil.showMessage("再按一次退出程序");
                firstTime = secondTime;
                return true;
            } else {
                // After MyApp.exit the method still falls through to super.onKeyUp.
                MyApp.exit();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to MineFragment only while the Mine tab (page 5) is current, so a result that
        // arrives after switching away is not forwarded.
        if (mineFragment != null && page == 5){
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mineFragment != null && page == 5){
            mineFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void lookAdsSuccess(String type) {
        // Picks the reward by ad type: "vip" reports the incentive, "jili" collects the reward
        // task, and any other string is passed on as the argument of requestFan.
        if (type.equals("vip")){
            presenter.incentiveCallback();
        }else if (type.equals("jili")){
            presenter.collectingTasks("激励");
        } else {
            presenter.requestFan(type);
        }
    }

    @Override
    public void lookAdsSuccess2(String s) {
        Log.e("请求","观看视频+1");
        if (mainAdsDialog != null){
            if (mainAdsDialog.isShowing()){
                // The stored count goes up only while the dialog is visible, and the dialog's own
                // counter moves with it. initAttr compares this stored value with 3.
                SpUtils.putInt(this,"adsNum",SpUtils.getInt(this,"adsNum",0)+1);
                mainAdsDialog.addNum();
            }
        }

    }

    @Override
    public void requestFan(ResultBean bean) {
        super.requestFan(bean);
        // Shows the success toast on the UI thread, because presenter replies may arrive on
        // another thread.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showMessage("求番成功，我们尽快为您找到此资源");
            }
        });
    }

    @Override
    public void collectingTasks(ResultBean bean) {
        super.collectingTasks(bean);
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A confirmation-only dialog: both listener methods are empty, so closing or
                // confirming it just dismisses it.
                TipDialog tipDialog = new TipDialog(MainActivity.this,"已领取","");
                tipDialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void sure() {

                    }
                });
                tipDialog.show();
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivity = true;
        DialogDismiss();
    }

    @Override
    public void giftMembership(ResultBean bean) {
        super.giftMembership(bean);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The message is sent from a worker thread, but the handler was created on the main
        // thread, so the tab switch runs there. On first start page is 1, so the DongMan tab
        // opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView!=null)
            webView.destroy();
    }
    private void initWebAd(){
        // An init error is only printed. On success the ad is attached to the WebView from the
        // layout.
        WebAdUtil.getInstance().init(MainActivity.this, new PromoteWebInitListener() {
            @Override
            public void initError(String error) {
                System.out.println("广告的错误："+error);
            }
            @Override
            public void initSuccess(String adsUrl) {
                Log.e("adsUrl",adsUrl);
                WebAdUtil.getInstance().initWebView(webView);
            }
        });
    }
    /**
     * Gives every icon and label its unselected look and hides each fragment created so far, each
     * in its own transaction. The calling go* method then highlights and shows exactly one tab.
     */
    private void setButton(){
        home_ic.setImageResource(R.drawable.ic_menu_home_false);
        video_ic.setImageResource(R.drawable.ic_menu_video_false);
        task_ic.setImageResource(R.drawable.ic_menu_task_false);
        rank_ic.setImageResource(R.drawable.ic_menu_video_false);
        search_ic.setImageResource(R.drawable.ic_menu_home_false);
        game_ic.setImageResource(R.drawable.ic_menu_select_false);
        mine_ic.setImageResource(R.drawable.ic_menu_mine_false);
        home_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        video_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        search_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        task_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        rank_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        game_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        mine_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
        if (dongManFragment != null){
            getSupportFragmentManager().beginTransaction().hide(dongManFragment).commit();
        }
        if (homeFragment != null){
            getSupportFragmentManager().beginTransaction().hide(homeFragment).commit();
        }
        if (taskFragment != null){
            getSupportFragmentManager().beginTransaction().hide(taskFragment).commit();
        }
        if (rankFragment != null){
            getSupportFragmentManager().beginTransaction().hide(rankFragment).commit();
        }
        if (videoFragment != null){
            getSupportFragmentManager().beginTransaction().hide(videoFragment).commit();
        }
        if (searchFragment != null){
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        }
        if (filterFragment != null){
            getSupportFragmentManager().beginTransaction().hide(filterFragment).commit();
        }
        if (mineFragment != null){
            getSupportFragmentManager().beginTransaction().hide(mineFragment).commit();
        }
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled. Each page code maps back to the go* method that set it,
            // and a page code outside 1–7 does nothing.
            if (msg.what == 1){
                if (page == 1){
                    goDongMan();
                }else if (page == 2){
                    goHome();
                }else if (page == 3){
                    goTasking();
                }else if (page == 4){
                    goGame();
                }else if (page == 5){
                    goMine();
                }else if (page == 6){
                    goRanking();
                }else if (page == 7){
                    goSearch();
                }
            }
        }
    };
}
