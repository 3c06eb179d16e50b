/*
 * Runs a task screen with daily sign-in, a watch-time task, a reward-video task and an entry to
 * make-up sign-in. Views are bound in initView and click handlers in initListener, and loadData
 * starts a record query while filling coin and level text from the cached MyApp.userInfoBean. The
 * presenter answers through queryRecords, signIn, collectingTasks and findUserInfo, and each one
 * posts its view work to the UI thread. queryRecords stores the latest TaskListBean, and onClick
 * reads it to decide what the two watch buttons do. Sign-in and claim replies show a dialog and
 * query again, and showing the fragment again refreshes both records and user info.
 */
package com.jaldedex.qzyj.ui.activity.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.TaskBean;
import com.jaldedex.qzyj.bean.TaskListBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.ui.activity.mine.TaskActivity;
import com.jaldedex.qzyj.ui.base.BaseFragment;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.ui.dialog.TipDialog;

public class TaskFragment extends BaseFragment implements View.OnClickListener {
    private TextView signDay;
    private TextView jinbi;
    private TextView signBt;
    private TextView taskContent;
    private TextView lookTime;
    private TextView lookBt1;
    private TextView lookAds;
    private TextView lookBt2;
    private TextView qianNum;
    private TextView qianBt;
    private RelativeLayout adsView;
    /**
     * Holds the last record reply. It stays null until queryRecords first runs, and until then
     * onClick ignores taps on lookBt1 and lookBt2.
     */
    private TaskListBean taskListBean;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the view comes back unattached and the fragment's container adds it.
        return inflater.inflate(R.layout.fragment_task, container, false);
    }

    @Override
    public void initView(View view) {
        signDay = findViewById(R.id.signDay);
        jinbi = findViewById(R.id.jinbi);
        signBt = findViewById(R.id.signBt);
        taskContent = findViewById(R.id.taskContent);
        lookTime = findViewById(R.id.lookTime);
        lookBt1 = findViewById(R.id.lookBt1);
        lookAds = findViewById(R.id.lookAds);
        lookBt2 = findViewById(R.id.lookBt2);
        qianNum = findViewById(R.id.qianNum);
        qianBt = findViewById(R.id.qianBt);
        adsView = findViewById(R.id.adsView);
    }


    @Override
    public void loadData() {
        // The record query is asynchronous and its reply arrives in queryRecords. The coin and
        // level text below come straight from the cached user info and are skipped when that cache
        // is null.
        presenter.queryRecords();
        if (MyApp.userInfoBean != null) {
            jinbi.setText(MyApp.userInfoBean.getData().getGoldCoin());

            // The grade picks the level name shown in the 30-day task text. For example, grade 2
            // shows 星穹典司. Grade 4 and any value outside 0..4 show the same text.
            if (MyApp.userInfoBean.getData().getGrade() == 0) {
                taskContent.setText(" ⑤30天送300金币+升级为（番境学徒）");
            } else if (MyApp.userInfoBean.getData().getGrade() == 1) {
                taskContent.setText(" ⑤30天送300金币+升级为（次元之眼）");
            } else if (MyApp.userInfoBean.getData().getGrade() == 2) {
                taskContent.setText(" ⑤30天送300金币+升级为（星穹典司）");
            } else if (MyApp.userInfoBean.getData().getGrade() == 3) {
                taskContent.setText(" ⑤30天送300金币+升级为（永世执番）");
            } else if (MyApp.userInfoBean.getData().getGrade() == 4) {
                taskContent.setText(" ⑤30天送300金币+升级为（无极主宰）");
            } else {
                taskContent.setText(" ⑤30天送300金币+升级为（无极主宰）");
            }
        }
    }

    @Override
    public void initListener() {
        signBt.setOnClickListener(this);
        lookBt1.setOnClickListener(this);
        lookBt2.setOnClickListener(this);
        qianBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signBt) {
            // The reply comes back through signIn, which shows the reward and refreshes the
            // screen.
            presenter.signIn("");
        } else if (v.getId() == R.id.lookBt1 && taskListBean != null) {
            // The sow value selects the action: 0 calls MainActivity.goDongMan, 1 claims the
            // watch-time reward through collectingTasks, and any other value does nothing.
            // mContext must be a MainActivity, or the cast throws ClassCastException.
            if (taskListBean.getData().getSow() == 0) {
                ((MainActivity) mContext).goDongMan();
            } else if (taskListBean.getData().getSow() == 1) {
                presenter.collectingTasks("时长");

            }
        } else if (v.getId() == R.id.lookBt2 && taskListBean != null) {
            // Only while isJiliSow is false does a tap ask MainActivity for a reward ad tagged
            // "jili". After that the button does nothing.
            if (!taskListBean.getData().isJiliSow()) {
                ((MainActivity) mContext).showRewardAds("jili");
            }
        } else if (v.getId() == R.id.qianBt) {
            // Make-up sign-in is handled in TaskActivity rather than in this fragment.
            goActivity(TaskActivity.class);
        }
    }


    @Override
    public void queryRecords(final TaskListBean bean) {
        super.queryRecords(bean);
        // View changes are posted with runOnUiThread because views may only be touched on the main
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bean is stored before the views change, so the next tap acts on these same
                // flags.
                taskListBean = bean;
                signDay.setText(bean.getData().getContinuous());
                // When today is already signed, the button gets the light background with black3
                // text. Otherwise it gets the orange background with white text.
                if (bean.getData().isToDayBool()) {
                    signBt.setText("已签到");
                    signBt.setBackgroundResource(R.drawable.radius_5_light_edit_bg);
                    signBt.setTextColor(getResources().getColor(R.color.black3));
                } else {
                    signBt.setText("签到");
                    signBt.setBackgroundResource(R.drawable.radius_5_orange_bg);
                    signBt.setTextColor(getResources().getColor(R.color.white));
                }
                // Shows progress as min over max. For example, min 20 and max 60 display (20/60).
                lookTime.setText("观看视频时长（" + bean.getData().getMin() + "/" + bean.getData().getMax() + "）");
                // A sow value outside 0..2 leaves lookBt1 showing whatever it showed before.
                if (bean.getData().getSow() == 0) {
                    lookBt1.setBackgroundResource(R.drawable.radius_5_orange_bg);
                    lookBt1.setTextColor(getResources().getColor(R.color.white));
                    lookBt1.setText("去完成");
                } else if (bean.getData().getSow() == 1) {
                    lookBt1.setBackgroundResource(R.drawable.radius_5_orange_bg);
                    lookBt1.setTextColor(getResources().getColor(R.color.white));
                    lookBt1.setText("待领取");
                }else if (bean.getData().getSow() == 2) {
                    lookBt1.setBackgroundResource(R.drawable.radius_5_light_edit_bg);
                    lookBt1.setTextColor(getResources().getColor(R.color.black3));
                    lookBt1.setText("已领取");
                }
                // The reward-video count is shown only as 0/1 or 1/1, decided by isJiliSow.
                if (!bean.getData().isJiliSow()) {
                    lookAds.setText("观看一个激励视频（0/1）");
                    lookBt2.setBackgroundResource(R.drawable.radius_5_orange_bg);
                    lookBt2.setTextColor(getResources().getColor(R.color.white));
                    lookBt2.setText("去完成");
                } else {
                    lookAds.setText("观看一个激励视频（1/1）");
                    lookBt2.setBackgroundResource(R.drawable.radius_5_light_edit_bg);
                    lookBt2.setTextColor(getResources().getColor(R.color.black3));
                    lookBt2.setText("已领取");
                }
                // The cap of 3 is fixed in the text. For example, a count of 1 displays (1/3).
                qianNum.setText("忘记签到？今日补签（" + bean.getData().getBuQian().getTodayCheckinCount() + "/3）");
            }
        });
    }

    @Override
    public void signIn(final TaskBean bean) {
        super.signIn(bean);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both listener methods are empty, so the dialog starts no further work of its
                // own.
                TipDialog dialog = new TipDialog(mContext, "已签到", "已获得" + bean.getData().getCoinReward() + "金币，记得明天再来哦。");
                dialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void sure() {

                    }
                });
                dialog.show();
                // Querying records again switches the sign button to its signed style. Querying
                // user info updates the coin count with the reward.
                presenter.queryRecords();
                presenter.findUserInfo();
            }
        });

    }

    @Override
    public void collectingTasks(ResultBean bean) {
        super.collectingTasks(bean);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog has a title and an empty message.
                TipDialog dialog = new TipDialog(mContext, "已领取", "");
                dialog.setTipListener(new TipDialog.TipListener() {
                    @Override
                    public void close() {

                    }

                    @Override
                    public void sure() {

                    }
                });
                dialog.show();
                // Only the records are queried again here. The coin text changes on the next
                // findUserInfo reply, such as when the fragment is shown again.
                presenter.queryRecords();


            }
        });

    }

    @Override
    public void findUserInfo(final UserInfoBean bean) {
        super.findUserInfo(bean);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The coin count is read from the cached MyApp.userInfoBean, while the grade is
                // read from the bean argument. The whole block is skipped when the cache is null.
                if (MyApp.userInfoBean != null) {
                    jinbi.setText(MyApp.userInfoBean.getData().getGoldCoin());
                    // This uses the same grade-to-text mapping as loadData, so both places need to
                    // change together.
                    if(bean.getData().getGrade()==0){
                        taskContent.setText(" ⑤30天送300金币+升级为（番境学徒）");
                    }else if(bean.getData().getGrade()==1){
                        taskContent.setText(" ⑤30天送300金币+升级为（次元之眼）");
                    }else if(bean.getData().getGrade()==2){
                        taskContent.setText(" ⑤30天送300金币+升级为（星穹典司）");
                    }else if(bean.getData().getGrade()==3){
                        taskContent.setText(" ⑤30天送300金币+升级为（永世执番）");
                    }else if(bean.getData().getGrade()==4){
                        taskContent.setText(" ⑤30天送300金币+升级为（无极主宰）");
                    }else{
                        taskContent.setText(" ⑤30天送300金币+升级为（无极主宰）");
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is false when the fragment is shown again through a show transaction. Both
        // requests then refresh the records, the coins and the level text.
        if (!hidden) {
            presenter.queryRecords();
            presenter.findUserInfo();
        }
    }
}
