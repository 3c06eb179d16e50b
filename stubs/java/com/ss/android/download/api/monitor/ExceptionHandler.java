// Stand-in for the ByteDance download SDK (com.ss.android.download.api): the handler of caught exceptions.
package com.ss.android.download.api.monitor;

public interface ExceptionHandler {
    void handleException(Throwable th, String message);
}
