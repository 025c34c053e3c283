/*
 * Uncaught-exception handler that hands the thread and throwable to LogReporter.reportCrash.
 */
package app.star2936.guava3291.data;

public final class LogExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        LogReporter.reportCrash(thread, throwable);
    }
}
