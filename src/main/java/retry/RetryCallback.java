package retry;

/**
 * Told when one retried tracking URL is done, so the retry run moves on to the next one.
 */
public interface RetryCallback {
    /**
     * The run waits for this call; without it no later URL is sent.
     */
    void finish();
}
