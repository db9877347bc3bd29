package support.reflect;

import android.content.ContentResolver;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Loads settings and configuration from {@link Settings.Global} and
 * {@code android.os.SystemProperties}.
 */
public abstract class SystemSettings {
    /**
     * Reads an integer setting from {@link Settings.Global} and interprets any non-zero value as
     * true. Errors are treated as false.
     */
    public static boolean getGlobalBoolean(ContentResolver resolver, String key) {
        // Starts at zero so a missing key or a thrown lookup error reads as false.
        int intValue = 0;
        try {
            intValue = Settings.Global.getInt(resolver, key, 0);
        } catch (Throwable ignored) {
        }
        return intValue != 0;
    }

    /**
     * A reflected reference to the {@code get(String, String)} method used to load values from
     * {@code android.os.SystemProperties}, or null if it could not be resolved.
     */
    public static final Method SYSTEM_PROPERTY_GET;

    static {
        Method tmpMethod = null;
        try {
            // Resolved once. Any failure leaves the method null, and getSystemProperty then always
            // returns its default.
            tmpMethod = (Method) ReflectionUtil.getMember(
                    "Landroid/os/SystemProperties.get(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        } catch (Throwable ignored) {
        }
        SYSTEM_PROPERTY_GET = tmpMethod;
    }

    /**
     * Reads a system property via {@code android.os.SystemProperties}. Returns an empty string as
     * a default.
     */
    public static String getSystemProperty(String key) {
        String value = "";
        if (SYSTEM_PROPERTY_GET != null) {
            try {
                // The method is static, so the receiver is null. The second argument is the
                // default that comes back when the key is unset.
                String tmpValue = (String) SYSTEM_PROPERTY_GET.invoke(null, key, "");
                if (tmpValue != null) {
                    value = tmpValue;
                }
            } catch (Throwable ignored) {
            }
        }
        return value;
    }
}
