package report;

import android.os.Bundle;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

import ads.AdEventReporter;
import app.tracking.RawEventBatch;
import config.AppConfig;

/**
 * The result of an ad load (BaseAd.reportAdResult, for every source but the default ads'): the ads
 * that filled it, or its failure code and message, with the load's ids, network state and time.
 * Event: ad_result
 */
public final class AdResultReport implements Runnable {
    public final List<AdsDTO> ads;
    public final String triggerId;
    public final int triggerNetState;
    public final String logMessage;
    public final int code;
    public final long takeAdTime;
    public final String codeSeatId;
    public final boolean offlineAdEnable;
    public final String extraInfo;
    public final int offlineAdCacheCount;

    public AdResultReport(List<AdsDTO> ads, String triggerId, int triggerNetState, String logMessage, int code,
                          long takeAdTime, String codeSeatId, boolean offlineAdEnable, String extraInfo,
                          int offlineAdCacheCount) {
        this.ads = ads;
        this.triggerId = triggerId;
        this.triggerNetState = triggerNetState;
        this.logMessage = logMessage;
        this.code = code;
        this.takeAdTime = takeAdTime;
        this.codeSeatId = codeSeatId;
        this.offlineAdEnable = offlineAdEnable;
        this.extraInfo = extraInfo;
        this.offlineAdCacheCount = offlineAdCacheCount;
    }

    @Override
    public void run() {
        Bundle params = AdEventReporter.buildCommonParams(null);
        params.putString("trigger_id", triggerId);
        params.putString("app_id", AppConfig.getApplicationId());
        params.putString("code_seat_id", codeSeatId);
        params.putLong("event_ts", System.currentTimeMillis());
        params.putInt("ad_trigger_status", triggerNetState);
        params.putString("error_code", String.valueOf(code));
        params.putString("error_message", logMessage);
        params.putLong("take_ad_time", takeAdTime);
        params.putInt("offline_ad_enable", offlineAdEnable ? 1 : 0);
        params.putString("ext_info", extraInfo);
        params.putInt("cache_offline_ad_count", offlineAdCacheCount);
        putAds(params, ads);
        AdEventReporter.addScreenAngular(params);
        RawEventBatch batch = new RawEventBatch("ad_result", 8765);
        batch.addParams(params);
        batch.flush();
    }

    /** How many ads filled the load, and their creative ids and sources in order, comma-separated. */
    public static void putAds(Bundle params, List<AdsDTO> ads) {
        List<String> creativeIds = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        if (ads != null) {
            for (AdsDTO ad : ads) {
                creativeIds.add(String.valueOf(ad.getAdCreativeId()));
                sources.add(String.valueOf(ad.getSource()));
            }
        }
        params.putInt("ad_count", creativeIds.size());
        params.putString("ad_creative_id", String.join(",", creativeIds));
        params.putString("ad_source", String.join(",", sources));
    }
}
