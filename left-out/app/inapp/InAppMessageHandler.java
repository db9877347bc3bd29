/*
 * Lets callers show an in-app message, either as a preview by id or from a message object, and
 * dismiss the one currently shown.
 */
package app.inapp;

import com.onesignal.inAppMessages.internal.a_2;

import kotlin.coroutines.Continuation;

public interface InAppMessageHandler {
    Object displayPreviewMessage(String messageId, Continuation continuation);
    Object displayMessage(a_2 message, Continuation continuation);
    void dismissCurrentInAppMessage();
}
