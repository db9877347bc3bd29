/*
 * Builds and sends one ad_filter event when run. The constructor only stores its arguments, so
 * nothing is reported until run executes. run then starts from the bundle returned by
 * AdEventReporter.buildCommonParams, adds the app id, the stored ids, the joined lists, the flags
 * and the current time, and passes the bundle to a RawEventBatch that is flushed at once.
 */
package ads;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import config.AppConfig;
import app.tracking.RawEventBatch;

/**
 * 广告素材过滤原因上报
 * 事件: ad_filter
 */
public final class AdFilterReport implements Runnable {

    public final String requestId;
    public final String triggerId;
    public final String codeSeatId;
    /**
     * run joins this list with TextUtils.join, which calls toString on each element: [101, 205]
     * becomes "101,205" and an empty list becomes "". The list is iterated directly, so it must
     * not be null.
     */
    public final ArrayList adCreativeIds;
    public final ArrayList filterReasons;
    public final boolean offlineAd;
    public final int source;

    public AdFilterReport(String requestId, String triggerId, String codeSeatId,
                          ArrayList adCreativeIds, ArrayList filterReasons,
                          boolean offlineAd, int source) {
        this.requestId = requestId;
        this.triggerId = triggerId;
        this.codeSeatId = codeSeatId;
        // Only the references to both lists are stored, so any change made to them before run
        // executes shows up in the event.
        this.adCreativeIds = adCreativeIds;
        this.filterReasons = filterReasons;
        this.offlineAd = offlineAd;
        this.source = source;
    }

    @Override
    public void run() {
        ArrayList creativeIds = this.adCreativeIds;
        ArrayList filterReasons = this.filterReasons;
        Bundle params = AdEventReporter.buildCommonParams(null);
        params.putString("app_id", AppConfig.getApplicationId());
        params.putString("code_seat_id", codeSeatId);
        params.putString("request_id", requestId);
        params.putString("trigger_id", triggerId);
        params.putString("ad_creative_ids", TextUtils.join(",", creativeIds));
        params.putString("filter_reason", TextUtils.join(",", filterReasons));
        params.putLong("event_ts", System.currentTimeMillis());
        // The boolean is sent as an int, 1 for true and 0 for false.
        params.putInt("is_offline_ad", offlineAd ? 1 : 0);
        params.putInt("source", source);
        RawEventBatch batch = new RawEventBatch("ad_filter", 8765);
        batch.addParams(params);
        batch.flush();
    }
}
