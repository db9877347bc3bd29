package app.result;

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
        if (task == null) {
            return;
        }
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        handler.post(task);
    }
}
