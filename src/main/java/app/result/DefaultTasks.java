package app.result;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.cloud.hisavana.sdk.common.util.IdUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import config.RemoteConfig;

/**
 * The device values an ad request carries. A value the device does not give (no permission, no
 * SIM, no store app) is sent empty.
 */
public final class DefaultTasks {
    private DefaultTasks() {
    }

    public static String createRequestId() {
        return IdUtil.generateRequestId();
    }

    /** The first IPv4 address of an interface that is up and not loopback. */
    public static String getIpAddress() {
        try {
            // The first match in the system's interface order wins. Interfaces with only IPv6
            // addresses are passed over.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        // Empty when no interface qualifies or enumeration throws.
        return "";
    }

    /** One id per install, made on first use and kept in the SDK's settings. */
    public static synchronized String getOneId() {
        // synchronized, so two first calls cannot store two different ids; the stored id is
        // returned from then on.
        String id = RemoteConfig.instance.getString("one_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            RemoteConfig.instance.putString("one_id", id);
        }
        return id;
    }

    /** The advertising id; Play services are not on this device, so it stays empty. */
    public static String getGaid() {
        return RemoteConfig.instance.getString("gaid", "");
    }

    /** The store app's country: the device's country. */
    public static String getPsCountryCode() {
        // From the default locale, e.g. "US" for en_US; empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    /** The serving cell, when the app may read it. */
    public static String getBaseStation() {
        try {
            TelephonyManager tm = (TelephonyManager) adx.AdxClient.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Reading cells needs location permission, hence the SecurityException catch. A null
            // or empty list gives "".
            List<CellInfo> cells = tm == null ? null : tm.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (cell.isRegistered()) {
                        // Only the first registered cell is taken. Its toString form depends on
                        // the radio type.
                        return cell.getCellIdentity().toString();
                    }
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return "";
    }

    /** "1" when the user limited ad tracking. */
    public static String getTurnOffPerAds() {
        // Absent from the settings counts as not limited, so "0".
        return RemoteConfig.instance.getBoolean("limit_ad_tracking", false) ? "1" : "0";
    }

    public static String getCpu() {
        // The first entry is the device's preferred ABI, e.g. arm64-v8a; empty if none is listed.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
