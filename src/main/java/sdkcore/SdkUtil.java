package sdkcore;

import app.result.TaskCenter;

/**
 * SDK switches and scheduling: glideEnabled tells the image loaders that Glide is on the class
 * path; schedule runs a task on the SDK's pool.
 */
public final class SdkUtil {
    /**
     * volatile, so a value set on one thread is seen by loaders on others.
     */
    public static volatile boolean glideEnabled;

    private SdkUtil() {
    }

    public static void schedule(Runnable task) {
        TaskCenter.instance.execute(task);
    }
}
