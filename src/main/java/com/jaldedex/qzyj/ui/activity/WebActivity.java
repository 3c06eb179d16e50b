/*
 * Shows the URL passed in the intent in a full-screen WebView with JavaScript, DOM storage and
 * file and content access turned on. Every link loads inside the same view, and the back key walks
 * the WebView history before closing the activity. A page's file-input request opens a system
 * content chooser; the activity keeps the WebView callback until onActivityResult sends back the
 * picked Uri, or null. An interstitial ad is shown when the intent's code extra is "0".
 */
package com.jaldedex.qzyj.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseActivity;
import com.jaldedex.qzyj.utils.StringUtils;

public class WebActivity extends BaseActivity {

    private WebView webView;
    private String url,code;
    /**
     * The WebView's pending file-chooser callback. It is set in onShowFileChooser and cleared once
     * a result has been sent to it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private static final int FILE_CHOOSER_RESULT_CODE = 102;
    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initVar() {
        // Both values come from the intent extras. The code is passed through
        // StringUtils.setString0 before initAction compares it with "0".
        url = getIntent().getStringExtra("url");
        code = StringUtils.setString0(getIntent().getStringExtra("code"));
        Log.e("请求WebActivity111",url);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
    }

    @Override
    public void initAttr() {

        setWebViewH5(url);
    }

    @Override
    public void initAction() {
        if (code.equals("0")){
            showInsertAds();
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Ignores results for other request codes, and results that arrive when no file
            // chooser is pending.
            if (requestCode!= FILE_CHOOSER_RESULT_CODE || filePathCallback == null) {
                return;
            }

            Uri[] results = null;
            // A cancelled pick or missing data leaves results null, which tells the WebView that
            // no file was chosen.
            if (resultCode == RESULT_OK && data != null) {
                results = new Uri[]{data.getData()};
            }

            filePathCallback.onReceiveValue(results);
            // The callback is cleared so each request is answered only once and the next chooser
            // can store a new one.
            filePathCallback = null;
    }
    private void setWebViewH5(final String url){
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        webView.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setAllowContentAccess(true);//允许在WebView中访问内容URL（Content Url）
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String acceptType = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "";
                WebActivity.this.filePathCallback = filePathCallback;
                Intent intent = setImages(acceptType);
                try {
                    startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_RESULT_CODE);
                    return true;
                } catch (Exception e) {
                    // If the chooser cannot be started, null is sent at once so the page's file
                    // request does not stay open.
                    filePathCallback.onReceiveValue(null);
                    return false;
                }

            }
        });
        webView.loadUrl(url);
    }
    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    public Intent setImages(String acceptType) {
        String fileType = (StringUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(fileType);
        return intent;
    }
    @Override
    public void onBackPressed() {
        // Goes back through the WebView history first and closes the activity only when there are
        // no earlier pages.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
