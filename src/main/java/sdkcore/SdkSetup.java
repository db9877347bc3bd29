package sdkcore;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Prepares what the SDK's start posts its tasks to.
 */
public final class SdkSetup {
    private SdkSetup() {
    }

    /** Starts the worker thread once. */
    public static synchronized void prepare() {
        // Being synchronized plus this check means a second call reuses the running thread instead
        // of starting another.
        if (SdkExecutors.worker == null) {
            HandlerThread thread = new HandlerThread("hisavana-worker");
            thread.start();
            SdkExecutors.worker = new Handler(thread.getLooper());
        }
    }
}
