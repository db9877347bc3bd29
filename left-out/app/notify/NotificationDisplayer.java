/*
 * Contract for showing a notification from its data as a Kotlin suspend call.
 */
package app.notify;

import app.notifications.NotificationData;

import kotlin.coroutines.Continuation;

public interface NotificationDisplayer {
    Object displayNotification(NotificationData notificationData, Continuation frame);
}
