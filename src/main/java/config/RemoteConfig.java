/*
 * Wraps one private SharedPreferences store in typed get and put pairs on a single shared
 * instance. Each call looks up the preferences through the SDK's saved application context, so
 * that context must be set before any call.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's stored settings: cloud-config versions and switches, default-ad state, request
 * times. Kept in the app's preferences file "hisavana_sdk".
 */
public final class RemoteConfig {
    public static final RemoteConfig instance = new RemoteConfig();
    /**
     * Both names refer to the same object.
     */
    public static final RemoteConfig INSTANCE = instance;

    private RemoteConfig() {
    }

    private static SharedPreferences prefs() {
        return adx.AdxClient.getContext().getSharedPreferences("hisavana_sdk", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply changes the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the value, but a crash before the write can lose it.
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
