package core;

import com.google.gson.Gson;

/**
 * The ad SDK's JSON facade.
 */
public final class AdxClient {
    private static final Gson GSON = new Gson();

    private AdxClient() {
    }

    /** A body that is already text is sent as it is; any other object is written as JSON. */
    public static String toJson(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        return GSON.toJson(value);
    }
}
