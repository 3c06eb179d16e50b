// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the base of a custom network adapter that can hand out native ad data.
package com.velrilio.sdk.custom;

import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public abstract class WMCustomNativeAdapter extends WMAdBaseAdapter {
    public abstract List<WMNativeAdData> getNativeAdDataList();
}
