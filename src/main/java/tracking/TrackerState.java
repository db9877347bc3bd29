package tracking;

/**
 * Whether the ad SDK has registered its event-tracker tids in this process.
 */
public final class TrackerState {
    /**
     * volatile, so a flag set on one thread is seen by all others.
     */
    public static volatile boolean initialized;

    private TrackerState() {
    }
}
