/*
 * Creates threads by kind: kind 0 gives a thread named Athena Dispatcher, and any other kind gives
 * a WorkerThread that wraps the runnable.
 */
package app.athena;

import java.util.concurrent.ThreadFactory;

import threads.WorkerThread;

public final class DispatcherThreadFactory implements ThreadFactory {

    public final int kind;

    public DispatcherThreadFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(final Runnable r) {
        switch(this.kind) {
            case 0: {
                final Thread thread = new Thread(r, "Athena Dispatcher");
                // Set explicitly because a new Thread takes its daemon status from the thread that
                // creates it.
                thread.setDaemon(false);
                return thread;
            }
            default: {
                return new WorkerThread(r);
            }
        }
    }
}
