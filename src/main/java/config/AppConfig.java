package config;

import com.cloud.hisavana.sdk.AdConfigHolder;
import com.cloud.hisavana.sdk.LogManager;

/**
 * What the app set up the ad SDK with (AdConfigHolder.options), as the request code reads it.
 * The application id is the app's package name.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static String getApplicationId() {
        return adx.AdxClient.getContext().getPackageName();
    }

    public static boolean isTestRequest() {
        return AdConfigHolder.options != null && AdConfigHolder.options.testRequest;
    }

    public static boolean isDebug() {
        return AdConfigHolder.options != null && AdConfigHolder.options.debug;
    }

    public static boolean isLogEnabled() {
        return LogManager.debugEnabled || isDebug();
    }
}
