/*
 * Extends the legacy updater with a TelephonyCallback for active data subscription changes. The
 * callback is registered on the first start that has READ_PHONE_STATE and removed by close, before
 * the base class removes its own listener. start returns true only while that callback is
 * registered, whatever the base pass produced.
 */
package app.connectivity;

import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;

import android.Manifest;
import android.content.Context;

public final class TelephonyUpdater extends LegacyTelephonyUpdater {
    public ActiveDataSubscriptionCallback callback;

    public TelephonyUpdater(ConnectivityModule module, Context context) {
        super(module, context);
    }

    @Override
    public final boolean start(NetworkSnapshotBuilder builder, Context context) {
        if (callback == null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callback = new ActiveDataSubscriptionCallback(this);
            module.telephonyManager.registerTelephonyCallback(module.executors.callbackExecutor, callback);
        }
        super.start(builder, context);
        return callback != null;
    }

    @Override
    public final void close() {
        try {
            var cb = callback;
            if (cb != null) {
                module.telephonyManager.unregisterTelephonyCallback(cb);
                callback = null;
            }
        } finally {
            super.close();
        }
    }
}
