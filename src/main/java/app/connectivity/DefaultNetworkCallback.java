/*
 * Callback for the system default network that, besides the base bookkeeping, records which
 * network is the current default so NetworkMonitorImpl.start can report its index.
 */
package app.connectivity;

import android.net.Network;

import java.util.concurrent.locks.Lock;

public final class DefaultNetworkCallback extends ConnectivityCallback {
  public DefaultNetworkCallback(NetworkMonitorImpl monitor) {
    super(monitor);
  }

  @Override
  public final void onAvailable(Network network) {
    Lock writeLock = monitor.lock.writeLock();
    writeLock.lock();

    try {
      monitor.lostNetworks.remove(network);
      monitor.activeNetwork = network;
    } finally {
      writeLock.unlock();
    }

    monitor.host.scheduleUpdater(monitor);
  }

  @Override
  public final void onUnavailable() {
    Lock writeLock = monitor.lock.writeLock();
    writeLock.lock();

    try {
      // With no recorded default there is nothing to mark lost; otherwise the old default is
      // queued for removal and cleared.
      if (monitor.activeNetwork != null) {
        monitor.lostNetworks.add(monitor.activeNetwork);
        monitor.activeNetwork = null;
      }
    } finally {
      writeLock.unlock();
    }

    monitor.host.scheduleUpdater(monitor);
  }

  public DefaultNetworkCallback(NetworkMonitorImpl monitor, int unused) {
    super(monitor, 0);
  }
}
