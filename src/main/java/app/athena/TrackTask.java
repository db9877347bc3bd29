/*
 * Base runnable that renames its thread to Task-Athena- followed by the subclass key while execute
 * runs, logs any Exception it throws, tells the listener when it ends, and then restores the
 * thread's name.
 */
package app.athena;

import android.os.Handler;

import app.dispatch3.NetworkStateListener;

public abstract class TrackTask implements Runnable {

    public Handler handler;
    public NetworkStateListener listener;
    public Thread thread;

    public final String taskName() {
        return "Task-Athena-" + this.getTaskKey();
    }

    public abstract String getTaskKey();

    public abstract void execute();

    // Optional hook for subclasses.
    public void onFinished() {
    }

    @Override
    public final void run() {
        // Saves the current name so that the thread gets it back afterwards, which matters when
        // the thread is reused.
        final String taskName = (this.thread = Thread.currentThread()).getName();
        this.thread.setName(this.taskName());

        try {
            try {
                this.execute();
            }
            catch (final Exception ex) {
                Logger2.logFormat("execute task exception : %s", ex.getMessage());
            }
        }
        finally {
            // The listener is notified whether execute succeeded or failed, and only when one is
            // set.
            if (this.listener != null) {
                this.listener.onTaskDone(this);
            }
            this.thread.setName(taskName);
        }
    }
}
