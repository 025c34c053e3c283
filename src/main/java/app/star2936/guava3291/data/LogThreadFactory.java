/*
 * ThreadFactory that delegates thread creation for each runnable to LogReporter.createThread.
 */
package app.star2936.guava3291.data;

import java.util.concurrent.ThreadFactory;

public final class LogThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return LogReporter.createThread(runnable);
    }
}
