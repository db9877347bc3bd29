/*
 * Fills a network snapshot on start and releases resources on close.
 */
package app.connectivity;

import android.content.Context;

public interface NetworkMonitor extends AutoCloseable {
    boolean start(NetworkSnapshotBuilder snapshot, Context context);
}
