/*
 * Unchecked exception that only wraps a cause and adds nothing of its own.
 */
package com.ss.android.downloadlib.exception;

public class DebugCrashException extends RuntimeException {
    public DebugCrashException(Throwable cause) {
        super(cause);
    }
}
