/*
 * Reports app open and close events and client error logs to the server as form posts through
 * HttpUtils.networkRequest, then relays each result to an AppView. Each reply is parsed as
 * ResultBean. Code 200 goes to the matching view method, and any other code goes to fail with the
 * server's code and message. A transport or HttpUtils validation failure goes to fail(500, ...).
 * View methods run on OkHttp's callback threads, and an exception while parsing or dispatching is
 * caught and produces no view call.
 */
package com.jaldedex.qzyj.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.net.HttpUtils;
import com.jaldedex.qzyj.utils.StringUtils;

import okhttp3.FormBody;

public class AppPresenter {
    AppView mainView;

    Context context;
    HttpUtils httpUtils;

    public AppPresenter(AppView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        // Creating the HttpUtils rebuilds the static clients shared by the whole app.
        httpUtils = new HttpUtils();
    }

    /**
     * Each value passes through StringUtils.cleanEmpty before being added to the form.
     */
    public void upLoadUserErrorLogs(String logContent, String logLevel, String versionCode) {
        FormBody formBody = new FormBody.Builder()
                .add("logContent", StringUtils.cleanEmpty(logContent))
                .add("versionCode", StringUtils.cleanEmpty(versionCode))
                .add("logLevel", StringUtils.cleanEmpty(logLevel))
                .build();
        String url = "/api/system/errorLog";
        httpUtils.networkRequest(url, formBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String string) {

                // The body has already passed HttpUtils's BaseBean check, and it is read again
                // here as ResultBean to get the code and message.
                try {
                    Gson gson = new Gson();
                    ResultBean bean = gson.fromJson(string, ResultBean.class);
                    // For example, {"code":200} reaches upLoadUserErrorLogs, while
                    // {"code":401,"message":"..."} becomes fail(401, "...").
                    if (bean.getCode() == 200) {
                        mainView.upLoadUserErrorLogs(bean);
                    } else {
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure() {
                // 500 is a fixed local code for a failed request, not a status returned by the
                // server.
                mainView.fail(500, "网络请求失败");
            }
        });
    }

    /**
     * Every argument is added to the form unchanged, without the cleanEmpty step the other methods
     * use.
     */
    public void adInfo(String placementId,  String networkPlacementId,  String networkId,  String networkName,  String groupId,
                      String abFlag,  String loadPriority,  String playPriority,  String ecpm,  String currency,
                      String isHeaderBidding,  String loadId,  String userId,  String adType,  String networkAdType,
                      String scene,  String pecpm,  String options,  String bidType,  String adSourceIndex,  String channelObject,  String channelId) {
        FormBody formBody = new FormBody.Builder()
                .add("placementId", placementId)
                .add("networkPlacementId", networkPlacementId)
                .add("networkId", networkId)
                .add("networkName", networkName)
                .add("groupId", groupId)
                .add("abFlag", abFlag)
                .add("loadPriority", loadPriority)
                .add("playPriority", playPriority)
                .add("ecpm", ecpm)
                .add("currency", currency)
                .add("isHeaderBidding", isHeaderBidding)
                .add("loadId", loadId)
                .add("userId", userId)
                .add("adType", adType)
                .add("networkAdType", networkAdType)
                .add("scene", scene)
                .add("pecpm", pecpm)
                .add("options", options)
                .add("bidType", bidType)
                .add("adSourceIndex", adSourceIndex)
                .add("channelObject", channelObject)
                .add("channelId", channelId)
                .build();
    }

    /**
     * The form is empty, so the request carries only the headers that HttpUtils adds.
     */
    public void openApp() {
        FormBody formBody = new FormBody.Builder()
                .build();
        String url = "/api/system/openApp";
        httpUtils.networkRequest(url, formBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String string) {

                try {
                    Gson gson = new Gson();
                    ResultBean bean = gson.fromJson(string, ResultBean.class);
                    if (bean.getCode() == 200) {
                        mainView.openApp(bean);
                    } else {
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure() {
                mainView.fail(500, "网络请求失败");
            }
        });
    }

    /**
     * recordsId identifies the session record to close and is sent after cleanEmpty.
     */
    public void closeApp(String recordsId) {
        FormBody formBody = new FormBody.Builder()
                .add("recordsId", StringUtils.cleanEmpty(recordsId))
                .build();
        String url = "/api/system/closeApp";
        httpUtils.networkRequest(url, formBody, new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String string) {

                try {
                    Gson gson = new Gson();
                    ResultBean bean = gson.fromJson(string, ResultBean.class);
                    if (bean.getCode() == 200) {
                        mainView.closeApp(bean);
                    } else {
                        mainView.fail(bean.getCode(), bean.getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure() {
                mainView.fail(500, "网络请求失败");
            }
        });
    }

    /**
     * Each success method matches one request method and receives its parsed ResultBean; failures
     * go through the inherited fail.
     */
    public interface AppView extends BaseView {
        void closeApp(ResultBean changeBean);
        void openApp(ResultBean changeBean);
        void adInfo(ResultBean changeBean);
        void upLoadUserErrorLogs(ResultBean changeBean);
    }
}
