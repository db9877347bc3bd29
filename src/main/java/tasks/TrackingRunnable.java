package tasks;

import android.os.Bundle;

import ads.AdEventReporter;
import app.tracking.RawEventBatch;
import config.AppConfig;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * The ad SDK's reports of what the user did with an ad, by kind: 26 the click
 * (AdEventReporter.report), a DSP ad's processed click URL as the "ad_ssp_click" event; 27 the
 * close (AdCallbackAdapter, which names this class T0_2), how the ad was closed as the
 * "ad_ssp_close" event. Both carry the ad's ids and whether the ad came in test mode.
 */
public final class TrackingRunnable implements Runnable {
    /** Kind 26: the click URL; kind 27: the close type (null when not known). */
    public final String value;
    public final int kind;
    public final AdsDTO ad;
    public final Boolean testMode;

    public TrackingRunnable(String url, int kind, AdsDTO ad, Boolean testMode) {
        this.value = url;
        this.kind = kind;
        this.ad = ad;
        this.testMode = testMode;
    }

    public TrackingRunnable(AdsDTO ad, int kind, String closeType, Boolean testMode) {
        this(closeType, kind, ad, testMode);
    }

    @Override
    public void run() {
        // Any other kind, or a missing ad, sends nothing.
        if ((kind != 26 && kind != 27) || ad == null) {
            return;
        }
        Bundle bundle = AdEventReporter.buildCommonParams(null);
        AdxImpBean impBean = ad.getImpBeanRequest();
        // Without an impression bean, the request and trigger ids are left out of the event.
        if (impBean != null) {
            bundle.putString("request_id", impBean.requestId);
            bundle.putString("trigger_id", impBean.triggerId);
        }
        bundle.putString("code_seat_id", ad.getCodeSeatId());
        bundle.putString("show_id", ad.getUuid());
        bundle.putString("ad_creative_id", String.valueOf(ad.getAdCreativeId()));
        bundle.putString("advertiser_id", ad.getAdvertiserId());
        bundle.putString("app_id", AppConfig.getApplicationId());
        // One value goes under click_url for kind 26 and close_type for kind 27. A null close type
        // is put as null.
        bundle.putString(kind == 26 ? "click_url" : "close_type", value);
        // A null testMode counts as not test mode and gives 0.
        bundle.putInt("is_test_mode", Boolean.TRUE.equals(testMode) ? 1 : 0);
        // 8765 is the tid the tests register Tracker under.
        RawEventBatch batch = new RawEventBatch(kind == 26 ? "ad_ssp_click" : "ad_ssp_close", 8765);
        batch.addParams(bundle);
        batch.flush();
    }
}
