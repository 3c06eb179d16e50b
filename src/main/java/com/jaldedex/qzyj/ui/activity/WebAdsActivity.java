/*
 * Shows a web page in a WebView: the address from the "url" intent extra is loaded once setWebView
 * runs, and links tapped inside the page open in the same WebView. getAgreement takes an agreement
 * response and uses its type code to pick one of four texts, which the one-argument setWebView
 * loads into the same view. Both paths enable JavaScript, hide the scroll bars and use the default
 * cache mode.
 */
package com.jaldedex.qzyj.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.AgreementBean;
import com.jaldedex.qzyj.presenter.AgreementPresenter;
import com.jaldedex.qzyj.ui.base.BaseActivity;

public class WebAdsActivity extends BaseActivity implements AgreementPresenter.AgreementView {

    private String url;
    private WebView webView;
    private int code;
    private AgreementPresenter presenter;

    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {

        webView = findViewById(R.id.webView);
    }

    @Override
    public void initVar() {
        // setWebView reads this field when it loads the page; a missing extra leaves it null.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void initAction() {

    }

    @Override
    public void initAttr() {

        setWebView();
    }


    @Override
    public void reloadData() {

    }

    private void setWebView() {
        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //支持javaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //当webview加载链接的时候，我们自己来处理链接的加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void setWebView(final String url) {
        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //支持javaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(url);
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogDismiss();
    }

    @Override
    public void getAgreement(AgreementBean bean, int type) {

        // With no data there is nothing to show, so the response is dropped and the current page
        // stays as it is.
        if (bean.getData() == null) {
            return;
        }
        // The WebView must be used on the main thread, so choosing the text and loading it both
        // happen inside this Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    setWebView(bean.getData().getUserAgreement());
                } else if (type == 1) {
                    setWebView(bean.getData().getPrivacyPolicy());
                } else if (type == 2) {
                    setWebView(bean.getData().getCopyright());
                } else if (type == 3) {
                    setWebView(bean.getData().getAboutUs());
                }
            }
        });
    }
}
