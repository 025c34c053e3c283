package app.executor;

import helpers.AppHelpers;

import java.util.concurrent.Executors;

public final class AppExecutor extends AppHelpers {
    /**
     * volatile, so other threads see a published instance fully constructed.
     */
    public static volatile AppExecutor instance;
    public final Object lock;

    public AppExecutor(int i) {
        super();
        // Mode 1 builds the default executor; any other mode wraps a new default one.
        switch (i) {
            default:
                // The nested call uses mode 1, which never recurses, so nesting stops at one
                // level.
                this.lock = new AppExecutor(1);
                break;
            case 1:
                this.lock = new Object();
                Executors.newFixedThreadPool(4, new PoolThreadFactory());
                break;
        }
    }
}
