// Stand-in for the Douyin live plugin API (com.bytedance.android.live.base.api): the live room service of the plugin.
package com.bytedance.android.live.base.api;

public interface IOuterLiveRoomService {
    Object callExpandMethod(String method, Object[] args);
}
