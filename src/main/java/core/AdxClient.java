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

    /** Hex digest of the UTF-8 text ("MD5"...); empty when the algorithm is unknown. */
    public static String digest(String text, String algorithm) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance(algorithm).digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** A body that is already text is sent as it is; any other object is written as JSON. */
    public static String toJson(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        return GSON.toJson(value);
    }
}
