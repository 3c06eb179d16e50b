package com.ss.android.downloadlib.exception;

import android.text.TextUtils;
import android.util.Log;

import com.ss.android.download.api.monitor.ExceptionHandler;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.JsonUtils;
import com.ss.android.socialbase.appdownloader.util.AppDownloadUtils;

import org.json.JSONObject;

/**
 * Centralized exception / message reporting for the download library.
 *
 * Nothing is done when the "enable_monitor" setting is not 1.
 * On debuggable apps (per {@code AppDownloadUtils.isDebuggable})
 * rethrowable issues are propagated as {@link DebugCrashException}.
 */
public class ExceptionReporter implements ExceptionHandler {

    /**
     * The holder class is initialized on the first getInstance call. The JVM runs class
     * initialization once under a lock, so every thread gets the same instance without explicit
     * synchronization.
     */
    private static class InstanceHolder {
        private static ExceptionReporter instance = new ExceptionReporter();
    }

    public static ExceptionReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reports a {@link Throwable} paired with a human-readable message.
     */
    @Override
    public void handleException(Throwable th, String message) {
        // Always passes rethrow=true, so on debuggable apps this throws DebugCrashException and no
        // report is sent.
        reportThrowable(true, th, message);
    }

    /**
     * Reports a {@link Throwable}. If {@code rethrow} is true, delegates to
     * {@link #throwIfDebuggable} which re-throws only on debuggable apps.
     * Does nothing when {@link #isMonitorDisabled()} returns true.
     *
     * @param rethrow whether to throw the exception on debuggable apps
     * @param th      the throwable to report (null is replaced by an empty {@link Throwable})
     * @param message optional message; falls back to {@code th.getMessage()} when blank
     */
    public void reportThrowable(boolean rethrow, Throwable th, String message) {
        // Checked first, so with monitoring off nothing is thrown, even on debuggable apps.
        if (isMonitorDisabled()) {
            return;
        }
        if (th == null) {
            th = new Throwable();
        }
        // Runs before the report is built, so when it throws, the report is never sent.
        if (rethrow) {
            throwIfDebuggable(th);
        }

        JSONObject logExtra = new JSONObject();
        // A blank message falls back to the throwable's own message, which may itself be null.
        JsonUtils.putSafely(logExtra, "msg", TextUtils.isEmpty(message) ? th.getMessage() : message);
        JsonUtils.putSafely(logExtra, "stack", Log.getStackTraceString(th));

        GlobalInfo.getMonitor().report(logExtra);
    }

    /**
     * Reports a message without a throwable. The current call stack is captured
     * via {@code new Throwable()}.
     */
    public void reportMessage(String message) {
        reportMessage(true, message);
    }

    public void reportMessage(boolean rethrow, String message) {
        if (isMonitorDisabled()) {
            return;
        }
        if (rethrow) {
            throwIfDebuggable(new RuntimeException(message));
        }

        JSONObject logExtra = new JSONObject();
        JsonUtils.putSafely(logExtra, "msg", message);
        // The trace is captured inside this method, so its top frame is reportMessage rather than
        // the caller.
        JsonUtils.putSafely(logExtra, "stack", getStackTrace(new Throwable()));

        GlobalInfo.getMonitor().report(logExtra);
    }

    /**
     * Logs a message. Behaves the same as {@link #reportMessage}.
     */
    public void logMessage(String message) {
        logMessage(true, message);
    }

    /**
     * The body matches reportMessage, so both produce the same kind of monitor report.
     */
    public void logMessage(boolean rethrow, String message) {
        if (isMonitorDisabled()) {
            return;
        }
        if (rethrow) {
            throwIfDebuggable(new RuntimeException(message));
        }

        JSONObject logExtra = new JSONObject();
        JsonUtils.putSafely(logExtra, "msg", message);
        JsonUtils.putSafely(logExtra, "stack", getStackTrace(new Throwable()));

        GlobalInfo.getMonitor().report(logExtra);
    }

    private void throwIfDebuggable(Throwable th) {
        if (AppDownloadUtils.isDebuggable(GlobalInfo.getContext())) {
            throw new DebugCrashException(th);
        }
    }

    /**
     * Returns the stack trace string for {@code th}, or null if
     * trace generation throws.
     */
    public static String getStackTrace(Throwable th) {
        // Only Exception is caught; an Error raised while building the trace still propagates.
        try {
            return Log.getStackTraceString(th);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isMonitorDisabled() {
        // A missing key reads as 1, so monitoring stays on unless the setting holds some other
        // value, such as 0.
        return GlobalInfo.getSettings().optInt("enable_monitor", 1) != 1;
    }
}
