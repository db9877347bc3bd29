package app.dispatch3;

import app.athena.TrackTask;

/**
 * Told when a TrackTask has run, whether or not it succeeded.
 */
public interface NetworkStateListener {
    /**
     * Called for success and failure alike; the task itself tells which.
     */
    void onTaskDone(TrackTask task);
}
