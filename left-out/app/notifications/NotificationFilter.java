package app.notifications;

import android.app.Activity;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

/**
 * Suspending-style calls: the result goes through the Continuation, and the returned Object is
 * either that result or the coroutine suspension marker.
 */
public interface NotificationFilter {
    /**
     * Decides whether the notification may be received.
     *
     * @param notificationData notification data
     */
    Object canReceiveNotification(JSONObject notificationData, Continuation continuation);

    /**
     * Decides whether the notification may be opened.
     *
     * @param activity current activity
     * @param notificationData notification data
     */
    Object canOpenNotification(Activity activity, JSONObject notificationData, Continuation continuation);
}
