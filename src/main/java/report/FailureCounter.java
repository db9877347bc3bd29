package report;

import com.transsion.ga.AnalyticsEvent;

import java.util.HashMap;
import java.util.Map;

import app.athena.Logger2;

/**
 * Counts the SDK's own failures by event name.
 */
public final class FailureCounter {
    public static final FailureCounter instance = new FailureCounter();
    private final Map<String, Integer> counts = new HashMap<>();

    public synchronized void record(final AnalyticsEvent event) {
        final Integer count = this.counts.get(event.name);
        this.counts.put(event.name, count == null ? 1 : count + 1);
        Logger2.log("failure " + event.name + ": " + event.params);
    }

}
