package athena;

/**
 * A server time paired with the elapsedRealtime read at the same moment, on one boot.
 */
public final class BaseTime {
    public final long serverTime;
    public final long elapsedRealtime;
    public final String bootId;

    /**
     * The two times only pair up while bootId matches the running boot, as elapsedRealtime
     * restarts at each boot.
     */
    public BaseTime(final long serverTime, final long elapsedRealtime, final String bootId) {
        this.serverTime = serverTime;
        this.elapsedRealtime = elapsedRealtime;
        this.bootId = bootId;
    }
}
