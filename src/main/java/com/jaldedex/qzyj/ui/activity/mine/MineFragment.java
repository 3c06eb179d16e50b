/*
 * Builds the user's profile screen: nickname, ID, coin count, a title badge, a horizontal
 * watch-history strip and a free-play/VIP row, and sends taps to other screens. Data arrives
 * through presenter callbacks. User info and history are requested once listeners are set, on
 * pull-to-refresh, and each time the fragment is shown again. The user-info callback then asks for
 * play permission. That callback stores userPlayPermissionBean and fills the VIP row, and the VIP
 * button reads it back. A VIP countdown timer is cancelled when the fragment is hidden or its view
 * destroyed, and re-requests user info when it finishes.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.bean.UserPlayPermissionBean;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.ui.activity.WebActivity;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.adapter.mine.MineHistoryAdapter;
import com.jaldedex.qzyj.ui.base.BaseFragment;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.QiufanDialog;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.ImageUtils;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.TimeUtils;
import com.jaldedex.qzyj.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mineTop;
    private ImageView headImg;
    private LinearLayout collect, set, shangcheng, history_small,kefu, jiangli;
    private RecyclerView recyclerView;
    private MineHistoryAdapter mineHistoryAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout changeNickname;
    private TextView nickname;
    private ImageView chenghao;
    private ImageView share;
    private TextView gold, user_id;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private RelativeLayout adsView,adsView2,adsView3;
    private TextView vipNum,vipTime;
    private LinearLayout vip,mianze,qiufan,huiyuan,changjian;
    /**
     * Null until the first play-permission callback; while null, a VIP tap falls through to the
     * "free plays remain" toast rather than the reward ad.
     */
    private UserPlayPermissionBean userPlayPermissionBean;

    //读取存储权限的请求码
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 104;
    /**
     * Neither paging value changes in this class, so every history request asks for page 1 with 10
     * items.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initView(View view) {
        mineTop = findViewById(R.id.mineTop);
        headImg = findViewById(R.id.headImg);
        collect = findViewById(R.id.collect);
        set = findViewById(R.id.set);
        shangcheng = findViewById(R.id.shangcheng);
        kefu = findViewById(R.id.kefu);
        jiangli = findViewById(R.id.jiangli);
        huiyuan = findViewById(R.id.huiyuan);
        changjian = findViewById(R.id.changjian);
        history_small = findViewById(R.id.history_small);
        recyclerView = findViewById(R.id.recyclerView);
        changeNickname = findViewById(R.id.changeNickname);
        nickname = findViewById(R.id.nickname);
        chenghao = findViewById(R.id.chenghao);
        share = findViewById(R.id.share);
        user_id = findViewById(R.id.user_id);
        gold = findViewById(R.id.gold);
        refreshLayout = findViewById(R.id.refreshLayout);
        classicsHeader = findViewById(R.id.classicsHeader);
        vipNum = findViewById(R.id.vipNum);
        vipTime = findViewById(R.id.vipTime);
        vip = findViewById(R.id.vip);
        mianze = findViewById(R.id.mianze);
        qiufan = findViewById(R.id.qiufan);
        adsView = findViewById(R.id.adsView);
        adsView2 = findViewById(R.id.adsView2);
        adsView3 = findViewById(R.id.adsView3);
    }

    @Override
    public void loadData() {
        // The adapter is created here and initListener attaches its item listener, so this method
        // has to run before initListener or that call hits a null adapter.
        mineHistoryAdapter = new MineHistoryAdapter(mContext);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mineHistoryAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
    
                // The banner ad is requested from a new background thread, and any exception from
                // it is only printed, so a failed ad never stops the refresh.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MainActivity) mContext).showBannerAds(adsView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                
                presenter.historicalRecords(pageNo, pageSize);
                presenter.findUserInfo();
                // The refresh is closed right after the two requests are sent, without waiting for
                // their callbacks to fill the views.
                refreshLayout.finishRefresh();
            }
        });
        // Hides the header's last-refreshed time text.
        classicsHeader.setEnableLastTime(false);
    }

    @Override
    public void initListener() {
        collect.setOnClickListener(this);
        set.setOnClickListener(this);
        shangcheng.setOnClickListener(this);
        history_small.setOnClickListener(this);
        vip.setOnClickListener(this);
        mianze.setOnClickListener(this);
        qiufan.setOnClickListener(this);
        headImg.setOnClickListener(this);
        changeNickname.setOnClickListener(this);
        share.setOnClickListener(this);
        kefu.setOnClickListener(this);
        jiangli.setOnClickListener(this);
        huiyuan.setOnClickListener(this);
        changjian.setOnClickListener(this);
        chenghao.setOnClickListener(this);
        mineHistoryAdapter.setOnItemClickListener(new MineHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HistoryListBean.HistoryBean bean) {
                // Opens the detail screen with the history item's link, title, source ID and
                // episode index as extras.
                Map map = new HashMap<>();
                map.put("detail_link", bean.getSourceUrl());
                map.put("sourceTitle", bean.getSourceTitle());
                map.put("id", bean.getSourceId());
                map.put("sourceIndex", bean.getSourceIndex());
                goActivity(VideoPlayDetailsActivity.class, map);
            }
        });
        // First load of history and user info for this fragment instance.
        presenter.historicalRecords(pageNo, pageSize);
        presenter.findUserInfo();
    
    
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((MainActivity) mContext).showBannerAds(adsView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mineTop) {
            // The "LOGIN" preference defaults to false, so a missing flag sends the user to the
            // login screen instead of the profile editor.
            if (!SpUtils.getBoolean(getActivity(), "LOGIN", false)) {
                goActivity(LoginActivity.class);
            } else {
                goActivity(UserInfoActivity.class);
            }
        } else if (v.getId() == R.id.headImg) {
            if (!SpUtils.getBoolean(getActivity(), "LOGIN", false)) {
                goActivity(LoginActivity.class);
            } else {
                goActivity(UserInfoActivity.class);
            }
        } else if (v.getId() == R.id.changeNickname) {
            if (!SpUtils.getBoolean(getActivity(), "LOGIN", false)) {
                goActivity(LoginActivity.class);
            } else {
                goActivity(UserInfoActivity.class);
            }
        } else if (v.getId() == R.id.shangcheng) {
            goActivity(StoreActivity.class);
        } else if (v.getId() == R.id.set) {
            goActivity(SetActivity.class);
        } else if (v.getId() == R.id.history_small) {
            // The history and collection entries open the same CollectActivity; "1" selects
            // history and "0" selects collections.
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            goActivity(CollectActivity.class, map);
        } else if (v.getId() == R.id.collect) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "0");
            goActivity(CollectActivity.class, map);
        } else if (v.getId() == R.id.vip) {
            // A non-VIP user whose permission flag is false gets a reward ad tagged "vip". A
            // non-VIP user with the flag true, or with no permission data yet, is told free plays
            // remain. A VIP user is told they are already a member. If user info has not loaded,
            // nothing happens.
            if (MyApp.userInfoBean != null && !MyApp.userInfoBean.getData().isVip()) {
                if(userPlayPermissionBean != null && !userPlayPermissionBean.getData().isBool()){
                    ((MainActivity) mContext).showRewardAds("vip");
                }else{
                    ToastUtil.showMessage("您的免费次数还有剩余");
                }
            } else if (MyApp.userInfoBean != null) {
                ToastUtil.showMessage("您已经是会员了");
            }
        } else if (v.getId() == R.id.mianze) {
            // Shows the disclaimer text from R.string.prompt8; both dialog buttons have no extra
            // action here.
            TipDialog tipDialog = new TipDialog(mContext, "免责声明", getString(R.string.prompt8));
            tipDialog.setTipListener(new TipDialog.TipListener() {
                @Override
                public void sure() {
                   
                }
                @Override
                public void close() {
                    
                }
            });
            tipDialog.show();
        } else if (v.getId() == R.id.qiufan) {
            QiufanDialog dialog = new QiufanDialog(mContext);
            // The dialog supplies the tag, and confirming closes it before starting a reward ad
            // with that tag.
            dialog.setTipListener(new QiufanDialog.TipListener() {
                @Override
                public void close() {

                }

                @Override
                public void sure(String tag) {
                    dialog.dismiss();
                    ((MainActivity) getActivity()).showRewardAds(tag);
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.share) {
            shareLink();
        } else if (v.getId() == R.id.kefu) {
            // The support page opens only once system info has loaded and holds a non-empty URL;
            // otherwise the tap does nothing.
            if (MyApp.systemInfoBean != null && !StringUtils.isEmpty(MyApp.systemInfoBean.getData().getSystem().getArtificialUrl())) {
                Map<String, String> map = new HashMap<>();
                map.put("url", MyApp.systemInfoBean.getData().getSystem().getArtificialUrl());
                goActivity(WebActivity.class, map);
            }
        } else if (v.getId() == R.id.jiangli) {


        } else if (v.getId() == R.id.huiyuan) {
            goActivity(TaskActivity.class);
        } else if (v.getId() == R.id.changjian) {
            goActivity(ProblemActivity.class);
        } else if (v.getId() == R.id.chenghao) {
            goActivity(ChenghaoActivity.class);
        }

    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        // Updates run on the UI thread, and each one also triggers the play-permission request
        // whose callback fills the VIP row.
        super.findUserInfo(bean);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.determineWhetherTheVideoCanBePlayed();
                nickname.setText(bean.getData().getNickname());
                user_id.setText("用户ID：" + bean.getData().getId());
                gold.setText("金币：" + bean.getData().getGoldCoin());
                // An empty avatar URL leaves whatever image headImg already shows.
                if (!StringUtils.isEmpty(bean.getData().getAvatarUrl())) {
                    Log.e("请求img", bean.getData().getAvatarUrl());
                    ImageUtils.setImageHeader(mContext, bean.getData().getAvatarUrl(), headImg);
                }
                setBackGround(bean.getData().getGrade());
            }
        });
    }

    @Override
    public void historicalRecords(HistoryListBean bean) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole history list and redraws it.
                mineHistoryAdapter.setList(bean.getData().getList());
                mineHistoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void determineWhetherTheVideoCanBePlayed(UserPlayPermissionBean bean) {
        super.determineWhetherTheVideoCanBePlayed(bean);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Kept for the VIP click handler, which decides between a reward ad and a toast
                // from it.
                userPlayPermissionBean = bean;
                // The row reads "已完成" only when the permission flag is true and the global user
                // info says VIP; every other case shows played/max, e.g. played 3 and max 5 gives
                // "3/5".
                if(bean.getData().isBool()){
                    //会员是否到期
                    if(MyApp.userInfoBean != null && MyApp.userInfoBean.getData().isVip() == true){
                        vipNum.setText("已完成");
                        vipTime.setVisibility(View.VISIBLE);
                        // A VIP time containing "VIP" is shown as-is with no countdown. Otherwise
                        // it is parsed by TimeUtils.getDate into an epoch time that drives the
                        // timer, and the raw string is shown until the first tick replaces it.
                        if(MyApp.userInfoBean.getData().getVipTime().contains("VIP")){
                            vipTime.setText(MyApp.userInfoBean.getData().getVipTime());
                        }else{
                            startCouponTimer(TimeUtils.getDate(MyApp.userInfoBean.getData().getVipTime()));
                            vipTime.setText("会员剩余时间：" + MyApp.userInfoBean.getData().getVipTime());
                        }
                    }else{
                        vipTime.setVisibility(View.GONE);
                        vipNum.setText(bean.getData().getPlayed() + "/" + bean.getData().getMax());
                    }
                }else{
                    vipTime.setVisibility(View.GONE);
                    vipNum.setText(bean.getData().getPlayed() + "/" + bean.getData().getMax());
                }
            }
        });

    }

    /**
     * At most one countdown runs at a time; it is cleared whenever the fragment is hidden or its
     * view destroyed.
     */
    CountDownTimer countDownTimer;
    //会员剩余时间倒计时
    private void startCouponTimer(long yuan) {
        // Cancels any earlier countdown before starting a new one, so repeated permission
        // callbacks do not stack timers.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Duration is expiry minus now. For example, an expiry 90,000 ms ahead gives a 90,000 ms
        // countdown that ticks once per second.
        long l = yuan - System.currentTimeMillis();
        countDownTimer = new CountDownTimer(l, 1000) {

            @Override
            public void onTick(long millisUntilFinished) { //Callback fired on regular interval.
                // TimeUtils.checkTime formats the remaining milliseconds for display on each tick.
                vipTime.setText("会员剩余时间：" + TimeUtils.checkTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // When time runs out, user info is fetched again, which also re-requests play
                // permission so the VIP row is redrawn.
                presenter.findUserInfo();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.historicalRecords(pageNo, pageSize);
            presenter.findUserInfo();
        }else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so later ticks do not write to views of a destroyed layout.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Handles only document URIs whose ID has the form "type:id" with type "image". For example,
     * "image:42" splits into "image" and "42" and is looked up by _ID "42" in external images. Any
     * other URI returns null.
     */
    private String getImagePath(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] strings = docId.split(":");
            if ("image".equals(strings[0])) {
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {strings[1]};
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection,
                        selectionArgs);
            }
        }
        return path;
    }

    /**
     * Reads the DATA column of the first matching row. Returns null when the query gives no cursor
     * or no rows, and closes the cursor in every case through the finally block.
     */
    private String getDataColumn(Context context, Uri uri, String seletion, String[] selectionArgs) {
        String path = null;
        //通过Uri和selection来获取真实路径
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, seletion, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Shares the share text, a blank line and the share URL as plain text through the system
     * chooser.
     */
    public void shareLink() {
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.share_txt)).append("\n\n");
        sb.append(getResources().getString(R.string.share_url));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Grades 0 to 5 map to badges ic_ch1 to ic_ch6; any other grade leaves the current badge
     * unchanged.
     */
    private void setBackGround(int level) {
        if (level == 0) {
            chenghao.setImageResource(R.drawable.ic_ch1);
        } else if (level == 1) {
            chenghao.setImageResource(R.drawable.ic_ch2);
        } else if (level == 2) {
            chenghao.setImageResource(R.drawable.ic_ch3);
        } else if (level == 3) {
            chenghao.setImageResource(R.drawable.ic_ch4);
        } else if (level == 4) {
            chenghao.setImageResource(R.drawable.ic_ch5);
        } else if (level == 5) {
            chenghao.setImageResource(R.drawable.ic_ch6);
        }
    }
}
