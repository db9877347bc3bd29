package adsdk;

/**
 * The options the app starts the in-house ad SDK with: debug logs, and test requests (the ad
 * server answers test ads).
 */
public final class AdOptions {
    /**
     * Both fields start false, so a new AdOptions asks for live ads without debug logs.
     */
    public boolean debug;
    public boolean testRequest;
}
