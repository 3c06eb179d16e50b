/*
 * Posts each message to the main looper and shows it there as a short toast with the application
 * context, so no Activity is needed.
 */
package com.jaldedex.qzyj.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jaldedex.qzyj.ui.base.MyApp;

public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    //可在子线程调用
    public static void showMessage(String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
