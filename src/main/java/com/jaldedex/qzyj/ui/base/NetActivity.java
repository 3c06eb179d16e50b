/*
 * Base Activity that creates a MainPresenter in onCreate and gives every MainView callback a
 * default, so a subclass overrides only those it needs. Only five callbacks act here: loginUser,
 * passwordLogin and verificationCodeLogin store the returned data under the TOKEN key through
 * SpUtils, and loadingInitialSystemInfo and findUserInfo put their beans into MyApp's static
 * fields. Every other callback, fail included, does nothing. A subclass that overrides one of the
 * five and still wants its effect must call super.
 */
package com.jaldedex.qzyj.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldedex.qzyj.bean.CheckPhoneBean;
import com.jaldedex.qzyj.bean.DanmuListBean;
import com.jaldedex.qzyj.bean.GroupingBean;
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.bean.HomePageListBean;
import com.jaldedex.qzyj.bean.HtmlDataBean;
import com.jaldedex.qzyj.bean.OneAdBean;
import com.jaldedex.qzyj.bean.ProblemListBean;
import com.jaldedex.qzyj.bean.RecommentListBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.RewardListBean;
import com.jaldedex.qzyj.bean.SourceListBean;
import com.jaldedex.qzyj.bean.StartRecordBean;
import com.jaldedex.qzyj.bean.StoreListBean;
import com.jaldedex.qzyj.bean.SystemInfoBean;
import com.jaldedex.qzyj.bean.SystemUpdataBean;
import com.jaldedex.qzyj.bean.TaskBean;
import com.jaldedex.qzyj.bean.TaskListBean;
import com.jaldedex.qzyj.bean.TokenBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.bean.UserPlayPermissionBean;
import com.jaldedex.qzyj.bean.VideoDetailsBean;
import com.jaldedex.qzyj.presenter.MainPresenter;
import com.jaldedex.qzyj.utils.SpUtils;

/**
 * 网络请求回调的默认实现，子类按需重写（回调在网络线程）
 */
public abstract class NetActivity extends AppCompatActivity implements MainPresenter.MainView {
    /**
     * Set only in onCreate, so a subclass must call super.onCreate before it makes any request
     * through it.
     */
    protected MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainPresenter(this, this);
    }

    /**
     * Failures are dropped by default; a screen that must react to a failed request has to
     * override this.
     */
    @Override
    public void fail(int code, String msg) {
    }

    //游客登录，保存token
    @Override
    public void loginUser(TokenBean bean) {
        // Overwrites any earlier TOKEN, so the most recent login wins.
        SpUtils.putString(this, "TOKEN", bean.getData());
    }

    @Override
    public void loadingInitialSystemInfo(SystemInfoBean bean) {
        // Kept in a static field for the whole process, so later screens read it from MyApp rather
        // than from this activity.
        MyApp.systemInfoBean = bean;
    }

    @Override
    public void findUserInfo(UserInfoBean bean) {
        // NetFragment's findUserInfo writes the same field, so the last response from either one
        // wins.
        MyApp.userInfoBean = bean;
    }

    @Override
    public void gameStartRecording(StartRecordBean bean) {
    }

    @Override
    public void gameEndRecord(ResultBean bean) {
    }

    @Override
    public void sourceSiteList(SourceListBean bean) {
    }

    @Override
    public void htmlData(HtmlDataBean bean) {
    }

    @Override
    public void searchEpisodes(VideoDetailsBean bean) {
    }

    @Override
    public void searchPlay(ResultBean bean) {
    }

    @Override
    public void openPlay(ResultBean bean) {
    }

    @Override
    public void endPlay(ResultBean bean) {
    }

    @Override
    public void historicalRecords(HistoryListBean bean) {
    }

    @Override
    public void videoHomePage(HomePageListBean bean) {
    }

    @Override
    public void favoriteList(HistoryListBean bean) {
    }

    @Override
    public void addCollect(ResultBean bean) {
    }

    @Override
    public void deleteFavorites(ResultBean bean) {
    }

    @Override
    public void adCallback(ResultBean bean) {
    }

    @Override
    public void getAdGrouping(GroupingBean bean, String adType) {
    }

    @Override
    public void checkPhoneNumberBoundByOtherAccount(CheckPhoneBean bean) {
    }

    @Override
    public void obtainVerificationCode(ResultBean bean) {
    }

    @Override
    public void bindPhone(ResultBean bean) {
    }

    @Override
    public void unbindPhoneNumber(ResultBean bean) {
    }

    @Override
    public void determineWhetherTheVideoCanBePlayed(UserPlayPermissionBean bean) {
    }

    @Override
    public void buyVideos(ResultBean bean) {
    }

    @Override
    public void incentiveCallback(ResultBean bean) {
    }

    @Override
    public void clearHistoricalData(ResultBean bean) {
    }

    @Override
    public void randomRecommendation(RecommentListBean bean) {
    }

    @Override
    public void versionUpdate(SystemUpdataBean bean) {
    }

    @Override
    public void requestFan(ResultBean bean) {
    }

    @Override
    public void uploadProfilePicture(ResultBean bean) {
    }

    @Override
    public void changeUserNickname(ResultBean bean) {
    }

    @Override
    public void frequentlyAskedQuestions(ProblemListBean bean) {
    }

    @Override
    public void sendBulletComments(ResultBean bean) {
    }

    @Override
    public void searchForBulletComments(DanmuListBean bean) {
    }

    //账号登录（仅code==200时回调），保存该账号的token
    @Override
    public void passwordLogin(ResultBean bean) {
        // Same TOKEN key as the guest login, so an account login replaces the guest token.
        SpUtils.putString(this, "TOKEN", bean.getData());
    }

    @Override
    public void verificationCodeLogin(ResultBean bean) {
        // Code login stores its token under TOKEN too, replacing any previous one.
        SpUtils.putString(this, "TOKEN", bean.getData());
    }

    @Override
    public void queryRecords(TaskListBean bean) {
    }

    @Override
    public void signIn(TaskBean bean) {
    }

    @Override
    public void rewardList(RewardListBean bean) {
    }

    @Override
    public void memberPriceData(StoreListBean bean) {
    }

    @Override
    public void purchaseMembership(ResultBean bean) {
    }

    @Override
    public void canASupplementarySignatureBeObtained(ResultBean bean, int date, String type) {
    }

    @Override
    public void oneAd(OneAdBean bean, String played) {
    }

    @Override
    public void collectingTasks(ResultBean bean) {
    }

    @Override
    public void getRisk(ResultBean bean) {
    }

    @Override
    public void giftMembership(ResultBean bean) {
    }

    @Override
    public void getHtml(String html, int position) {
    }
}
