/*
 * Holds a cached thread pool in a static field that stays null until the first getInstance call,
 * so callers invoke getInstance before using threadService.
 */
package cysator.jallelia.com.secondcanvaslibrary.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app-wide pool for background work. getInstance() sets up threadService.
 */
public class ThreadExecutor {

    public static ExecutorService threadService;

    private static ThreadExecutor mInstance;

    private ThreadExecutor() {
        // Idle threads are reused, and new ones are made on demand with no upper limit.
        threadService = Executors.newCachedThreadPool();
    }

    public static synchronized ThreadExecutor getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadExecutor();
        }
        return mInstance;
    }
}
