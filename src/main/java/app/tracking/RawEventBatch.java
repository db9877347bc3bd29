package app.tracking;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.Tracker;

/**
 * One event of the event SDK: a name, the tid it is reported under and its parameters. flush hands it
 * to the device queue, which uploads queued events in batches.
 */
public class RawEventBatch {
    public final String name;
    public final int tid;
    public final JSONObject params = new JSONObject();

    public RawEventBatch(final String name, final int tid) {
        this.name = name;
        this.tid = tid;
    }

    public void addParams(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            try {
                // A value wrap cannot convert comes back null, and put with null leaves the key
                // out.
                this.params.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                // A key JSON cannot hold (a non-finite number) is left out.
            }
        }
    }

    /**
     * The params go as one JSON string; a second flush sends the same event again.
     */
    public void flush() {
        Tracker.track(this.name, this.tid, this.params.toString());
    }
}
