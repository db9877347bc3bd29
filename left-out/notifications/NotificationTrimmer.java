/*
 * Declares one operation that takes a size limit and a Kotlin Continuation and returns an untyped
 * Object.
 */
package notifications;

import kotlin.coroutines.Continuation;

public interface NotificationTrimmer {
   Object clearOldestOverLimit(int maxSize, Continuation continuation);
}
