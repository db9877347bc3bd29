package core;

import android.text.TextUtils;

import config.DeviceConfig;

/**
 * Device values the ad SDK's tracking requests send.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** The system's HTTP user agent, read once into DeviceConfig.userAgent. */
    public static String getUserAgent() {
        if (TextUtils.isEmpty(DeviceConfig.userAgent)) {
            String agent = System.getProperty("http.agent");
            DeviceConfig.userAgent = agent == null ? "" : agent;
        }
        return DeviceConfig.userAgent;
    }
}
