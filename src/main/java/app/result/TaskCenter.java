/*
 * Runs SDK tasks on one shared cached pool of daemon threads named hisavana-pool, or on
 * SdkExecutors.worker after SdkSetup.prepare; execute and submit behave the same.
 */
package app.result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdkcore.SdkExecutors;
import sdkcore.SdkSetup;

/**
 * The ad SDK's background pool: execute/submit run a task on it, workHandler on the SDK's worker
 * thread.
 */
public final class TaskCenter {
    public static final TaskCenter instance = new TaskCenter();
    /**
     * INSTANCE and executor are aliases of instance, so all three name one object.
     */
    public static final TaskCenter INSTANCE = instance;
    public static final TaskCenter executor = instance;

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "hisavana-pool");
        // Daemon threads do not keep the JVM alive on their own.
        t.setDaemon(true);
        return t;
    });

    private TaskCenter() {
    }

    public void execute(Runnable task) {
        // A null task is dropped without error.
        if (task != null) {
            pool.execute(task);
        }
    }

    public void submit(Runnable task) {
        execute(task);
    }

    public void workHandler(Runnable task) {
        SdkSetup.prepare();
        SdkExecutors.worker.post(task);
    }
}
