package threads;

/**
 * The thread DispatcherThreadFactory makes for every kind but 0.
 */
public class WorkerThread extends Thread {
    public WorkerThread(final Runnable runnable) {
        // Only the runnable is given, so the thread keeps Thread's default name and priority.
        super(runnable);
    }
}
