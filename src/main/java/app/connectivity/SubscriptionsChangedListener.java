/*
 * Forwards every subscription change to the telephony updater's module, which schedules that
 * updater to run; the listener keeps no state of its own.
 */
package app.connectivity;

import android.telephony.SubscriptionManager;

public final class SubscriptionsChangedListener extends SubscriptionManager.OnSubscriptionsChangedListener {
  public final LegacyTelephonyUpdater monitor;

  public SubscriptionsChangedListener(final LegacyTelephonyUpdater monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onSubscriptionsChanged() {
    LegacyTelephonyUpdater monitor = this.monitor;

    monitor.module.scheduleUpdater(monitor);
  }
}
