// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: closes a video ad by itself after a delay unless the user clicked.
package com.velrilio.sdk.adcontrol;

import android.os.Handler;
import android.os.Looper;

public class AutoCloseHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int channelId;
    private final String loadId;
    private boolean autoClosed;

    public AutoCloseHelper(int channelId, String loadId) {
        this.channelId = channelId;
        this.loadId = loadId;
    }

    public void start(long delay, long duration, final Runnable onClose) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onClose.run();
                autoClosed = true;
            }
        }, delay + duration);
    }

    // 已自动关闭过：网络随后报来的关闭不再处理
    public boolean matches(int channelId, String loadId) {
        return autoClosed && this.channelId == channelId && this.loadId.equals(loadId);
    }

    public boolean isAutoClosed() {
        return autoClosed;
    }

    public void onClick() {
        cancel();
    }

    public void onClickDownload() {
        cancel();
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
