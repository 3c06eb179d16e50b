// Stand-in for the Douyin live plugin host (com.bytedance.android.openliveplugin): the stub activity that hosts a plugin activity.
package com.bytedance.android.openliveplugin.stub.activity;

import android.app.Activity;
import android.os.IBinder;

public class StubActivity extends Activity {

    static class SuperActivity {
        Activity mTargetActivity;
        IBinder mToken;
    }
}
