/*
 * Runnable that calls LogReporter.flushAll. Every index value, 0, 1 or any other, leads to that
 * same call.
 */
package app.star2936.guava3291.data;

public final class LogRunnable implements Runnable {
    @Override
    public final void run() {
        switch (this.index) {
            case 0: LogReporter.flushAll(); break;
            case 1: LogReporter.flushAll(); break;
            default: LogReporter.flushAll(); break;
        }
    }
    
    public LogRunnable(int index) {
        super();
        this.index = index;
    }
    
    public final int index;
}
