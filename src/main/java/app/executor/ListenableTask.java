package app.executor;

import com.google.common.util.concurrent.AbstractFuture;

/**
 * A runnable whose completion is observable as a future; it runs its work at most once and ends
 * with result, or with the thrown error.
 */
public final class ListenableTask extends AbstractFuture<Object> implements Runnable {
    public final SchedulingExecutor executor;
    public final Runnable work;
    public final Object result;

    public ListenableTask(SchedulingExecutor executor, Runnable work, Object result) {
        this.executor = executor;
        this.work = work;
        this.result = result;
    }

    @Override
    public void run() {
        // Skips the work when already done, e.g. cancelled before the schedule fired, or run a
        // second time.
        if (isDone()) {
            return;
        }
        try {
            work.run();
            set(result);
        } catch (Throwable t) {
            // Throwable, so errors also complete the future and listeners hear of the failure.
            setException(t);
        }
    }
}
