// Stand-in for the WindMill ad SDK (com.velrilio.sdk): an error a network adapter reports.
package com.velrilio.sdk.base;

public class WMAdapterError {
    private final int errorCode;
    private final String message;

    public WMAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getExternalErrorCode() {
        return String.valueOf(errorCode);
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}
