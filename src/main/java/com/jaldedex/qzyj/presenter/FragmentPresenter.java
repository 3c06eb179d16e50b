/*
 * Turns each screen action into one HTTP call and routes the reply back to a single view. Each
 * public method builds a form or multipart body and passes it, with an API path, to the shared
 * HttpUtils instance, along with a ResponseResult callback. On success the raw text is parsed with
 * Gson into a bean. A code of 200 goes to the matching FragmentView method, any other code goes to
 * fail with the server's own code and message, and a transport failure goes to fail with 500 and a
 * fixed message. The presenter keeps no per-request state, so calls can be made in any order and
 * each reply is handled on its own.
 */
package com.jaldedex.qzyj.presenter;

import android.content.Context;

import com.google.gson.Gson;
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
import com.jaldedex.qzyj.net.HttpUtils;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds one view and one HttpUtils for its whole life. Every request method uses both, so every
 * reply, success or failure, is delivered to the same view object.
 */
public class FragmentPresenter {

    /**
     * Callback contract the presenter drives: each method receives the parsed bean of one endpoint
     * once its code is 200. The fail(int, String) calls made below are not declared here, so they
     * come from BaseView, and a view has to handle them for any request. The int on getHtml and
     * filterCriteria is never read by the presenter; it is only echoed back from the caller.
     */
    public interface FragmentView extends BaseView{
        void loginUser(TokenBean tokenBean);
        void findUserInfo(UserInfoBean userInfoBean);
        void gameHome(GameHomeListBean gameHomeListBean);
        void iveBeenPlayingRecently(IveBeenPlayListBean iveBeenPlayListBean);
        void videoHome(VideoHomeListBean videoHomeListBean);
        void videoHomePage(HomePageListBean homePageListBean);
        /**
         * Takes the same bean type as videoHome, so a view can share rendering code but must tell
         * the two apart by which callback fired.
         */
        void videoHomeDongMan(VideoHomeListBean videoHomeListBean);
        /**
         * Shares HomePageListBean with videoHomePage for the same reason; the presenter methods
         * behind the two use different paths.
         */
        void videoHomePageDongMan(HomePageListBean homePageListBean);
        void htmlData(HtmlDataBean htmlDataBean);
        void getHtml(String html,int type);
        /**
         * Filled by both filterCriteria and filterCriteria2, so the int is the only clue to which
         * request and which slot a result belongs to.
         */
        void filterCriteria(SelectLabelListBean selectLabelListBean,int type);
        void searchURL(SearchURLBean searchURLBean);
        void hotSearch(HotSearchBean hotSearchBean);
        void historicalRecords(HistoryListBean historyListBean);
        /**
         * SelectListBean also arrives through animeRankings, so the callback name, not the bean
         * type, tells the sources apart.
         */
        void pageFilteringResources(SelectListBean selectListBean);
        void determineWhetherTheVideoCanBePlayed(UserPlayPermissionBean userPlayPermission);
        /**
         * ResultBean is shared by this callback, changeUserNickname and collectingTasks.
         */
        void uploadProfilePicture(ResultBean resultBean);
        void changeUserNickname(ResultBean resultBean);
        void animeRankings(SelectListBean selectListBean);
        void queryRecords(TaskListBean taskListBean);
        void signIn(TaskBean taskBean);
        void collectingTasks(ResultBean resultBean);
    }

    /**
     * Target of every callback below. It is set once in the constructor and never replaced, so a
     * reply that arrives later still calls this same reference.
     */
    FragmentView mainView;
    Context context;

    /**
     * Transport for every request this presenter sends. Each presenter builds its own, so two
     * presenters never share one instance.
     */
    HttpUtils httpUtils;
    public FragmentPresenter(FragmentView mainView,Context context){
        this.mainView = mainView;
        this.context = context;

        this.httpUtils = new HttpUtils();
    }

