/*
 * Base Fragment giving every FragmentPresenter.FragmentView callback a default, so subclasses
 * override only those they need. loginUser saves the token through SpUtils under TOKEN and
 * findUserInfo puts the bean into MyApp.userInfoBean, the same key and field that NetActivity
 * uses; every other callback, fail included, does nothing. Unlike NetActivity, this class never
 * creates its presenter, so presenter stays null until a subclass assigns it.
 */
package com.jaldedex.qzyj.ui.base;

import androidx.fragment.app.Fragment;

import com.jaldedex.qzyj.bean.GameHomeListBean;
import com.jaldedex.qzyj.bean.HistoryListBean;
import com.jaldedex.qzyj.bean.HomePageListBean;
import com.jaldedex.qzyj.bean.HotSearchBean;
import com.jaldedex.qzyj.bean.HtmlDataBean;
import com.jaldedex.qzyj.bean.IveBeenPlayListBean;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.SearchURLBean;
import com.jaldedex.qzyj.bean.SelectLabelListBean;
import com.jaldedex.qzyj.bean.SelectListBean;
import com.jaldedex.qzyj.bean.TaskBean;
import com.jaldedex.qzyj.bean.TaskListBean;
import com.jaldedex.qzyj.bean.TokenBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.bean.UserPlayPermissionBean;
import com.jaldedex.qzyj.bean.VideoHomeListBean;
import com.jaldedex.qzyj.presenter.FragmentPresenter;
import com.jaldedex.qzyj.utils.SpUtils;

/**
 * 网络请求回调的默认实现，子类按需重写（回调在网络线程）
 */
public abstract class NetFragment extends Fragment implements FragmentPresenter.FragmentView {
    protected FragmentPresenter presenter;

    /**
     * Failures are dropped unless a subclass overrides this.
     */
    @Override
    public void fail(int code, String msg) {
    }

    @Override
    public void loginUser(TokenBean tokenBean) {
        // Uses the application context rather than the fragment's, so saving does not depend on
        // the fragment still being attached.
        SpUtils.putString(MyApp.getInstance(), "TOKEN", tokenBean.getData());
    }

    @Override
    public void findUserInfo(UserInfoBean userInfoBean) {
        // Overwrites the process-wide user shared with NetActivity; an override must call super to
        // keep it updated.
        MyApp.userInfoBean = userInfoBean;
    }

    @Override
    public void gameHome(GameHomeListBean gameHomeListBean) {
    }

    @Override
    public void iveBeenPlayingRecently(IveBeenPlayListBean iveBeenPlayListBean) {
    }

    @Override
    public void videoHome(VideoHomeListBean videoHomeListBean) {
    }

    @Override
    public void videoHomePage(HomePageListBean homePageListBean) {
    }

    @Override
    public void videoHomeDongMan(VideoHomeListBean videoHomeListBean) {
    }

    @Override
    public void videoHomePageDongMan(HomePageListBean homePageListBean) {
    }

    @Override
    public void htmlData(HtmlDataBean htmlDataBean) {
    }

    @Override
    public void getHtml(String html, int type) {
    }

    @Override
    public void filterCriteria(SelectLabelListBean selectLabelListBean, int type) {
    }

    @Override
    public void searchURL(SearchURLBean searchURLBean) {
    }

    @Override
    public void hotSearch(HotSearchBean hotSearchBean) {
    }

    @Override
    public void historicalRecords(HistoryListBean historyListBean) {
    }

    @Override
    public void pageFilteringResources(SelectListBean selectListBean) {
    }

    @Override
    public void determineWhetherTheVideoCanBePlayed(UserPlayPermissionBean userPlayPermission) {
    }

    @Override
    public void uploadProfilePicture(ResultBean resultBean) {
    }

    @Override
    public void changeUserNickname(ResultBean resultBean) {
    }

    @Override
    public void animeRankings(SelectListBean selectListBean) {
    }

    @Override
    public void queryRecords(TaskListBean taskListBean) {
    }

    @Override
    public void signIn(TaskBean taskBean) {
    }

    @Override
    public void collectingTasks(ResultBean resultBean) {
    }
}
