package app.executor;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

/**
 * Runs its cleanup once, either when cleared by hand or when the referent became unreachable and
 * the reference was taken off its queue.
 */
public final class CleanupReference extends PhantomReference<Object> {
    public Runnable cleanup;

    public CleanupReference(Object referent, ReferenceQueue<Object> queue, Runnable cleanup) {
        super(referent, queue);
        this.cleanup = cleanup;
    }

    @Override
    public synchronized void clear() {
        super.clear();
        Runnable action = cleanup;
        cleanup = null;
        if (action != null) {
            action.run();
        }
    }
}
