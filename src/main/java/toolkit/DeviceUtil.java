package toolkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app and network facts of an ad request.
 */
public final class DeviceUtil {
    /** The app's first install time, formatted once. */
    public static String installTime;

    /** The connection kinds, by the order the ad server numbers them. */
    public enum NetworkType {
        /**
         * Ordinal order matters: reordering these changes the numbers sent to the ad server.
         */
        NONE, WIFI, MOBILE, ETHERNET, OTHER
    }

    private DeviceUtil() {
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network and a network that is not connected both count as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                // Any other transport, such as VPN or Bluetooth, is OTHER.
                return NetworkType.OTHER;
        }
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // An unset http.agent property gives an empty string rather than null.
        return agent == null ? "" : agent;
    }

    private static PackageInfo packageInfo() {
        Context context = adx.AdxClient.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName() {
        return adx.AdxClient.getContext().getPackageName();
    }

    public static long getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }
}
