/*
 * Sends one "ad_cld_return" event. It carries the config request's trigger type, id, return
 * interval, result code, message and version, plus the app id and a timestamp.
 */
package ads;

import android.os.Bundle;

import app.tracking.RawEventBatch;
import config.AppConfig;

public final class CldReturnTask implements Runnable {

    public final int triggerType;
    public final String cldRequestId;
    public final int returnTimeInterval;
    public final int code;
    public final String message;
    public final String cldVersion;

    public CldReturnTask(int triggerType, String cldRequestId, int returnTimeInterval,
                  int code, String message, String cldVersion) {
        this.triggerType = triggerType;
        this.cldRequestId = cldRequestId;
        this.returnTimeInterval = returnTimeInterval;
        this.code = code;
        this.message = message;
        this.cldVersion = cldVersion;
    }

    @Override
    public void run() {
        Bundle bundle = AdEventReporter.buildCommonParams(null);
        bundle.putInt("trigger_type", triggerType);
        bundle.putString("cld_request_id", cldRequestId);
        bundle.putString("app_id", AppConfig.getApplicationId());
        // The timestamp is read when run executes, not when the task is built, so a queued task
        // records the time it ran.
        bundle.putLong("event_ts", System.currentTimeMillis());
        bundle.putInt("cld_return_time_interval", returnTimeInterval);
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putString("cld_version", cldVersion);
        RawEventBatch batch = new RawEventBatch("ad_cld_return", 8765);
        batch.addParams(bundle);
        batch.flush();
    }
}
