/*
 * Accessors for one in-app message action: its id, a closing flag, a URL and the URL's target
 * type.
 */
package inapp.message;

import com.onesignal.inAppMessages.InAppMessageActionUrlType;

public interface InAppMessageAction {
    String getActionId();

    boolean getClosingMessage();

    String getUrl();

    InAppMessageActionUrlType getUrlTarget();
}
