/*
 * Reacts to a change of the active data subscription by asking the updater's module to schedule
 * that same updater again. The new subscription id passed in is ignored.
 */
package app.connectivity;

import android.telephony.TelephonyCallback;

public final class ActiveDataSubscriptionCallback extends TelephonyCallback implements TelephonyCallback.ActiveDataSubscriptionIdListener {
    public final TelephonyUpdater updater;

    public ActiveDataSubscriptionCallback(TelephonyUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onActiveDataSubscriptionIdChanged(int subId) {
        updater.module.scheduleUpdater(updater);
    }
}
