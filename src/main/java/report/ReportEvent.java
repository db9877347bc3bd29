package report;

import app.tracking.RawEventBatch;

/**
 * The event API under its other name: send is flush.
 */
public class ReportEvent extends RawEventBatch {
    public ReportEvent(final String name, final int tid) {
        super(name, tid);
    }

    public void send() {
        flush();
    }
}
