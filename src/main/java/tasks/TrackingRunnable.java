package tasks;

import android.os.Bundle;

import ads.AdEventReporter;
import app.tracking.RawEventBatch;
import config.AppConfig;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * The ad SDK's click report (AdEventReporter.report, kind 26): a DSP ad's processed click URL,
 * with the ad's ids and whether the click came in test mode, as the "ad_ssp_click" event.
 */
public final class TrackingRunnable implements Runnable {
    public final String url;
    public final int kind;
    public final AdsDTO ad;
    public final Boolean testMode;

    public TrackingRunnable(String url, int kind, AdsDTO ad, Boolean testMode) {
        this.url = url;
        this.kind = kind;
        this.ad = ad;
        this.testMode = testMode;
    }

    @Override
    public void run() {
        if (kind != 26 || ad == null) {
            return;
        }
        Bundle bundle = AdEventReporter.buildCommonParams(null);
        AdxImpBean impBean = ad.getImpBeanRequest();
        if (impBean != null) {
            bundle.putString("request_id", impBean.requestId);
            bundle.putString("trigger_id", impBean.triggerId);
        }
        bundle.putString("code_seat_id", ad.getCodeSeatId());
        bundle.putString("show_id", ad.getUuid());
        bundle.putString("ad_creative_id", String.valueOf(ad.getAdCreativeId()));
        bundle.putString("advertiser_id", ad.getAdvertiserId());
        bundle.putString("app_id", AppConfig.getApplicationId());
        bundle.putString("click_url", url);
        bundle.putInt("is_test_mode", Boolean.TRUE.equals(testMode) ? 1 : 0);
        RawEventBatch batch = new RawEventBatch("ad_ssp_click", 8765);
        batch.addParams(bundle);
        batch.flush();
    }
}
