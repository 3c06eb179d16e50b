package com.ss.android.downloadlib.exception;

import android.text.TextUtils;

public class SafeExecutor {

    /**
     * Functional interface for a task that produces a value of type {@code T}.
     * Used by {@link #runSafely(Task)} to wrap callables.
     *
     * @param <T> the result type
     */
    public interface Task<T> {
        T call();
    }

    /**
     * Executes {@code task} and returns its result, suppressing exceptions.
     *
     * If the task throws a {@link DebugCrashException} it is propagated.
     * Otherwise the throwable is reported via
     * {@link ExceptionReporter} and, when {@code message} is non-blank,
     * the method returns null. When {@code message} is blank the throwable is rethrown.
     *
     * @param needRethrow   whether to forward the throwable to {@code ExceptionReporter} re-thrower
     * @param message       optional human-readable message to attach to the report
     * @param task          the callable to execute
     * @param <T>           return type
     * @return the task result, or null on suppressed failure
     */
    public static <T> T runSafely(boolean needRethrow, String message, Task<T> task) {
        try {
            return task.call();
        } catch (Throwable th) {
            // It is propagated unreported so that nested runSafely calls do not report or wrap the
            // same failure a second time.
            if (th instanceof DebugCrashException) {
                // This compiles as a precise rethrow: call() declares no checked exceptions, so
                // only unchecked throwables reach here.
                throw th;
            }
            // This may itself throw DebugCrashException when needRethrow is true on a debuggable
            // app, and the lines below are then skipped.
            ExceptionReporter.getInstance().reportThrowable(needRethrow, th, message);
            // The message acts as the switch. Null or empty rethrows after reporting; anything
            // else swallows the failure and yields null.
            if (TextUtils.isEmpty(message)) {
                throw th;
            }
            return null;
        }
    }

    /** Convenience overload that reports failures and rethrows them. */
    public static <T> T runSafely(Task<T> task) {
        return runSafely(true, null, task);
    }

    /** {@link Runnable} overload that adapts to {@link Task} internally. */
    public static void runSafely(Runnable runnable) {
        runSafely(new Task<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }
}
