/*
 * Tracks the top activity and the number of started activities through one lifecycle callback
 * registered on the application. start is guarded, so repeated calls register only once. Created
 * and resumed activities become topActivity, which is held weakly, and each start and stop moves
 * the count up or down.
 */
package monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities for the SDK: the one on top (full-screen ads show over it) and how
 * many are started (the app is in front while any is).
 */
public final class AppMonitor {
    /**
     * The weak reference lets a finished activity be collected even if nothing clears this field.
     */
    public static volatile WeakReference<Activity> topActivity = new WeakReference<>(null);
    public static volatile int startedCount;
    private static volatile boolean started;

    private AppMonitor() {
    }

    public static synchronized void start(Application application) {
        if (started) {
            return;
        }
        started = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: going from activity A to B starts B before A stops, so the count moves
                // 1, 2, 1 and never reads 0 during the switch.
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The field is cleared only if the destroyed activity is still the top one, so a
                // newer activity that already replaced it is kept.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }
}
