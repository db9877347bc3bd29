package app.executor;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The container's background executor. Several threads, because a task may wait for others it
 * submitted (a module loading its dependencies, a send loop waiting for its batches).
 */
public final class TimerExecutor implements SchedulingExecutor {
    /**
     * Daemon threads, so pending work never keeps the process alive. A scheduled pool stays at its
     * core size, so at most four tasks run at once.
     */
    public final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(4, runnable -> {
        Thread thread = new Thread(runnable, "ogm-worker");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }

    public <T> ListenableFuture<T> submit(Runnable task, T result) {
        ListenableFutureTask<T> future = ListenableFutureTask.create(task, result);
        // The ListenableFutureTask itself is returned; its listeners fire when it completes, fails
        // or is cancelled.
        pool.execute(future);
        return future;
    }

    public <T> FutureTask<T> submit(Callable<T> task) {
        ListenableFutureTask<T> future = ListenableFutureTask.create(task);
        pool.execute(future);
        return future;
    }

    @Override
    public DelayedFutureHandle scheduleDelayed(ListenableTask task, long delay, TimeUnit unit) {
        return new DelayedFutureHandle(task, pool.schedule(task, delay, unit));
    }
}
