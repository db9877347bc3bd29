package app.executor;

import com.google.common.util.concurrent.ForwardingListenableFuture;

import java.util.concurrent.ScheduledFuture;

/** The future of a delayed task; cancelling it also drops the pending schedule. */
public final class DelayedFutureHandle extends ForwardingListenableFuture.SimpleForwardingListenableFuture<Object> {
    public final ScheduledFuture<?> schedule;

    public DelayedFutureHandle(ListenableTask task, ScheduledFuture<?> schedule) {
        super(task);
        this.schedule = schedule;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Drops the pending schedule so the pool won't start the task later. false: a run under
        // way is not interrupted here.
        schedule.cancel(false);
        return super.cancel(mayInterruptIfRunning);
    }
}
