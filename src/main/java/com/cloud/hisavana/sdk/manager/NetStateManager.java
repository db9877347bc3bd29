package com.cloud.hisavana.sdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.result.AppInfo;
import retry.tracking.RetryTrackingManager;

/**
 * The SDK's view of the network: a connectivity broadcast receiver keeps isNetAvailable current
 * and starts a retry run of the stored tracking URLs when the network comes back.
 */
public final class NetStateManager {
    private static volatile boolean isNetAvailable;
    private static volatile BroadcastReceiver receiver;

    private NetStateManager() {
    }

    /**
     * synchronized together with the null check, so at most one receiver is ever registered, even
     * from several threads.
     */
    public static synchronized void registerMonitorBroadcast() {
        if (receiver != null) {
            return;
        }
        Context context = adx.AdxClient.getContext();
        // Seeded before registering, so the first broadcast compares against the real starting
        // state.
        isNetAvailable = AppInfo.isNetworkAvailable(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The old value is read before the overwrite. Only a change from offline to online
                // starts a retry.
                boolean wasAvailable = isNetAvailable;
                isNetAvailable = AppInfo.isNetworkAvailable(c);
                // Back online: the tracking URLs stored while the servers could not be reached go out again.
                if (!wasAvailable && isNetAvailable) {
                    RetryTrackingManager.instance.retryStored();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean checkNetworkState() {
        return isNetAvailable;
    }

    /**
     * Overrides the receiver's view until the next connectivity broadcast.
     */
    public static void setIsNetAvailable(boolean available) {
        isNetAvailable = available;
    }
}
