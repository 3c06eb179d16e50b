/*
 * Sends the app's HTTP calls through OkHttp and reports each outcome through the ResponseResult
 * callback. Two static clients are shared by every caller and rebuilt by each constructor: one
 * with 10-second timeouts for form posts and page fetches, one with 30-second timeouts for
 * multipart uploads. API posts append a path to BASE_URL, add app, device and saved-token headers,
 * and count as success only when the reply is 2xx, non-empty and parses as BaseBean. Page fetches
 * and uploads pass any 2xx body through unparsed. Callbacks arrive on OkHttp's dispatcher threads,
 * not the main thread.
 */
package com.jaldedex.qzyj.net;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaldedex.qzyj.bean.BaseBean;
import com.jaldedex.qzyj.ui.base.MyApp;
import com.jaldedex.qzyj.utils.EquipmentInfo;
import com.jaldedex.qzyj.utils.SpUtils;
import com.jaldedex.qzyj.utils.StringUtils;
import com.jaldedex.qzyj.utils.VersionUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final String TAG = "ContentValues";
    /**
     * Base prefix for the relative paths passed to networkRequest and uploadImg. It is read once
     * at class load from the qzyj.baseUrl system property, with a fixed host as the fallback.
     */
    private static final String BASE_URL = System.getProperty("qzyj.baseUrl", "https://media-host.example");
    /**
     * Fixed value sent in the channel header on every call that carries the device headers.
     */
    private static final String CHANNEL = "100";
    /**
     * Key under which the session token is read from SpUtils for the satoken header.
     */
    private static final String TOKEN = "TOKEN";

    public static OkHttpClient okHttpClient = new OkHttpClient();
    public static OkHttpClient okHttpClientFile = new OkHttpClient();
    /**
     * Shared static builder that the constructor reuses for both clients, so the timeouts it holds
     * are whatever the last build left.
     */
    public static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    /**
     * Every new HttpUtils replaces both static clients, so presenters that each create one all end
     * up using the most recently built pair.
     */
    public HttpUtils() {
        // Short timeouts for regular requests, longer ones for file uploads
        httpClientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        okHttpClient = httpClientBuilder.build();
        // Must come after the build above. The builder is reused, so raising the timeouts first
        // would give the regular client 30 seconds as well; clients already built keep their own
        // settings.
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        okHttpClientFile = httpClientBuilder.build();
    }

    /**
     * 网络请求
     */
    public void networkRequest(final String url, RequestBody requestBody, ResponseResult responseResult) {
        // url is a path, not a full address: "/api/system/openApp" is sent to BASE_URL +
        // "/api/system/openApp".
        Log.e("请求链接：", BASE_URL + url);
        okHttpClient.newCall(new Request.Builder().url(BASE_URL + url)
                .addHeader("Content-type", "application/x-www-form-urlencoded")
                .addHeader("version", VersionUtils.getVersionCode(MyApp.getInstance()) + "")
                .addHeader("channel", CHANNEL)
                .addHeader("appPackageName", MyApp.getInstance().getPackageName())
                .addHeader("deviceId", EquipmentInfo.getUUID())
                .addHeader("deviceBrand", Build.MANUFACTURER)
                .addHeader("deviceModel", Build.MODEL)
                .addHeader("satoken", SpUtils.getString(MyApp.getInstance(), TOKEN))
                .post(requestBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, url + "请求失败:" + e.getMessage());
                responseResult.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status, an empty body, or a body that does not parse as BaseBean all
                // fall through to the close and onFailure below.
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    if (!StringUtils.isEmpty(string)) {
                        Log.e(TAG, url + "请求成功:" + string);
                        // Parsing here only checks the reply and reads the execution time for the
                        // log; the caller still gets the raw string and parses it again itself.
                        BaseBean fromJson = baseBean(url, string);
                        if (fromJson != null) {
                            Log.e(TAG, url + "请求时长:" + fromJson.getExecuteTime());
                            responseResult.networkSuccess(string);
                            return;
                        }
                    } else {
                        Log.e(TAG, url + "请求数据为空:" + string);
                    }
                }
                // Releases the connection on every failure path; on the success path
                // body().string() has already read and closed the body.
                response.close();
                responseResult.onFailure();
            }
        });
    }

    /**
     * 网络请求
     */
    public void getHtml(final String url, ResponseResult responseResult) {
        // The thread only builds and enqueues the call, so the result still arrives on an OkHttp
        // thread rather than on this one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // url is a full address. The token is sent only when it starts with BASE_URL plus
                // "/", so a page on another host gets an empty satoken header. header() sets the
                // browser User-Agent, replacing any earlier value.
                final Request request = new Request.Builder()
                        .addHeader("Content-type", "application/x-www-form-urlencoded")
                        .addHeader("version", VersionUtils.getVersionCode(MyApp.getInstance()) + "")
                        .addHeader("channel", CHANNEL)
                        .addHeader("appPackageName", MyApp.getInstance().getPackageName())
                        .addHeader("deviceId", EquipmentInfo.getUUID())
                        .addHeader("deviceBrand", Build.MANUFACTURER)
                        .addHeader("deviceModel", Build.MODEL)
                        .addHeader("satoken", url.startsWith(BASE_URL + "/") ? SpUtils.getString(MyApp.getInstance(), TOKEN) : "")
                        .url(url)
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
                        .build();

                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, url + "请求失败:" + e.getMessage());
                        responseResult.onFailure();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any 2xx body, even an empty one, is passed on as-is with no JSON check.
                        if (response.isSuccessful()) {
                            String string = response.body().string();
                            responseResult.networkSuccess(string);
                        } else {
                            response.close();
                            responseResult.onFailure();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 网络请求
     */
    public void uploadImg(String url, MultipartBody multipartBody, ResponseResult responseResult) {
        // Uploads use the 30-second client. The url is a path appended to BASE_URL, and the device
        // and token headers match networkRequest.
        Log.e("请求过程111", "请求过程333");
        okHttpClientFile.newCall(new Request.Builder()
                .addHeader("Content-type", "application/x-www-form-urlencoded")
                .addHeader("version", VersionUtils.getVersionCode(MyApp.getInstance()) + "")
                .addHeader("channel", CHANNEL)
                .addHeader("appPackageName", MyApp.getInstance().getPackageName())
                .addHeader("deviceId", EquipmentInfo.getUUID())
                .addHeader("deviceBrand", Build.MANUFACTURER)
                .addHeader("deviceModel", Build.MODEL)
                .addHeader("satoken", SpUtils.getString(MyApp.getInstance(), TOKEN))
                .url(BASE_URL + url)
                .post(multipartBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("请求过程111", "请求过程444");
                e.printStackTrace();
                responseResult.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("请求过程111", "请求过程555");
                // Unlike networkRequest, an upload succeeds on any 2xx status without an
                // empty-body or BaseBean check.
                if (response.isSuccessful()) {
                    Log.e("请求过程111", "请求过程666");
                    String string = response.body().string();
                    Log.e(TAG, url + "请求成功:" + string);
                    responseResult.networkSuccess(string);
                } else {
                    response.close();
                    responseResult.onFailure();
                }
            }
        });
    }

    /**
     * 网络请求
     */
    public void networkRequest(RequestBody requestBody, ResponseResult responseResult) {
        // The risk-check address is absolute, read from the qzyj.riskUrl system property on each
        // call, and not joined to BASE_URL.
        String url = System.getProperty("qzyj.riskUrl", "https://console-host.example/houtai/riskUserIdentification"); //风控检测
        Log.e("Url请求", url);
        // Only the content type and session token are sent, without the version, channel or device
        // headers.
        okHttpClient.newCall(new Request.Builder().url(url)
                        .addHeader("Content-type", "application/x-www-form-urlencoded")
                        .addHeader("satoken", SpUtils.getString(MyApp.getInstance(), TOKEN))
                        .post(requestBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseResult.onFailure();
                Log.e(TAG, url + "请求失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                System.out.println(response.isSuccessful());
                // The acceptance rules match the path-based networkRequest: a 2xx status, a
                // non-empty body, and a successful BaseBean parse.
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    Log.e(TAG, url + "请求成功:" + string);
                    if (!StringUtils.isEmpty(string)) {
                        BaseBean fromJson = baseBean(url, string);
                        if (fromJson != null) {
                            Log.e(TAG, url + "请求时长:" + fromJson.getExecuteTime());
                            responseResult.networkSuccess(string);
                            return;
                        }
                    } else {
                        Log.e(TAG, url + "请求数据为空");
                    }
                }
                response.close();
                responseResult.onFailure();
            }
        });
    }

    // the reply read as the API's JSON; null when it is none (an error page, "null"), which callers report as a failure
    private static BaseBean baseBean(String url, String string) {
        try {
            return new Gson().fromJson(string, BaseBean.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, url + "请求数据无法解析:" + e.getMessage());
            return null;
        }
    }

    /**
     * networkSuccess receives the raw response text; onFailure carries no detail, so callers
     * cannot tell a timeout from a bad status or bad JSON.
     */
    public interface ResponseResult {
        void networkSuccess(String string);

        void onFailure();
    }
}
