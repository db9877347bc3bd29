/*
 * Reports one media_call_request event for an ad source request. run builds a bundle from
 * AdEventReporter.buildCommonParams and adds the constructor's values, the app id and the current
 * time. It also adds fixed values for is_retreatad, game_name, game_scene and ext_info, an
 * optional net bucket id, and whatever AdEventReporter.addScreenAngular puts in. The bundle then
 * goes into a RawEventBatch that is flushed at once.
 */
package ads;

import android.os.Bundle;

import com.cloud.hisavana.net.NetGroup;
import com.cloud.hisavana.sdk.AttrDataManager;

import config.AppConfig;
import app.tracking.RawEventBatch;

/**
 * 广告源请求事件上报
 * 事件: media_call_request
 */
public final class MediaCallReport implements Runnable {

    public final boolean offlineAdEnable;
    public final int adType;
    public final String triggerId;
    public final String codeSeatId;
    public final int adCount;
    public final int adTriggerStatus;
    public final int errorCode;

    public MediaCallReport(boolean offlineAdEnable, int adType, String triggerId, String codeSeatId, int adCount, int adTriggerStatus, int errorCode) {
        this.offlineAdEnable = offlineAdEnable;
        this.adType = adType;
        this.triggerId = triggerId;
        this.codeSeatId = codeSeatId;
        this.adCount = adCount;
        this.adTriggerStatus = adTriggerStatus;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        Bundle params = AdEventReporter.buildCommonParams(null);
        // The boolean is sent as an int, 1 for true and 0 for false.
        params.putInt("offline_ad_enable", offlineAdEnable ? 1 : 0);
        params.putInt("ad_type", adType);
        params.putString("trigger_id", triggerId);
        params.putString("app_id", AppConfig.getApplicationId());
        params.putString("code_seat_id", codeSeatId);
        params.putLong("event_ts", System.currentTimeMillis());
        params.putInt("ad_count", adCount);
        params.putInt("ad_trigger_status", adTriggerStatus);
        // This class always sends 0 here, whatever it was built with.
        params.putInt("is_retreatad", 0);
        // Bundle.putString accepts null, so these three keys are present in the bundle with null
        // values rather than left out.
        params.putString("game_name", null);
        params.putString("game_scene", null);
        params.putString("ext_info", null);
        // errorCode is sent as text, so 404 becomes "404", unlike the other int fields.
        params.putString("error_code", String.valueOf(errorCode));
        // net_bucket_id is added only when NetGroup.abTestEnable is set and the value is positive;
        // otherwise the key is absent.
        if (NetGroup.abTestEnable) {
            // Both static values are read when run executes, not at construction. With
            // abTestEnable set, a bucket id of 7 is sent, while 0 or -1 is dropped.
            int netBucketId = AttrDataManager.groupBucketId;
            if (netBucketId > 0) {
                params.putInt("net_bucket_id", netBucketId);
            }
        }
        AdEventReporter.addScreenAngular(params);
        RawEventBatch batch = new RawEventBatch("media_call_request", 8765);
        batch.addParams(params);
        batch.flush();
    }
}
