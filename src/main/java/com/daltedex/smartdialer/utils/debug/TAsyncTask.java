package com.daltedex.smartdialer.utils.debug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A task run once on the app's background pool. init() sets the pool up at startup; a task
 * executed before that sets it up itself.
 */
public abstract class TAsyncTask {

    private static ExecutorService sExecutor;

    public static void init() {
        getExecutor();
    }

    /**
     * Synchronized so concurrent first calls make a single pool.
     */
    private static synchronized ExecutorService getExecutor() {
        if (sExecutor == null) {
            // Cached pool: idle threads are reused and new ones are made when all are busy, with
            // no upper bound.
            sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "TAsyncTask");
                    // Daemon threads do not keep the process's VM from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sExecutor;
    }

    protected abstract Object doInBackground(Object... args);

    /**
     * The args array is handed to doInBackground as it is.
     */
    public void execute(final Object... args) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The result is dropped; nothing reports back to the caller.
                doInBackground(args);
            }
        });
    }
}
