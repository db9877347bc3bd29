/*
 * Base for modules loaded by ModuleContainer: start runs after creation, and destroy runs when a
 * start fails or when the container unloads. recordEvent keeps the module's latest event in both
 * event maps under the container's jsonLock write lock and schedules one flush 10 ms later when
 * none is pending. Events recorded before that flush only replace the stored entry.
 */
package app.executor;

import android.content.Context;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

import support.reflect.MessageBuilder;
import tasks.TaskRunner;

public abstract class ServiceModule {
    public final ModuleContainer container;
    public final String tag;

    public ServiceModule(String moduleName, ModuleContainer container) {
        // The bracketed module name is what ServiceWebViewClient.answer matches: a path "/x" finds
        // a module whose tag ends in "[x]".
        this.tag = getClass().getName() + "[" + moduleName + "]";
        this.container = container;
    }

    public abstract void start(Context context);
    public abstract void destroy();

    @Override
    public String toString() {
        return tag;
    }

    public final void recordEvent(MessageBuilder event) {
        final ModuleContainer container = this.container;
        final ReadWriteLock lock = container.jsonLock;
        final Lock op = lock.writeLock();
        op.lock();

        try {
            container.pendingEvents.put(this, event);
            container.deliveredEvents.put(this, event);
            // A flush is already scheduled, so the event it will see has just been updated in
            // place.
            if (container.flushTask != null) {
                return;
            }

            try {
                final SchedulingExecutor executor = container.taskExecutor;
                // If the executor rejects the task, flushTask stays null and the next recordEvent
                // tries to schedule again.
                container.flushTask = executor.scheduleDelayed(
                        new ListenableTask(executor, new TaskRunner(container, 3), null),
                        10,
                        TimeUnit.MILLISECONDS
                );
            } catch (RejectedExecutionException ignored) {
            }
        } finally {
            op.unlock();
        }
    }
}
