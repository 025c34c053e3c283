package app.callback;

/**
 * Holds a runnable that runs once when the task is flushed; the flush then clears it.
 */
public final class DelayedTask {
    public Runnable pendingRunnable;
}
