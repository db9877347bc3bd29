/*
 * Network callback that records each system network event into the pending collections of a
 * NetworkMonitorImpl and then asks the monitor's host to schedule an update. Every handler holds
 * the monitor's write lock only around its one collection change and calls scheduleUpdater after
 * releasing it. The queued data is later drained by NetworkMonitorImpl.start.
 */
package app.connectivity;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.concurrent.locks.Lock;

public class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
  public final NetworkMonitorImpl monitor;

  public ConnectivityCallback(final NetworkMonitorImpl monitor) {
    // FLAG_INCLUDE_LOCATION_INFO asks the system to include location-sensitive fields such as
    // Wi-Fi transport info; the monitor picks this constructor only on Android S or later with
    // fine location granted.
    super(FLAG_INCLUDE_LOCATION_INFO);
    this.monitor = monitor;
  }

  @Override
  public void onAvailable(Network network) {
    Lock writeLock = monitor.lock.writeLock();
    writeLock.lock();
    try {
      // Taking the network out of the lost set keeps a network that comes back before the next
      // drain from being dropped.
      monitor.lostNetworks.remove(network);
    } finally {
      writeLock.unlock();
    }

    monitor.host.scheduleUpdater(monitor);
  }

  @Override
  public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
    Lock writeLock = monitor.lock.writeLock();
    writeLock.lock();
    try {
      monitor.networkCapabilities.put(network, capabilities);
    } finally {
      writeLock.unlock();
    }

    monitor.host.scheduleUpdater(monitor);
  }

  @Override
  public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
    Lock writeLock = monitor.lock.writeLock();
    writeLock.lock();
    try {
      monitor.linkProperties.put(network, linkProperties);
    } finally {
      writeLock.unlock();
    }

    monitor.host.scheduleUpdater(monitor);
  }

  @Override
  public final void onLost(Network network) {
    Lock writeLock = monitor.lock.writeLock();
    writeLock.lock();
    try {
      monitor.lostNetworks.add(network);
    } finally {
      writeLock.unlock();
    }

    monitor.host.scheduleUpdater(monitor);
  }

  // Registers without any callback flags.
  public ConnectivityCallback(final NetworkMonitorImpl monitor, int unused) {
    super();
    this.monitor = monitor;
  }
}
