package app.listener

import android.app.Activity

/**
 * Both callbacks have empty bodies, so subclasses override only the events they need.
 */
open class ActivityAvailabilityListener: ActivityAvailabilityCallback {
    override fun onActivityAvailable(activity: Activity) {
        // The provided [activity] is available now
    }
    override fun onActivityStopped(activity: Activity) {
        // The provided [activity] has stopped
    }
}
