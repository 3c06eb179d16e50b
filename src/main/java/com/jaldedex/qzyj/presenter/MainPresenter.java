/*
 * Wraps each server endpoint the screens need in one method that builds an OkHttp form or
 * multipart body, sends it through one shared HttpUtils instance and reports the outcome to a
 * MainView. Each JSON reply is parsed with a new Gson into the bean type for that endpoint. A code
 * of 200 inside the bean goes to the matching MainView method, and any other code goes to fail
 * with the server's own code and message. When the request itself fails, HttpUtils calls
 * onFailure, which reports fail with 500 and a fixed message. The methods share no state besides
 * the view and the helper, so none of them depends on another having run first. getHtml is the one
 * path that skips JSON and passes raw page text straight to the view.
 */
package com.jaldedex.qzyj.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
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
import com.jaldedex.qzyj.net.HttpUtils;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter that binds one view to the HTTP helper; each public method below is one
 * request-and-callback round trip.
 */
public class MainPresenter {

    /**
     * Receives every result and error; it is set only in the constructor, and callbacks for
     * requests already in flight still go to it.
     */
    MainView mainView;
    Context context;
    /**
     * Shared by all methods; how requests are sent and on which thread the callbacks below run is
     * decided inside HttpUtils.
     */
    HttpUtils httpUtils;

    /**
     * Creates its own HttpUtils instead of receiving one, so each presenter has a separate helper;
     * the view and context are stored as given, with no null checks.
     */
    public MainPresenter(MainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        httpUtils = new HttpUtils();

    }

    /**
     * Posts an empty form to the login endpoint and delivers a TokenBean on code 200. It is one of
     * only three methods here, with determineWhetherTheVideoCanBePlayed and versionUpdate, whose
     * parse errors also reach fail, so the view hears back however malformed the reply is.
     */
    public void loginUser() {
        // An empty FormBody still produces a form request, just one with no fields; this call
        // carries no parameters of its own.
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/user/loginUser", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // If the text is not valid JSON for TokenBean, fromJson throws and control
                    // jumps to the catch below.
                    TokenBean bean = new Gson().fromJson(json, TokenBean.class);
                    // 200 is the success code carried inside the JSON body; for example, a reply
                    // whose code is 403 is sent on as fail(403, message).
                    if (bean.getCode() == 200){
                        mainView.loginUser(bean);
                    }else {
                        // The server's message is passed through unchanged, so whatever getMessage
                        // returns is what the view shows or logs.
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                }catch (Exception e){
                    // Uses the same code and message as a transport failure, so the view cannot
                    // tell a malformed reply from a failed connection.
                    mainView.fail(500,"网络请求失败");
                }
            }

