package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/** An executor that can also run a task once after a delay. */
public interface SchedulingExecutor extends Executor {
    /**
     * The handle's cancel also drops the pending schedule. Throws when the executor refuses the
     * task.
     */
    DelayedFutureHandle scheduleDelayed(ListenableTask task, long delay, TimeUnit unit)
            throws RejectedExecutionException;
}
