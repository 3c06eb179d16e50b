/*
 * Drives a daily sign-in screen with a seven-column grid of day cells and a horizontal row of
 * rewards, both filled from presenter callbacks. Loading is chained: initAction asks for the
 * reward list, the rewardList callback asks for the sign-in records, and queryRecords keeps those
 * records in taskListBean for later taps. Tapping today's cell asks the presenter whether signing
 * is possible and then signs in. Tapping an earlier cell offers a make-up sign-in only when the
 * loaded records report isToDayBool; that path shows a rewarded ad, and lookAdsSuccess then calls
 * signIn. Each callback switches to the UI thread before touching views or dialogs.
 */
package com.jaldedex.qzyj.ui.activity.mine;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.RewardListBean;
import com.jaldedex.qzyj.bean.TaskBean;
import com.jaldedex.qzyj.bean.TaskListBean;
import com.jaldedex.qzyj.ui.adapter.mine.RewardAdapter;
import com.jaldedex.qzyj.ui.adapter.mine.TaskAdapter;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.ui.dialog.TaskRuleDialog;
import com.jaldedex.qzyj.ui.dialog.TipDialog;
import com.jaldedex.qzyj.utils.NumberUtils;
import com.jaldedex.qzyj.utils.TimeUtils;
import com.jaldedex.qzyj.utils.ToastUtil;
import com.jaldedex.qzyj.view.GridDividerItemDecoration;

/**
 * 任务中心
 * */
public class TaskActivity extends BaseActivity {
    private TextView title, rule;
    private RecyclerView dateRecyclerView;

    //广告布局
    private RelativeLayout adsView;

    private GridLayoutManager gridLayoutManager;
    private TaskAdapter taskAdapter;

    private RecyclerView recyclerView;
    private RewardAdapter rewardAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Last records delivered to queryRecords. It stays null until the first load, and the
     * past-date tap reads it to decide whether a make-up sign-in is offered.
     */
    private TaskListBean taskListBean;

    @Override
    public int setLayout() {
        return R.layout.activity_task;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        rule = findViewById(R.id.rule);
        dateRecyclerView = findViewById(R.id.dateRecyclerView);
        recyclerView = findViewById(R.id.recyclerView);
        adsView = findViewById(R.id.adsView);
    }

    @Override
    public void initAttr() {
        title.setText("签到中心");
        // The same decoration instance is added to both lists below, so both get identical divider
        // settings.
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(2, Color.parseColor("#EEEEEE"), 7);

        taskAdapter = new TaskAdapter(this);
        // Seven cells per row, so the day list from the records wraps into rows of seven.
        gridLayoutManager = new GridLayoutManager(this, 7, RecyclerView.VERTICAL, false);
        dateRecyclerView.addItemDecoration(gridDividerItemDecoration);
        dateRecyclerView.setLayoutManager(gridLayoutManager);
        dateRecyclerView.setAdapter(taskAdapter);

        rewardAdapter = new RewardAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.addItemDecoration(gridDividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rewardAdapter);

        showBannerAds(adsView);
    }

    @Override
    public void initAction() {
        taskAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int date) {
                // date is compared as an int against TimeUtils.getToday(). Equal starts a normal
                // sign-in with type "0", and smaller starts a make-up sign-in with type "1". A
                // later day matches neither branch, so the tap does nothing.
                if(date == TimeUtils.getToday()){
                    presenter.canASupplementarySignatureBeObtained(date, "0");
                }else if(date < TimeUtils.getToday()){
                    // Before the records arrive taskListBean is null, so the tap shows the toast
                    // instead of the dialog. The same toast appears when isToDayBool is false.
                    if(taskListBean != null && taskListBean.getData().isToDayBool()){
                        TipDialog tipDialog = new TipDialog(TaskActivity.this, "提示", "观看一则广告补签");
                        tipDialog.setTipListener(new TipDialog.TipListener() {
                            @Override
                            public void sure() {
                                presenter.canASupplementarySignatureBeObtained(date,"1");
                            }

                            @Override
                            public void close() {
                            }
                        });
                        tipDialog.show();
                    }
                    else{
                        ToastUtil.showMessage("今日签到后方可补签");
                    }
                }
            }
        });

        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskRuleDialog taskRuleDialog = new TaskRuleDialog(TaskActivity.this,"规则说明", getResources().getString(R.string.prompt11));
                taskRuleDialog.show();
            }
        });

        // Starts the load chain. The rewardList callback then requests the records, so this one
        // call fills both lists.
        presenter.rewardList();
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void lookAdsSuccess(String data) {
        super.lookAdsSuccess(data);
        Log.e("请求日期格式：", TimeUtils.getYearMonth() + "-" + NumberUtils.get2NumString(data));
        // Treats data as the day of the month. The request date is built from the current
        // year-month, a hyphen, then NumberUtils.get2NumString(data).
        presenter.signIn(TimeUtils.getYearMonth() + "-" + NumberUtils.get2NumString(data));
    }

    @Override
    public void queryRecords(TaskListBean taskListBean) {
        super.queryRecords(taskListBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogDismiss();
                // Stored before the adapter refresh so that later taps on the grid check the
                // newest records.
                TaskActivity.this.taskListBean = taskListBean;
                taskAdapter.setList(taskListBean.getData().getList());
                taskAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void signIn(TaskBean taskBean) {
        super.signIn(taskBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipDialog tipDialog = new TipDialog(TaskActivity.this, "已签到", "已获得" + taskBean.getData().getCoinReward() + "金币，记得明天再来哦。");
                tipDialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void sure() {

                    }

                    @Override
                    public void close() {

                    }
                });
                tipDialog.show();
                // Requests the records again, so the grid is rebuilt through queryRecords and
                // shows the new sign-in.
                presenter.queryRecords();
            }
        });
    }

    @Override
    public void rewardList(RewardListBean rewardListBean) {
        super.rewardList(rewardListBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records are requested only after the rewards arrive, which fixes the order of
                // the two loads.
                presenter.queryRecords();
                rewardAdapter.setList(rewardListBean.getData());
                rewardAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void canASupplementarySignatureBeObtained(ResultBean resultBean, int date, String type) {
        super.canASupplementarySignatureBeObtained(resultBean, date, type);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type is the flag given in the tap handler. For "0" it signs in today directly
                // with an empty date and never looks at resultBean. For "1" the reply decides
                // whether the ad is offered.
                if(type.equals("0")){
                    presenter.signIn("");
                }else{
                    // Only the exact string "true" leads to the ad; null or any other value shows
                    // the toast instead.
                    if(resultBean.getData() != null && resultBean.getData().equals("true")){
                        showRewardAds(date + "");
                    }else{
                        ToastUtil.showMessage("今日已无法补签");
                    }
                }
            }
        });
    }
}
