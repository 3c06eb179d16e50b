/*
 * Runnable that passes the super activity's token and its target activity's class name to the live
 * room service's expand-method call, swallowing any failure.
 */
package com.bytedance.android.openliveplugin.stub.activity;

import com.bytedance.android.live.base.api.IOuterLiveRoomService;
import com.bytedance.android.live.base.api.JavaCallsUtils;
import com.bytedance.android.openliveplugin.LivePluginHelper;
import com.bytedance.sdk.openadsdk.api.an;

/**
 * Reports a window focus change of the hosted activity to the live room service.
 */
class WindowFocusChangeReporter
  implements Runnable
{
  final StubActivity.SuperActivity superActivity;

  WindowFocusChangeReporter(StubActivity.SuperActivity superActivity) {
    this.superActivity = superActivity;
  }
  
  public void run()
  {
    IOuterLiveRoomService liveRoomService = LivePluginHelper.getLiveRoomService();
    // With no service or no target activity, run returns without reporting anything.
    if ((liveRoomService != null) && (this.superActivity.mTargetActivity != null)) {
      try
      {
        // mToken is read reflectively by name.
        liveRoomService.callExpandMethod("report_window_focus_change", new Object[] { JavaCallsUtils.getField(this.superActivity, "mToken"), this.superActivity.mTargetActivity.getClass().getCanonicalName() });
        return;
      }
      catch (Throwable th)
      {
        // Any Throwable from the field read or call goes to an.d rather than escaping run.
        an.d(th);
      }
    }
  }
}
