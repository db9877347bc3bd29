package app.result;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * The ad SDK's main-thread helpers: post runs a task on the main looper.
 */
public final class AppInfo {
    private static volatile Handler mainHandler;

    private AppInfo() {
    }

    public static void post(Runnable task) {
        // A null task is dropped here and never posted.
        if (task == null) {
            return;
        }
        Handler handler = mainHandler;
        // Created lazily. Threads racing here may each build a Handler; both post to the same main
        // looper, so either may be kept.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        handler.post(task);
    }

    /** Whether the device has a connected network now. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
