package core;

import com.google.gson.Gson;

/**
 * The ad SDK's JSON facade.
 */
public final class AdxClient {
    private static final Gson GSON = new Gson();

    private AdxClient() {
    }

    /** The application context the SDK's start keeps (adx.AdxClient). */
    public static android.content.Context getContext() {
        return adx.AdxClient.getContext();
    }

    public static String serialize(Object value) {
        return toJson(value);
    }

    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        return GSON.fromJson(json, type);
    }

    /** A body that is already text is sent as it is; any other object is written as JSON. */
    public static String toJson(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        return GSON.toJson(value);
    }
}
