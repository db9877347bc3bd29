package config;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device values the ad request reads once and keeps (-1 or empty: not read yet).
 */
public final class DeviceConfig {
    public static String versionCode;
    public static String versionName;
    public static String userAgent;
    public static int deviceType = -1;
    public static String brand;
    public static String model;
    public static String maker;
    public static String osVersion;
    public static int screenDensity = -1;
    public static int osApiLevel;
    /** The event reports' session id and SDK version code (AdEventReporter.buildCommonParams). */
    public static String sessionId;
    public static int sdkVersionCode;

    private DeviceConfig() {
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) adx.AdxClient.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM's subscriber id, when the app may read it. */
    public static String getImsi() {
        try {
            TelephonyManager tm = telephony();
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** MCC+MNC of the network the device is on. */
    public static String getOperatorCode() {
        TelephonyManager tm = telephony();
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /** The network's country code (the operator code's first 3 digits), null when there is none. */
    public static String getMcc() {
        String operator = getOperatorCode();
        return operator.length() > 3 ? operator.substring(0, 3) : null;
    }

    /** The network's operator number (the operator code after its country code), null when there is none. */
    public static String getMnc() {
        String operator = getOperatorCode();
        return operator.length() > 3 ? operator.substring(3) : null;
    }

    public static String getSdkVersion() {
        return "3.2.5.1";
    }

    private static DisplayMetrics metrics() {
        return adx.AdxClient.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