            @Override
            public void onFailure() {
                // HttpUtils calls this when the request itself fails; no exception detail reaches
                // this presenter, only the fixed 500 code and message.
                mainView.fail(500,"网络请求失败");
            }
        });
    }

    /**
     * Fetches the initial system settings with an empty form. On a parse error the catch below is
     * empty, so in that case the view receives neither loadingInitialSystemInfo nor fail.
     */
    public void loadingInitialSystemInfo() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/system/loadingInitialSystemInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // Parsing and the view call share one try block, so an exception thrown inside
                    // the view's loadingInitialSystemInfo is also caught here and dropped; the
                    // same holds for every method with this layout.
                    SystemInfoBean bean = new Gson().fromJson(json, SystemInfoBean.class);
                    if (bean.getCode() == 200){
                        mainView.loadingInitialSystemInfo(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Loads a UserInfoBean with an empty form; nothing in this method selects a user, so which
     * profile comes back is decided outside this class.
     */
    public void findUserInfo() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/user/findUserInfo", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    UserInfoBean bean = new Gson().fromJson(json, UserInfoBean.class);
                    if (bean.getCode() == 200){
                        mainView.findUserInfo(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends gameId as the only field and returns a StartRecordBean. OkHttp's FormBody.Builder.add
     * rejects null names and values, so a null gameId throws in the caller before any request is
     * made; the same applies to every form field in this class.
     */
    public void gameStartRecording(String gameId) {
        FormBody body = new FormBody.Builder()
                .add("gameId",gameId)
                .build();
        httpUtils.networkRequest("/api/game/gameStartRecording", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // A parse error here is swallowed by the empty catch, leaving the view with no
                    // callback for this request.
                    StartRecordBean bean = new Gson().fromJson(json, StartRecordBean.class);
                    if (bean.getCode() == 200){
                        mainView.gameStartRecording(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends recordsId exactly as given and reports the plain ResultBean through gameEndRecord.
     */
    public void gameEndRecord(String recordsId) {
        FormBody body = new FormBody.Builder()
                .add("recordsId",recordsId)
                .build();
        httpUtils.networkRequest("/api/game/gameEndRecord", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // Many endpoints share ResultBean, so the view tells their replies apart only
                    // by which callback method fires.
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.gameEndRecord(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Posts homeId and searchKeyword and returns the source site list as a SourceListBean; the
     * keyword is sent as typed, with only the URL encoding FormBody applies.
     */
    public void sourceSiteList(String homeId, String searchKeyword) {
        FormBody body = new FormBody.Builder()
                .add("homeId",homeId)
                .add("searchKeyword",searchKeyword)
                .build();
        httpUtils.networkRequest("/api/searchFor/sourceSiteList", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    SourceListBean bean = new Gson().fromJson(json, SourceListBean.class);
                    if (bean.getCode() == 200){
                        mainView.sourceSiteList(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Fetches a page through httpUtils.getHtml instead of a JSON endpoint path. Position is
     * captured by the callback and returned unchanged, so a caller that starts several fetches can
     * match each page to the row that asked for it; for example, getHtml(url, 3) answers with
     * getHtml(html, 3).
     */
    public void getHtml(String url,int position) {
        httpUtils.getHtml(url, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String html) {
                // No parsing or code check happens here; whatever HttpUtils delivers as success
                // goes to the view as text.
                mainView.getHtml(html,position);
            }

            @Override
            public void onFailure() {
                // The failure path does not carry position, so from this call alone the view
                // cannot tell which fetch failed.
                mainView.fail(500,"网络请求失败");
            }
        });
    }


    /**
     * Uploads page bytes with the keyword and source id as a multipart form and expects an
     * HtmlDataBean, which is delivered through the view's htmlData method rather than a method
     * named after this one.
     */
    public void searchList(byte[] html, String searchKeyword, String sourceId) {
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("html", "fileName", RequestBody.create(html,MediaType.parse("application/octet-stream")))
                .addFormDataPart("searchKeyword", searchKeyword)
                .addFormDataPart("sourceId", sourceId)
                .build();
        httpUtils.networkRequest("/api/searchFor/searchList", requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // A non-200 code goes to fail, not htmlData, so htmlData only ever sees
                    // successful search results.
                    HtmlDataBean bean = new Gson().fromJson(json, HtmlDataBean.class);
                    if (bean.getCode() == 200){
                        mainView.htmlData(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Same upload layout as searchList, with the source URL and title added; the reply is parsed
     * as a VideoDetailsBean and goes to searchEpisodes.
     */
    public void searchEpisodes(byte[] html, String sourceId, String sourceUrl, String sourceTitle) {
        // Logs sourceId at error level on every call, before the body is built.
        Log.e("请求数据：",sourceId);
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("html", "fileName", RequestBody.create(html,MediaType.parse("application/octet-stream")))
                .addFormDataPart("sourceId", sourceId)
                .addFormDataPart("sourceUrl", sourceUrl)
                .addFormDataPart("sourceTitle", sourceTitle)
                .build();
        httpUtils.networkRequest("/api/searchFor/searchEpisodes", requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    VideoDetailsBean bean = new Gson().fromJson(json, VideoDetailsBean.class);
                    if (bean.getCode() == 200){
                        mainView.searchEpisodes(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * The third of the multipart calls, with the same html part layout as searchList and
     * searchEpisodes; it adds sourceId and url and reports a ResultBean through searchPlay.
     */
    public void searchPlay(byte[] html,String sourceId, String url) {
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("html", "fileName", RequestBody.create(html,MediaType.parse("application/octet-stream")))
                .addFormDataPart("sourceId", sourceId)
                .addFormDataPart("url", url)
                .build();
        httpUtils.networkRequest("/api/searchFor/searchPlay", requestBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.searchPlay(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Posts an empty form and reports success through openPlay; the request names no video or
     * record.
     */
    public void openPlay() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/video/openPlay", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.openPlay(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends seven fields describing the played item and its place; every argument must be non-null
     * because FormBody.Builder.add rejects null values.
     */
    public void endPlay(String recordsId,String sourceTitle,String sourceId,String sourceUrl,String sourceImg,
                        String sourceIndex,String sourceEpisode) {
        FormBody body = new FormBody.Builder()
                .add("recordsId",recordsId)
                .add("sourceTitle",sourceTitle)
                .add("sourceId",sourceId)
                .add("sourceUrl",sourceUrl)
                .add("sourceImg",sourceImg)
                .add("sourceIndex",sourceIndex)
                .add("sourceEisodese",sourceEpisode)
                .build();
        httpUtils.networkRequest("/api/video/endPlay", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // The reply is only a ResultBean, so a successful endPlay hands the view a
                    // status and no updated history data.
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.endPlay(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Paging values become decimal strings by concatenation, so pageNo 2 and pageSize 20 go out as
     * 2 and 20; no range check is made, so zero or negative values are sent as they are.
     */
    public void historicalRecords(int pageNo,int pageSize) {
        FormBody body = new FormBody.Builder()
                .add("pageNo",pageNo + "")
                .add("pageSize",pageSize + "")
                .build();
        httpUtils.networkRequest("/api/video/historicalRecords", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // The same HistoryListBean type serves favoriteList, so history and favorites
                    // replies share one shape.
                    HistoryListBean bean = new Gson().fromJson(json, HistoryListBean.class);
                    if (bean.getCode() == 200){
                        mainView.historicalRecords(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Posts a title and returns a HomePageListBean through videoHomePage; the title is the only
     * field sent.
     */
    public void videoHomePage(String title) {
        FormBody body = new FormBody.Builder()
                .add("title",title)
                .build();
        httpUtils.networkRequest("/api/video/videoHomePage", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    HomePageListBean bean = new Gson().fromJson(json, HomePageListBean.class);
                    if (bean.getCode() == 200){
                        mainView.videoHomePage(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Same paging fields and reply type as historicalRecords but a different endpoint; the result
     * reaches favoriteList, so a view handling both can tell them apart by method.
     */
    public void favoriteList(int pageNo,int pageSize) {
        FormBody body = new FormBody.Builder()
                .add("pageNo",pageNo + "")
                .add("pageSize",pageSize + "")
                .build();
        httpUtils.networkRequest("/api/video/favoriteList", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    HistoryListBean bean = new Gson().fromJson(json, HistoryListBean.class);
                    if (bean.getCode() == 200){
                        mainView.favoriteList(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends the same source fields as endPlay, without recordsId. deleteFavorites takes only
     * sourceUrl, so the URL is the one field the add and delete calls have in common.
     */
    public void addCollect(String sourceId,String sourceUrl,String sourceTitle,String sourceImg,String sourceIndex,
                           String sourceEpisode) {
        FormBody body = new FormBody.Builder()
                .add("sourceId",sourceId)
                .add("sourceUrl",sourceUrl)
                .add("sourceTitle",sourceTitle)
                .add("sourceImg",sourceImg)
                .add("sourceIndex",sourceIndex)
                .add("sourceEisodese",sourceEpisode)
                .build();
        httpUtils.networkRequest("/api/video/addCollect", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.addCollect(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Removes a favorite named only by its URL and reports a ResultBean through deleteFavorites.
     */
    public void deleteFavorites(String sourceUrl) {
        FormBody body = new FormBody.Builder()
                .add("sourceUrl",sourceUrl)
                .build();
        httpUtils.networkRequest("/api/video/deleteFavorites", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.deleteFavorites(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Forwards sixteen ad event values, all as strings, each under a key identical to its
     * parameter name and in the order of the parameters. Numeric values such as ecpm must already
     * be formatted by the caller, because nothing here converts or checks them.
     */
    public void adCallback(String placementId,String networkPlacementId,String networkId,String networkName
    ,String groupId,String abFlag,String loadPriority,String playPriority
    ,String ecpm,String currency,String isHeaderBidding,String loadId
    ,String adType,String networkAdType,String bidType,String adSourceIndex) {
        FormBody body = new FormBody.Builder()
                .add("placementId",placementId)
                .add("networkPlacementId",networkPlacementId)
                .add("networkId",networkId)
                .add("networkName",networkName)
                .add("groupId",groupId)
                .add("abFlag",abFlag)
                .add("loadPriority",loadPriority)
                .add("playPriority",playPriority)
                .add("ecpm",ecpm)
                .add("currency",currency)
                .add("isHeaderBidding",isHeaderBidding)
                .add("loadId",loadId)
                .add("adType",adType)
                .add("networkAdType",networkAdType)
                .add("bidType",bidType)
                .add("adSourceIndex",adSourceIndex)
                .build();
        // The view's adCallback fires only on code 200; any other code goes to fail like every
        // other request.
        httpUtils.networkRequest("/api/ad/adCallback", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.adCallback(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends the ad type and, on success, hands the same value back with the GroupingBean, so
     * concurrent requests for different types each come back tagged with their own type; a request
     * for type A answers getAdGrouping(bean, A).
     */
    public void getAdGrouping(String adType) {
        FormBody body = new FormBody.Builder()
                .add("adType",adType)
                .build();
        httpUtils.networkRequest("/api/ad/getAdGrouping", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    GroupingBean bean = new Gson().fromJson(json, GroupingBean.class);
                    if (bean.getCode() == 200){
                        // adType here is the method argument captured by the anonymous callback,
                        // not a field read from the reply.
                        mainView.getAdGrouping(bean,adType);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Asks whether a phone number is already bound to another account; the answer arrives as a
     * CheckPhoneBean through checkPhoneNumberBoundByOtherAccount.
     */
    public void checkPhoneNumberBoundByOtherAccount(String phoneNumber) {
        FormBody body = new FormBody.Builder()
                .add("phoneNumber",phoneNumber)
                .build();
        httpUtils.networkRequest("/api/user/checkPhoneNumberBoundByOtherAccount", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    CheckPhoneBean bean = new Gson().fromJson(json, CheckPhoneBean.class);
                    if (bean.getCode() == 200){
                        mainView.checkPhoneNumberBoundByOtherAccount(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Requests a verification code for the given number; code 200 means the server accepted the
     * request. bindPhone, unbindPhoneNumber and verificationCodeLogin each send a code field of
     * their own.
     */
    public void obtainVerificationCode(String phoneNumber) {
        FormBody body = new FormBody.Builder()
                .add("phoneNumber",phoneNumber)
                .build();
        httpUtils.networkRequest("/api/user/obtainVerificationCode", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.obtainVerificationCode(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends number, password and code together in one form; none of them is checked locally, so
     * any format rule is left to the server.
     */
    public void bindPhone(String phoneNumber,String password,String code) {
        FormBody body = new FormBody.Builder()
                .add("phoneNumber",phoneNumber)
                .add("password",password)
                .add("code",code)
                .build();
        httpUtils.networkRequest("/api/user/bindPhone", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.bindPhone(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends only the code; no phone number is part of this request.
     */
    public void unbindPhoneNumber(String code) {
        FormBody body = new FormBody.Builder()
                .add("code",code)
                .build();
        httpUtils.networkRequest("/api/user/unbindPhoneNumber", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.unbindPhoneNumber(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Asks whether the current user may play a video and reports a UserPlayPermissionBean. Because
     * its catch also calls fail(500), a caller waiting on this answer gets one of the two
     * callbacks once HttpUtils reports success, even for a malformed reply.
     */
    public void determineWhetherTheVideoCanBePlayed() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/user/determineWhetherTheVideoCanBePlayed", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    UserPlayPermissionBean bean = new Gson().fromJson(json, UserPlayPermissionBean.class);
                    if (bean.getCode() == 200){
                        mainView.determineWhetherTheVideoCanBePlayed(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends a URL to the purchase endpoint; the request carries nothing else, so any price or
     * balance decision is made outside this method.
     */
    public void buyVideos(String url) {
        FormBody body = new FormBody.Builder()
                .add("url",url)
                .build();
        httpUtils.networkRequest("/api/video/buyVideos", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.buyVideos(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Posts an empty form and passes the ResultBean to incentiveCallback on code 200.
     */
    public void incentiveCallback() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/ad/incentiveCallback", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.incentiveCallback(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Asks the server to clear the history; nothing local is cleared here, so any list the view
     * shows stays as it is until the view acts on clearHistoricalData.
     */
    public void clearHistoricalData() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/video/clearHistoricalData", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.clearHistoricalData(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Fetches a random recommendation list as a RecommentListBean. Its catch prints the stack
     * trace but does not call fail, so a parse error leaves only a log entry and no view callback.
     */
    public void randomRecommendation(){
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/anime/randomRecommendation", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    RecommentListBean bean = new Gson().fromJson(json, RecommentListBean.class);
                    if (bean.getCode() == 200){
                        mainView.randomRecommendation(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                mainView.fail(500,"网络请求失败");
            }
        });
    }

    /**
     * Sends the version number and platform as strings and returns a SystemUpdataBean; no version
     * comparison happens here.
     */
    public void versionUpdate(String versionNumber,String platform){
        FormBody body = new FormBody.Builder()
                .add("versionNumber",versionNumber)
                .add("platform",platform)
                .build();
        httpUtils.networkRequest("/api/system/versionUpdate", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    SystemUpdataBean bean = new Gson().fromJson(json, SystemUpdataBean.class);
                    if (bean.getCode() == 200){
                        mainView.versionUpdate(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                }catch (Exception e){
                    // The trace is printed first and then fail(500) is called, so a parse error
                    // shows up both in the log and at the view.
                    e.printStackTrace();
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
     * Submits a title in moviesTitle and reports a ResultBean through requestFan; a parse error
     * only prints a trace.
     */
    public void requestFan(String moviesTitle){
        FormBody body = new FormBody.Builder()
                .add("moviesTitle",moviesTitle)
                .build();
        httpUtils.networkRequest("/api/anime/requestFan", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.requestFan(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                mainView.fail(500,"网络请求失败");
            }
        });
    }

    /**
     * Uploads an image through httpUtils.uploadImg rather than networkRequest, so it takes that
     * helper's upload path; the reply is then parsed and routed the same way as the form replies.
     */
    public void uploadProfilePicture(File file){
        RequestBody fileBody = RequestBody.create(file,MediaType.parse("image/*"));
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName()+System.currentTimeMillis(), fileBody)
                .build();
        httpUtils.uploadImg("/api/user/uploadProfilePicture", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.uploadProfilePicture(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends nickname, gender and birthday together, so a change of nickname alone still has to
     * pass the other two values, and none of the three may be null.
     */
    public void changeUserNickname(String newNickName,String gender,String birthday) {
        // The three values are joined with no separator, so this log line runs them together.
        Log.e("newNickName",newNickName + gender + birthday);
        FormBody body = new FormBody.Builder()
                .add("newNickName",newNickName)
                .add("gender",gender)
                .add("birthday",birthday)
                .build();
        httpUtils.networkRequest("/api/user/changeUserNickname", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.changeUserNickname(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Requests frequently asked questions filtered by types and returns them as a ProblemListBean.
     */
    public void frequentlyAskedQuestions(String types) {
        FormBody body = new FormBody.Builder()
                .add("types",types)
                .build();
        httpUtils.networkRequest("/api/user/frequentlyAskedQuestions", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ProblemListBean bean = new Gson().fromJson(json, ProblemListBean.class);
                    if (bean.getCode() == 200){
                        mainView.frequentlyAskedQuestions(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends a bullet comment's keyword, time, content and color as strings; the time and color
     * formats are whatever the caller supplies, since nothing here builds or checks them.
     */
    public void sendBulletComments(String searchKeyword,String time,String content,String color) {
        // Each of the four values is logged separately at error level before the body is built.
        Log.e("弹幕传值1",searchKeyword);
        Log.e("弹幕传值2",time);
        Log.e("弹幕传值3",content);
        Log.e("弹幕传值4",color);
        FormBody body = new FormBody.Builder()
                .add("searchKeyword",searchKeyword)
                .add("time",time)
                .add("content",content)
                .add("color",color)
                .build();
        httpUtils.networkRequest("/api/bullet/sendBulletComments", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.sendBulletComments(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * The two int bounds become decimal strings, so openTime 30 and closeTime 60 are sent as 30
     * and 60; nothing checks that openTime is not after closeTime.
     */
    public void searchForBulletComments(String searchKeyword,int openTime,int closeTime) {
        Log.e("请求时间1",openTime + "");
        Log.e("请求时间2",closeTime + "");
        FormBody body = new FormBody.Builder()
                .add("searchKeyword",searchKeyword)
                .add("openTime",openTime + "")
                .add("closeTime",closeTime + "")
                .build();
        httpUtils.networkRequest("/api/bullet/searchForBulletComments", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    // Only replies with code 200 reach searchForBulletComments; other codes go to
                    // fail with the server's message.
                    DanmuListBean bean = new Gson().fromJson(json, DanmuListBean.class);
                    if (bean.getCode() == 200){
                        mainView.searchForBulletComments(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Password login; the reply is parsed only as a ResultBean, whereas loginUser parses a
     * TokenBean.
     */
    public void passwordLogin(String phone,String password) {
        // Only the phone number is logged; the password goes only into the form body.
        Log.e("密码1",phone);
        FormBody body = new FormBody.Builder()
                .add("phone",phone)
                .add("password",password)
                .build();
        httpUtils.networkRequest("/api/user/passwordLogin", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.passwordLogin(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends phone and code with no logging and follows the same ResultBean path as passwordLogin,
     * but reports through verificationCodeLogin.
     */
    public void verificationCodeLogin(String phone,String code) {
        FormBody body = new FormBody.Builder()
                .add("phone",phone)
                .add("code",code)
                .build();
        httpUtils.networkRequest("/api/user/verificationCodeLogin", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.verificationCodeLogin(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Loads task records as a TaskListBean using an empty form.
     */
    public void queryRecords() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/task/queryRecords", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    TaskListBean bean = new Gson().fromJson(json, TaskListBean.class);
                    if (bean.getCode() == 200){
                        mainView.queryRecords(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends the dates string as given and returns a TaskBean, a different type from the
     * TaskListBean that queryRecords returns; the string's format is not built or checked here.
     */
    public void signIn(String dates) {
        FormBody body = new FormBody.Builder()
                .add("dates",dates)
                .build();
        httpUtils.networkRequest("/api/task/signIn", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    TaskBean bean = new Gson().fromJson(json, TaskBean.class);
                    if (bean.getCode() == 200){
                        mainView.signIn(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Loads the reward list as a RewardListBean using an empty form.
     */
    public void rewardList() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/task/rewardList", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    RewardListBean bean = new Gson().fromJson(json, RewardListBean.class);
                    if (bean.getCode() == 200){
                        mainView.rewardList(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Loads membership prices as a StoreListBean; purchaseMembership then sends a single packageId
     * string.
     */
    public void memberPriceData() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/vip/memberPriceData", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    StoreListBean bean = new Gson().fromJson(json, StoreListBean.class);
                    if (bean.getCode() == 200){
                        mainView.memberPriceData(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends only the package id; the ResultBean on code 200 goes to purchaseMembership.
     */
    public void purchaseMembership(String packageId) {
        FormBody body = new FormBody.Builder()
                .add("packageId",packageId)
                .build();
        httpUtils.networkRequest("/api/vip/purchaseMembership", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.purchaseMembership(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Neither date nor type is put in the form, which stays empty; both are held by the callback
     * and returned with the result, so a call with date 5 and type t answers
     * canASupplementarySignatureBeObtained(bean, 5, t).
     */
    public void canASupplementarySignatureBeObtained(int date,String type) {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/task/canASupplementarySignatureBeObtained", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.canASupplementarySignatureBeObtained(bean,date,type);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * As in the method above, played is not sent; the empty form fetches a OneAdBean, and played
     * is handed back with it so the view can act on the value it passed in.
     */
    public void oneAd(String played) {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/ad/oneAd", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    OneAdBean bean = new Gson().fromJson(json, OneAdBean.class);
                    if (bean.getCode() == 200){
                        mainView.oneAd(bean,played);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Posts types to the collectingTasks endpoint and reports a ResultBean on code 200.
     */
    public void collectingTasks(String types) {
        FormBody body = new FormBody.Builder()
                .add("types",types)
                .build();
        httpUtils.networkRequest("/api/task/collectingTasks", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.collectingTasks(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Sends a device id and device token; a parse error here only prints a stack trace, so the
     * view gets no callback in that case.
     */
    public void getRisk(String deviceId,String deviceToken){
        FormBody body = new FormBody.Builder()
                .add("deviceId",deviceId)
                .add("deviceToken",deviceToken)
                .build();
        // Uses the networkRequest overload that takes no path, so the target address comes from
        // inside HttpUtils rather than from this call.
        httpUtils.networkRequest( body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.getRisk(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure() {
                mainView.fail(500,"网络请求失败");
            }
        });
    }

    /**
     * Posts an empty form to the gift membership endpoint and reports a ResultBean through
     * giftMembership.
     */
    public void giftMembership() {
        FormBody body = new FormBody.Builder()
                .build();
        httpUtils.networkRequest("/api/vip/giftMembership", body, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String json) {
                try {
                    ResultBean bean = new Gson().fromJson(json, ResultBean.class);
                    if (bean.getCode() == 200){
                        mainView.giftMembership(bean);
                    }else {
                        mainView.fail(bean.getCode(), bean.getMessage());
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
     * Callbacks a screen implements to receive each request's outcome, one per presenter method,
     * except that searchList answers through htmlData. fail(code, message), which every error path
     * calls, is not declared here and so comes from BaseView. Beans arrive here only when their
     * code was 200, and some callbacks also return values the caller passed in.
     */
    public interface MainView extends BaseView{

        void loginUser(TokenBean bean);

        void loadingInitialSystemInfo(SystemInfoBean bean);

        void findUserInfo(UserInfoBean bean);

        void gameStartRecording(StartRecordBean bean);

        void gameEndRecord(ResultBean bean);

        void sourceSiteList(SourceListBean bean);

        /**
         * Receives the successful reply to searchList.
         */
        void htmlData(HtmlDataBean bean);

        void searchEpisodes(VideoDetailsBean bean);

        void searchPlay(ResultBean bean);

        void openPlay(ResultBean bean);

        void endPlay(ResultBean bean);

        void historicalRecords(HistoryListBean bean);

        void videoHomePage(HomePageListBean bean);

        /**
         * Shares HistoryListBean with historicalRecords; the method name alone says which list it
         * is.
         */
        void favoriteList(HistoryListBean bean);

        void addCollect(ResultBean bean);

        void deleteFavorites(ResultBean bean);

        void adCallback(ResultBean bean);

        /**
         * adType is the value the caller sent with the request, not one read from the reply.
         */
        void getAdGrouping(GroupingBean bean,String adType);

        void checkPhoneNumberBoundByOtherAccount(CheckPhoneBean bean);

        void obtainVerificationCode(ResultBean bean);

        void bindPhone(ResultBean bean);

        void unbindPhoneNumber(ResultBean bean);

        void determineWhetherTheVideoCanBePlayed(UserPlayPermissionBean bean);

        void buyVideos(ResultBean bean);

        void incentiveCallback(ResultBean bean);

        void clearHistoricalData(ResultBean bean);

        void randomRecommendation(RecommentListBean bean);

        void versionUpdate(SystemUpdataBean bean);

        void requestFan(ResultBean bean);

        void uploadProfilePicture(ResultBean bean);

        void changeUserNickname(ResultBean bean);

        void frequentlyAskedQuestions(ProblemListBean bean);

        void sendBulletComments(ResultBean bean);

        void searchForBulletComments(DanmuListBean bean);

        void passwordLogin(ResultBean bean);

        void verificationCodeLogin(ResultBean bean);

        void queryRecords(TaskListBean bean);

        void signIn(TaskBean bean);

        void rewardList(RewardListBean bean);

        void memberPriceData(StoreListBean bean);

        void purchaseMembership(ResultBean bean);

        /**
         * date and type are the caller's own arguments, returned unchanged and never sent to the
         * server.
         */
        void canASupplementarySignatureBeObtained(ResultBean bean,int date,String type);

        /**
         * played is the caller's argument, returned unchanged and never sent.
         */
        void oneAd(OneAdBean bean,String played);

        void collectingTasks(ResultBean bean);

        void getRisk(ResultBean bean);

        void giftMembership(ResultBean bean);

        /**
         * Raw page text, not a bean, paired with the position given to getHtml.
         */
        void getHtml(String html,int position);
    }
}
