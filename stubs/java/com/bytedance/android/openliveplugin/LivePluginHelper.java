// Stand-in for the Douyin live plugin host (com.bytedance.android.openliveplugin): the plugin is not shipped, so no live room service is loaded.
package com.bytedance.android.openliveplugin;

import com.bytedance.android.live.base.api.IOuterLiveRoomService;

public class LivePluginHelper {
    private static IOuterLiveRoomService liveRoomService;

    public static IOuterLiveRoomService getLiveRoomService() {
        return liveRoomService;
    }
}
