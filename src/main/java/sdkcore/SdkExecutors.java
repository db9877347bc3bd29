package sdkcore;

import android.os.Handler;

/**
 * The ad SDK's worker thread: SdkSetup.prepare starts it, init tasks are posted to it.
 */
public final class SdkExecutors {
    /**
     * This is null until SdkSetup.prepare runs; volatile lets other threads see it once it is set.
     */
    public static volatile Handler worker;

    private SdkExecutors() {
    }
}