    /**
     * Sends an empty form, so nothing from the caller goes into the request. A 200 reply hands the
     * TokenBean to loginUser; any other code goes to fail.
     */
    public void loginUser() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/user/loginUser",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            // A new Gson is made per reply; nothing parsed here is kept between
                            // calls.
                            Gson gson = new Gson();
                            TokenBean tokenBean = gson.fromJson(result,TokenBean.class);
                            // Only an exact 200 counts as success. For example, a reply with code
                            // 401 and message "x" becomes fail(401, "x"), and the bean is not
                            // passed on.
                            if(tokenBean.getCode() == 200){
                                mainView.loginUser(tokenBean);
                            }else {
                                mainView.fail(tokenBean.getCode(),tokenBean.getMessage());
                            }
                        }catch (Exception e){
                            // Any exception while parsing or reading the code is reported with
                            // code 500, the same as a network failure. An example is an empty
                            // body, which Gson turns into null so that getCode throws.
                            mainView.fail(500,"网络请求失败");
                        }
                    }
                    @Override
                    public void onFailure() {
                        // A transport failure carries no server code, so the presenter reports 500
                        // with the fixed message.
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Same flow as loginUser with an empty form. A parse error also ends in fail(500, ...), so the
     * view hears back for every outcome of the callback.
     */
    public void findUserInfo() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/user/findUserInfo",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            UserInfoBean userInfoBean = gson.fromJson(result,UserInfoBean.class);
                            if(userInfoBean.getCode() == 200){
                                mainView.findUserInfo(userInfoBean);
                            }else {
                                mainView.fail(userInfoBean.getCode(),userInfoBean.getMessage());
                            }
                        }catch (Exception e){
                            mainView.fail(500,"网络请求失败");
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Empty-form request for a GameHomeListBean. Unlike loginUser, its catch block does nothing,
     * so a reply that fails to parse reaches neither gameHome nor fail. Most of the methods below
     * share that shape.
     */
    public void gameHome(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/game/gameHome",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            GameHomeListBean gameHomeListBean = gson.fromJson(result,GameHomeListBean.class);
                            if(gameHomeListBean.getCode() == 200){
                                mainView.gameHome(gameHomeListBean);
                            }else {
                                mainView.fail(gameHomeListBean.getCode(),gameHomeListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }


    /**
     * Same flow as gameHome against /api/game/iveBeenPlayingRecently. The parsed
     * IveBeenPlayListBean goes to the view method of the same name.
     */
    public void iveBeenPlayingRecently(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/game/iveBeenPlayingRecently",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            IveBeenPlayListBean iveBeenPlayListBean = gson.fromJson(result,IveBeenPlayListBean.class);
                            if(iveBeenPlayListBean.getCode() == 200){
                                mainView.iveBeenPlayingRecently(iveBeenPlayListBean);
                            }else {
                                mainView.fail(iveBeenPlayListBean.getCode(),iveBeenPlayListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * videoType is the only form field. videoHomeDongMan sends the same field to a different path
     * and reports through a different callback, so both can be in flight without their replies
     * mixing.
     */
    public void videoHome(String videoType){
        FormBody body = new FormBody.Builder()
                .add("videoType", videoType)
                .build();
        httpUtils.networkRequest("/api/video/videoHome",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            VideoHomeListBean videoHomeListBean = gson.fromJson(result,VideoHomeListBean.class);
                            if(videoHomeListBean.getCode() == 200){
                                mainView.videoHome(videoHomeListBean);
                            }else {
                                mainView.fail(videoHomeListBean.getCode(),videoHomeListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }


    /**
     * Fetches an arbitrary url through HttpUtils.getHtml rather than an API path. No JSON parsing
     * and no code check happen here, so whatever text reaches networkSuccess goes to the view
     * unchanged. For example, getHtml(url, 3) ends in view.getHtml(text, 3).
     */
    public void getHtml(String url,int position){
        httpUtils.getHtml(url,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        // position is captured by the anonymous callback. That capture keeps each
                        // reply tied to its caller's slot when several fetches run at once, even
                        // though the view's parameter is named type.
                        mainView.getHtml(result,position);
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }


    /**
     * Uploads the raw bytes as one multipart part instead of form fields, so the bytes are sent
     * without URL encoding. The parsed HtmlDataBean goes to htmlData.
     */
    public void searchList(byte[] data){
        // FORM makes this multipart/form-data. The server sees the bytes under the part name html,
        // with the fixed filename fileName and the octet-stream type.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("html", "fileName", RequestBody.create(data, MediaType.parse("application/octet-stream")))
                .build();
        httpUtils.networkRequest("/api/searchFor/searchList",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            HtmlDataBean htmlDataBean = gson.fromJson(result,HtmlDataBean.class);
                            if(htmlDataBean.getCode() == 200){
                                mainView.htmlData(htmlDataBean);
                            }else {
                                mainView.fail(htmlDataBean.getCode(),htmlDataBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Sends title as the only field and passes the resulting HomePageListBean to videoHomePage;
     * the DongMan variant below takes no title.
     */
    public void videoHomePage(String title){
        FormBody body = new FormBody.Builder()
                .add("title", title)
                .build();
        httpUtils.networkRequest("/api/video/videoHomePage",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            HomePageListBean homePageListBean = gson.fromJson(result,HomePageListBean.class);
                            if(homePageListBean.getCode() == 200){
                                mainView.videoHomePage(homePageListBean);
                            }else {
                                mainView.fail(homePageListBean.getCode(),homePageListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }


    /**
     * Empty-form request to /api/browser/searchURL. The SearchURLBean goes to searchURL on 200.
     */
    public void searchURL(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/browser/searchURL",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            SearchURLBean searchURLBean = gson.fromJson(result,SearchURLBean.class);
                            if(searchURLBean.getCode() == 200){
                                mainView.searchURL(searchURLBean);
                            }else {
                                mainView.fail(searchURLBean.getCode(),searchURLBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Empty-form request to /api/browser/hotSearch, following the same parse-and-check flow as
     * searchURL.
     */
    public void hotSearch(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/browser/hotSearch",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            HotSearchBean hotSearchBean = gson.fromJson(result,HotSearchBean.class);
                            if(hotSearchBean.getCode() == 200){
                                mainView.hotSearch(hotSearchBean);
                            }else {
                                mainView.fail(hotSearchBean.getCode(),hotSearchBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Paged request: num is sent as pageNo, and both ints become strings by concatenation. For
     * example, num 2 and pageSize 20 send pageNo=2 and pageSize=20. There is no range check, so
     * zero or negative values are sent as given.
     */
    public void historicalRecords(int num,int pageSize){
        FormBody body = new FormBody.Builder()
                .add("pageNo", num+"")
                .add("pageSize", pageSize+"")
                .build();
        httpUtils.networkRequest("/api/video/historicalRecords",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            HistoryListBean historyListBean = gson.fromJson(result,HistoryListBean.class);
                            if(historyListBean.getCode() == 200){
                                mainView.historicalRecords(historyListBean);
                            }else {
                                mainView.fail(historyListBean.getCode(),historyListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }


    /**
     * statusType is sent under the key selectTitle. position is not sent at all; it only rides
     * along in the callback so the view can place the result.
     */
    public void filterCriteria(String title,String statusType,int position){
        FormBody body = new FormBody.Builder()
                .add("title", title)
                .add("selectTitle", statusType)
                .build();
        httpUtils.networkRequest("/api/video/filterCriteria",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            SelectLabelListBean selectLabelListBean = gson.fromJson(result,SelectLabelListBean.class);
                            if(selectLabelListBean.getCode() == 200){
                                mainView.filterCriteria(selectLabelListBean,position);
                            }else {
                                mainView.fail(selectLabelListBean.getCode(),selectLabelListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Six fields in one form. The ints are converted as in historicalRecords, and dongMan goes out
     * under the lowercase key dongman. For example, (1, 10, "a", "b", "c", "d") sends pageNo=1,
     * pageSize=10, dongman=a, classTitle=b, address=c, year=d.
     */
    public void pageFilteringResources(int num,int pageSize,String dongMan, String classTitle, String address, String year){
        FormBody body = new FormBody.Builder()
                .add("pageNo", num+"")
                .add("pageSize", pageSize+"")
                .add("dongman", dongMan)
                .add("classTitle", classTitle)
                .add("address", address)
                .add("year", year)
                .build();
        httpUtils.networkRequest("/api/video/pageFilteringResources",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            SelectListBean selectListBean = gson.fromJson(result,SelectListBean.class);
                            if(selectListBean.getCode() == 200){
                                mainView.pageFilteringResources(selectListBean);
                            }else {
                                mainView.fail(selectListBean.getCode(),selectListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Empty-form check whose result goes to determineWhetherTheVideoCanBePlayed. As in loginUser,
     * a parse error reports 500, so every outcome inside the callback reaches the view.
     */
    public void determineWhetherTheVideoCanBePlayed(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/user/determineWhetherTheVideoCanBePlayed",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            UserPlayPermissionBean userPlayPermission = gson.fromJson(result,UserPlayPermissionBean.class);
                            if(userPlayPermission.getCode() == 200){
                                mainView.determineWhetherTheVideoCanBePlayed(userPlayPermission);
                            }else {
                                mainView.fail(userPlayPermission.getCode(),userPlayPermission.getMessage());
                            }
                        }catch (Exception e){
                            // Reports a parse failure through fail(500, ...), the same way as the
                            // transport failure below.
                            mainView.fail(500,"网络请求失败");
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Unlike videoHomePage, this sends an empty form and no title, and it reports through
     * videoHomePageDongMan.
     */
    public void videoHomePageDongMan(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/video/videoHomePageDongMan",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            HomePageListBean homePageListBean = gson.fromJson(result,HomePageListBean.class);
                            if(homePageListBean.getCode() == 200){
                                mainView.videoHomePageDongMan(homePageListBean);
                            }else {
                                mainView.fail(homePageListBean.getCode(),homePageListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Sends videoType to the DongMan path. The VideoHomeListBean is delivered to videoHomeDongMan,
     * not videoHome.
     */
    public void videoHomeDongMan(String videoType){
        FormBody body = new FormBody.Builder()
                .add("videoType", videoType)
                .build();
        httpUtils.networkRequest("/api/video/videoHomeDongMan",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            VideoHomeListBean videoHomeListBean = gson.fromJson(result,VideoHomeListBean.class);
                            if(videoHomeListBean.getCode() == 200){
                                mainView.videoHomeDongMan(videoHomeListBean);
                            }else {
                                mainView.fail(videoHomeListBean.getCode(),videoHomeListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }


    public void uploadProfilePicture(File file){
        RequestBody img = RequestBody.create(file,MediaType.parse("image/*"));
        // The current time in milliseconds is appended after the whole file name. For example,
        // avatar.png at 12345 becomes avatar.png12345, so repeated uploads of one file get
        // different names and the extension is no longer last.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file",file.getName()+System.currentTimeMillis(),img)
                .build();
        // Goes through uploadImg rather than networkRequest. The reply is still parsed into a
        // ResultBean and checked for 200.
        httpUtils.uploadImg("/api/user/uploadProfilePicture",formBody,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            ResultBean resultBean = gson.fromJson(result,ResultBean.class);
                            if(resultBean.getCode() == 200){
                                mainView.uploadProfilePicture(resultBean);
                            }else {
                                mainView.fail(resultBean.getCode(),resultBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Sends the new name as newNickName. Nothing local changes here; on 200 the view receives the
     * ResultBean and decides what to update.
     */
    public void changeUserNickname(String newNickName){
        FormBody body = new FormBody.Builder()
                .add("newNickName", newNickName)
                .build();
        httpUtils.networkRequest("/api/user/changeUserNickname",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            ResultBean resultBean = gson.fromJson(result,ResultBean.class);
                            if(resultBean.getCode() == 200){
                                mainView.changeUserNickname(resultBean);
                            }else {
                                mainView.fail(resultBean.getCode(),resultBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Paged like historicalRecords, plus type and address. The SelectListBean goes to
     * animeRankings, the same bean type that pageFilteringResources delivers.
     */
    public void animeRankings(String type,int pageNo,int pageSize,String address){
        FormBody body = new FormBody.Builder()
                .add("type",type)
                .add("pageNo",pageNo+"")
                .add("pageSize",pageSize+"")
                .add("address",address)
                .build();
        httpUtils.networkRequest("/api/anime/animeRankings",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            SelectListBean selectListBean = gson.fromJson(result,SelectListBean.class);
                            if(selectListBean.getCode() == 200){
                                mainView.animeRankings(selectListBean);
                            }else {
                                mainView.fail(selectListBean.getCode(),selectListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Builds the same body as filterCriteria but posts to /api/anime/filterCriteria, and it
     * reports through the same view callback. The echoed position is the only value the view can
     * use to tell which request answered.
     */
    public void filterCriteria2(String title,String statusType,int position){
        FormBody body = new FormBody.Builder()
                .add("title", title)
                .add("selectTitle", statusType)
                .build();
        httpUtils.networkRequest("/api/anime/filterCriteria",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            SelectLabelListBean selectLabelListBean = gson.fromJson(result,SelectLabelListBean.class);
                            if(selectLabelListBean.getCode() == 200){
                                mainView.filterCriteria(selectLabelListBean,position);
                            }else {
                                mainView.fail(selectLabelListBean.getCode(),selectLabelListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * Empty-form request to /api/task/queryRecords. The TaskListBean goes to queryRecords on 200.
     */
    public void queryRecords(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/task/queryRecords",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            TaskListBean taskListBean = gson.fromJson(result,TaskListBean.class);
                            if(taskListBean.getCode() == 200){
                                mainView.queryRecords(taskListBean);
                            }else {
                                mainView.fail(taskListBean.getCode(),taskListBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

    /**
     * dates is passed through exactly as given. No formatting or validation happens here, so the
     * caller must supply the form the server expects.
     */
    public void signIn(String dates){
        FormBody body = new FormBody.Builder()
                .add("dates", dates)
                .build();
        httpUtils.networkRequest("/api/task/signIn",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            TaskBean taskBean = gson.fromJson(result,TaskBean.class);
                            if(taskBean.getCode() == 200){
                                mainView.signIn(taskBean);
                            }else {
                                mainView.fail(taskBean.getCode(),taskBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }
    /**
     * Sends types as the only field. A 200 reply delivers the ResultBean to collectingTasks; other
     * codes go to fail with the server's message.
     */
    public void collectingTasks(String types){
        FormBody body = new FormBody.Builder()
                .add("types", types)
                .build();
        httpUtils.networkRequest("/api/task/collectingTasks",body,new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            ResultBean resultBean = gson.fromJson(result,ResultBean.class);
                            if(resultBean.getCode() == 200){
                                mainView.collectingTasks(resultBean);
                            }else {
                                mainView.fail(resultBean.getCode(),resultBean.getMessage());
                            }
                        }catch (Exception e){
                        }
                    }
                    @Override
                    public void onFailure() {
                        mainView.fail(500,"网络请求失败");
                    }
                });
    }

}
