// Stand-in for the Aliyun device-risk SDK (net.security.device.api): issues one random device token per install, kept in SharedPreferences.
package net.security.device.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

public class SecurityDevice {
    private static final SecurityDevice instance = new SecurityDevice();
    private String deviceToken;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void initWithOptions(Context context, String appKey, Map<String, String> options, SecurityInitListener listener) {
        SharedPreferences sp = context.getSharedPreferences("security_device", Context.MODE_PRIVATE);
        deviceToken = sp.getString("token", null);
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", deviceToken).apply();
        }
        // Always reports success and ignores appKey and options, unlike the real SDK, whose init
        // can report failure codes.
        listener.onInitFinish(SecurityCode.SC_SUCCESS);
    }

    public SecurityToken getDeviceToken() {
        if (deviceToken == null) {
            return new SecurityToken(SecurityCode.SC_NOT_INIT, null);
        }
        return new SecurityToken(SecurityCode.SC_SUCCESS, deviceToken);
    }
}
