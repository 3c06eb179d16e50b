/*
 * Shows an app-update prompt built from a SystemUpdataBean. When the dialog is created, it fills
 * in the update notes and starts a background HEAD request to the download URL to learn the
 * package size. That size is posted back through a Handler and shown as "0B/size". Confirming
 * hands the bean, progress bar and size label to DownloadAppUtils to run the download. Cancelling
 * either closes the host activity, for a mandatory update, or just dismisses.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.SystemUpdataBean;
import com.jaldedex.qzyj.ui.activity.MainActivity;
import com.jaldedex.qzyj.utils.DownloadAppUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataDialog extends Dialog {

    private Context context;
    private SystemUpdataBean bean;
    private TextView content,appSize,sure,cancel;
    private DownloadAppUtils downloadAppUtils;

    private ProgressBar progressBar;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so the
     * dialog must be constructed on the main thread for the appSize update to run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the boxed long from the worker thread. A message posted after the
            // view is gone would still call setText on the stored view.
            if(msg.what == 1){
                appSize.setText("0B/"+getAppSize((Long) msg.obj));
            }
        }
    };

    /**
     * The context is cast to Activity for DownloadAppUtils, so a non-Activity context throws here,
     * at construction.
     */
    public UpdataDialog(Context context, SystemUpdataBean bean) {
        super(context,R.style.UpdataDialog);
        this.bean = bean;
        this.context = context;
        downloadAppUtils = new DownloadAppUtils((Activity) context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        content = (TextView)findViewById(R.id.content);
        appSize = (TextView)findViewById(R.id.appSize);
        sure = (TextView)findViewById(R.id.sure);
        cancel = (TextView)findViewById(R.id.cancel);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        init();
    }

    private void init(){
        // With a null bean, nothing is shown and no size request is made, but the button handlers
        // are still attached.
        if(bean!=null){
            content.setText(bean.getData().getUpdateContent());
            getAppSize(bean.getData().getVersionUrl());
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAppUtils.startDownLoad(bean,progressBar,appSize);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure, such as a null bean or a context that is not a MainActivity, is
                // caught and printed, and the dialog stays open.
                try{
                    if(bean.getData().isMandatory()){
                        ((MainActivity)context).finish();
                    }else{
                        dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the network call off the calling thread. Only the response headers are fetched, because
     * of HEAD, and the result is posted to the handler rather than touching views here.
     */
    private void getAppSize(String url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try{
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("HEAD");
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length, which then
                    // falls into the bytes branch of the formatter.
                    long contentLength = conn.getContentLength();
                    Log.e("bytesDownloaded12",contentLength+"");
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = contentLength;
                    handler.sendMessage(msg);
                    conn.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                    if(conn!=null) conn.disconnect();
                }
            }
        }).start();
    }

    /**
     * Uses integer division, so values are truncated, not rounded. For example, 5,000,000 bytes is
     * not below 1,048,576 but is below 1,073,741,824, giving 5000000/1024=4882, then 4882/1024=4,
     * which yields "4MB".
     */
    private String getAppSize(long s){
        if(s<1024){
            return s+"B";
        }else if(s<1024*1024){
            return s/1024L+"KB";
        }else if(s<1024*1024*1024){
            return s/1024/1024L+"MB";
        }else{
            return s/1024/1024/1024L+"GB";
        }
    }
}
