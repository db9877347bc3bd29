package config;

import org.json.JSONObject;

import java.util.List;

/**
 * One loaded SDK config: its values, and the key entries TaskHolder.pickRandomEntry picks from.
 */
public final class SdkConfig {
    public final JSONObject values;
    public List<byte[]> entries;

    public SdkConfig(final JSONObject values) {
        this.values = values;
    }
}
