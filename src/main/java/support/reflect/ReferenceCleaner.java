/*
 * Picks a reference-cleanup mechanism by Android API level and exposes a single shared instance.
 * With the direct strategy it holds a java.lang.ref.Cleaner; otherwise it holds a ReferenceQueue
 * and starts a daemon thread that runs a TaskRunner bound to this instance.
 */
package support.reflect;

import android.os.Build;

import java.lang.ref.Cleaner;
import java.lang.ref.ReferenceQueue;

import tasks.TaskRunner;

/**
 * An object for using {@link ReferenceQueue}s/{@link Cleaner}s transparently across API levels
 */
public final class ReferenceCleaner {
    private static final int CLEANER_API_DIRECT = 0;
    private static final int CLEANER_API_FINALIZER = 1;
    public final Object cleanerRef;

    public final int strategy;

    public ReferenceCleaner(int strategy) {
        this.strategy = strategy;
        switch (strategy) {
            case CLEANER_API_FINALIZER:
                cleanerRef = new ReferenceQueue<>();
                Thread finalizerThread = new Thread(new TaskRunner(this, 16));
                finalizerThread.setDaemon(true);
                finalizerThread.setName("pg-ogm-finalizer");
                finalizerThread.start();
                break;
            // Any strategy value other than CLEANER_API_FINALIZER lands here, not only
            // CLEANER_API_DIRECT.
            default:
                cleanerRef = Cleaner.create();
                break;
        }
    }

    /**
     * Devices at TIRAMISU or later get the Cleaner; older ones get the queue plus background
     * thread.
     */
    public static final ReferenceCleaner instance =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new ReferenceCleaner(CLEANER_API_DIRECT)
                    : new ReferenceCleaner(CLEANER_API_FINALIZER);
}
