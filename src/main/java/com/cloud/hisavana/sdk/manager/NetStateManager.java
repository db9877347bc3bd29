package com.cloud.hisavana.sdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.result.AppInfo;

/**
 * The SDK's view of the network: a connectivity broadcast receiver keeps isNetAvailable current.
 */
public final class NetStateManager {
    private static volatile boolean isNetAvailable;
    private static volatile BroadcastReceiver receiver;

    private NetStateManager() {
    }

    public static synchronized void registerMonitorBroadcast() {
        if (receiver != null) {
            return;
        }
        Context context = adx.AdxClient.getContext();
        isNetAvailable = AppInfo.isNetworkAvailable(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                isNetAvailable = AppInfo.isNetworkAvailable(c);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean checkNetworkState() {
        return isNetAvailable;
    }

    public static void setIsNetAvailable(boolean available) {
        isNetAvailable = available;
    }
}
