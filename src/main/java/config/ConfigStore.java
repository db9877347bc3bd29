package config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK config TaskHolder.initConfig loads and hands to its receiver.
 */
public final class ConfigStore {
    public static volatile SdkConfig activeConfig = new SdkConfig(new JSONObject());
    public static volatile Object extraConfig;
    /** The key entry used while the config names none. */
    public static volatile byte[] defaultEntry = new byte[0];

    /**
     * Replaces the active config with the given JSON text; text that is not JSON throws and leaves it.
     */
    public static void load(final String text) throws JSONException {
        activeConfig = new SdkConfig(new JSONObject(text));
    }
}
