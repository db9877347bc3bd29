package ipc;

/**
 * The Binder stub side of ITrackInterface; TrackProxy reads its state when a transaction is refused.
 */
public final class TrackStub {
    public static int state;
}
