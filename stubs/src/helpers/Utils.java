// Stands in for the hex decoder of the event SDK's hidden config (TaskHolder.initConfig). By the project's
// rules that config stays encoded: this decodes nothing and answers null, which initConfig already takes as
// "no config". Uploads go where the athena.collector.url setting points (analytics.Tracker).
package helpers;

public final class Utils {
    public static byte[] decodeHex(final String hex) {
        return null;
    }
}
