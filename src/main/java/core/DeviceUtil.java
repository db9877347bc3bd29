package core;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import config.DeviceConfig;

/**
 * Device values the ad SDK's tracking requests send.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * Encodes the server click report's parameters (p1) and click price (r1). The click protocol's
     * own encoding is not in this tree; the SDK and its server (here the SSP stand-in) agree on
     * plain URL-safe Base64 of the UTF-8 bytes, without padding. A missing value encodes as "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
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
