package app.notifications;

import events.NotificationData;

import android.app.Activity;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;

/**
 * Both callbacks follow the suspending convention: the Continuation resumes the caller, and the
 * returned Object may be the suspension marker.
 */
public interface NotificationListener {
    /**
     * Called when a notification is received.
     *
     * @param notificationReceivedEvent Event data
     */
    Object onNotificationReceived(NotificationData notificationReceivedEvent, Continuation continuation);

    /**
     * Called when a notification is opened.
     */
    Object onNotificationOpened(Activity activity, JSONArray data, Continuation continuation);
}
