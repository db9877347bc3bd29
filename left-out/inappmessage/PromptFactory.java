/*
 * Contract for building an in-app message prompt from a prompt-type string.
 */
package inappmessage;

import com.onesignal.inAppMessages.internal.prompt.impl.InAppMessagePrompt;

public interface PromptFactory {
    InAppMessagePrompt createPrompt(String promptType);
}
