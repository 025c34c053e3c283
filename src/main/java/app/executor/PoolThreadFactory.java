/*
 * Creates plain threads, each with a unique numbered name.
 */
package app.executor;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the disk-IO threads arch_disk_io_0, arch_disk_io_1, ...
 */
public final class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger threadId = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // getAndIncrement is atomic, so concurrent calls get distinct numbers starting at 0;
        // Locale.ROOT keeps the digits ASCII.
        thread.setName(String.format(Locale.ROOT, "arch_disk_io_%d", threadId.getAndIncrement()));
        return thread;
    }
}
