/*
 * Runs an H5 game page in a WebView and exposes a JavaScript bridge named "android" to it. The
 * page address, game id, screen orientation and interstitial chance come from intent extras.
 * initAttr switches the screen to landscape when asked, and initAction configures the WebView,
 * adds the bridge and loads the page. Bridge calls for ads show the base class dialog on the main
 * thread, and browse hands an address to another app. onStart and onStop report play sessions
 * through the presenter: the start reply stores recordsId, which onStop then sends to end the
 * record.
 */
package com.jaldedex.qzyj.ui.activity.discard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.ResultBean;
import com.jaldedex.qzyj.bean.StartRecordBean;
import com.jaldedex.qzyj.ui.base.BaseActivity;

import java.util.Random;

public class GameDetailsActivity extends BaseActivity {

    private WebView webView;
    private String url;
    /**
     * The percent chance, compared against 0 to 99, that an interstitial request from the page
     * shows the dialog. The default of 0 never shows it.
     */
    private int probability;
    private String gameId;
    private String gameScreen;
    /**
     * Set only by the gameStartRecording reply, so onStop skips ending the record if no reply has
     * arrived yet.
     */
    private String recordsId;
    /**
     * The last failing address that was reloaded, so a failure of the same address is retried only
     * once in a row.
     */
    private String failedUrl;


    @Override
    public int setLayout() {
        return R.layout.activity_game_detais;
    }

    @Override
    public void initView() {

        webView = findViewById(R.id.webView);
    }

    @Override
    public void initVar() {

        url = getIntent().getStringExtra("url");
        gameId = getIntent().getStringExtra("gameId");
        gameScreen = getIntent().getStringExtra("gameScreen");
        probability = getIntent().getIntExtra("probability", 0);
    }

    @Override
    public void initAction() {

        setWebViewH5(url);
    }

    @Override
    public void initAttr() {

        if (gameScreen.equals("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void reloadData() {

    }

    /**
     * Bridge calls arrive on a WebView background thread, which is why the dialog calls are posted
     * with runOnUiThread.
     */
    private Object jsInterface = new Object() {
        @JavascriptInterface
        public void showInterstitialAd() {
            // nextInt(100) returns 0 to 99. With a probability of 30, the values 0 to 29 show the
            // dialog, which is 30 chances in 100; a value of 100 or more always shows it.
            int i = new Random().nextInt(100);
            if (i < probability) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogShow();
                    }
                });
            }
        }

        // The bridge matches JavaScript calls by argument count, so showRewardAd called with two,
        // one or zero arguments reaches one of these overloads, and each of them shows the dialog.
        @JavascriptInterface
        public void showRewardAd(String type, String rewardContext) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogShow();
                }
            });
        }

        @JavascriptInterface
        public void aliPay(String info) {
        }

        @JavascriptInterface
        public void showRewardAd(String type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogShow();
                }
            });
        }

        @JavascriptInterface
        public void showRewardAd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogShow();
                }
            });
        }

        @JavascriptInterface
        public void browse(String url) {
            // If no app can open the address, startActivity throws; the catch turns that into a
            // short toast instead of a crash.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(GameDetailsActivity.this, "url地址异常", Toast.LENGTH_SHORT).show();
            }

        }

        @JavascriptInterface
        public void showNativeAd() {
            Toast.makeText(GameDetailsActivity.this, "showNativeAd", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void detoryNativeAd() {
            Toast.makeText(GameDetailsActivity.this, "detoryNativeAd", Toast.LENGTH_SHORT).show();
        }
    };

    private void setWebViewH5(final String url) {

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //支持javaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //当webview加载链接的时候，我们自己来处理链接的加载
        webView.addJavascriptInterface(jsInterface, "android");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        webView.loadUrl(url);

        // 加载出错时重新加载一次出错的地址
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 只在游戏自己的站点内跳转，别的站点的页面拿不到 android 接口
                return !Uri.parse(url).getHost().equals(request.getUrl().getHost()) || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // For example, if A fails it is reloaded; if A fails again it is left alone; if B
                // then fails, B is reloaded once and becomes the remembered address.
                if (!failingUrl.equals(failedUrl)) {
                    failedUrl = failingUrl;
                    view.loadUrl(failingUrl);
                }
            }

        });
    }

    private void onRewardAdLoadError(String type, String message) {

        // Builds a call to the page's onRewardAdLoadError with both values inside single quotes
        // and runs it in the page; the returned value is ignored.
        String url = "javascript:onRewardAdLoadError('" + type + "','" + message + "');";
        webView.evaluateJavascript(url, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    private void onRewardSuccess() {
        // Calls the page's onRewardSuccess() function to tell it a reward was earned; the returned
        // value is not used.
        webView.evaluateJavascript("javascript:onRewardSuccess()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    @Override
    public void gameEndRecord(ResultBean bean) {

    }

    @Override
    public void gameStartRecording(StartRecordBean bean) {
        recordsId = bean.getData().getRecordsId();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A session starts only when the game id extra is present; the reply comes back in
        // gameStartRecording.
        if (gameId != null) presenter.gameStartRecording(gameId);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each onStart and onStop pair can open and close one record. recordsId keeps the id from
        // the latest start reply and is not cleared here.
        if (recordsId != null) presenter.gameEndRecord(recordsId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // Destroying the WebView releases the page and its bridge when the screen goes away.
            webView.destroy();
        }
    }
}
