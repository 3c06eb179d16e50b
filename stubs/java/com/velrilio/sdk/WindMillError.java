// Stand-in for the WindMill ad SDK (com.velrilio.sdk): the SDK's errors, each a code with a message.
package com.velrilio.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class WindMillError {
    private static final Map<Integer, WindMillError> errors = new LinkedHashMap<>();

    public static final WindMillError ERROR_NOT_INIT = new WindMillError(600100, "SDK未初始化");
    public static final WindMillError ERROR_INIT_EXCEPTION = new WindMillError(600101, "SDK初始化异常");
    public static final WindMillError ERROR_PLACEMENT_ID_IS_EMPTY = new WindMillError(600102, "广告位ID为空");
    public static final WindMillError ERROR_GDPR_DENIED = new WindMillError(600103, "GDPR未授权");
    public static final WindMillError ERROR_AD_COUNT_IS_EMPTY = new WindMillError(600104, "广告数量为0");
    public static final WindMillError ERROR_AD_LOAD_FAIL_LOADING = new WindMillError(600105, "广告正在加载");
    public static final WindMillError ERROR_AD_LOAD_FAIL_INTERVAL = new WindMillError(600106, "广告加载过于频繁");
    public static final WindMillError ERROR_AD_REQUEST = new WindMillError(600200, "广告请求出错");
    public static final WindMillError ERROR_AD_NO_FILL = new WindMillError(600201, "广告无填充");
    public static final WindMillError ERROR_NULL_STRATEGY = new WindMillError(600202, "广告策略为空");
    public static final WindMillError ERROR_NOT_FOUND_ADAPTER = new WindMillError(600203, "未找到广告适配器");
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600204, "广告适配器加载失败");
    public static final WindMillError ERROR_AD_ADAPTER_VERSION_ERROR = new WindMillError(600205, "广告适配器版本不符");
    public static final WindMillError ERROR_AD_CUSTOM_ADAPTER_VERSION_ERROR = new WindMillError(600206, "自定义广告适配器版本不符");
    public static final WindMillError ERROR_LOAD_AD_TIME_OUT = new WindMillError(600207, "广告加载超时");
    public static final WindMillError ERROR_CHANNEL_LOAD_AD_TIME_OUT = new WindMillError(600208, "广告渠道加载超时");
    public static final WindMillError ERROR_AD_NOT_READY = new WindMillError(600300, "广告未就绪");
    public static final WindMillError ERROR_ALLAD_NOT_READY = new WindMillError(600301, "全部广告未就绪");
    public static final WindMillError ERROR_AD_PLAY_NETWORK_NOT_READY = new WindMillError(600302, "广告渠道未就绪");
    public static final WindMillError ERROR_AD_PLAY_NETWORK_EXPIRED = new WindMillError(600303, "广告已过期");
    public static final WindMillError ERROR_AD_PLAY = new WindMillError(600304, "广告播放出错");

    private final int errorCode;
    private String message;

    private WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
        if (!errors.containsKey(errorCode)) {
            errors.put(errorCode, this);
        }
    }

    // 按错误码取一份可改消息的副本
    public static WindMillError getWindAdError(int errorCode) {
        WindMillError error = errors.get(errorCode);
        return error != null ? error.copy() : null;
    }

    public WindMillError copy() {
        return new WindMillError(errorCode, message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    // 消息始终不为空：传入空消息时保留原消息
    public void setMessage(String message) {
        if (message != null) {
            this.message = message;
        }
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}
