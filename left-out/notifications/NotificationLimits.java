/*
 * Singleton that holds a fixed notification cap of 49 and returns it through an instance getter.
 */
package notifications;

public final class NotificationLimits {
   public static final NotificationLimits INSTANCE = new NotificationLimits();
   private static final int maxNumberOfNotifications = 49;

   private NotificationLimits() {
   }

   public final int getMaxNumberOfNotifications() {
      return maxNumberOfNotifications;
   }
}
