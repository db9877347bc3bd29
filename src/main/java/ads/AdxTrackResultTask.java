/*
 * Sends one "adx_track_result" event. The event's ids come from the ad on a first attempt, or from
 * the stored tracking bean on a retry. Failure details are attached only for error codes of 300
 * and above.
 */
package ads;

import android.os.Bundle;
import android.text.TextUtils;

import app.tracking.RawEventBatch;

import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * Reports the result of an Adx tracking request, for both the first
 * attempt (from the ad) and retries (from the stored tracking bean).
 */
public final class AdxTrackResultTask implements Runnable {

    public final AdsDTO ad;
    public final DiskTrackingBean trackingBean;
    public final String trackUrl;
    public final int errorCode;
    public final String responseInfo;
    public final Throwable exception;

    public AdxTrackResultTask(AdsDTO ad, DiskTrackingBean trackingBean, String trackUrl,
                       int errorCode, String responseInfo, Throwable exception) {
        this.ad = ad;
        this.trackingBean = trackingBean;
        this.trackUrl = trackUrl;
        this.errorCode = errorCode;
        this.responseInfo = responseInfo;
        this.exception = exception;
    }

    @Override
    public void run() {
        // With neither source there is nothing to identify the event, so no report is made.
        if (ad == null && trackingBean == null) return;

        Bundle bundle = AdEventReporter.buildCommonParams(null);

        // When both ad and bean are given, the ad wins and the bean is ignored, so the event
        // counts as a first attempt.
        if (ad != null) {
            AdxImpBean adxImpBean = ad.getImpBeanRequest();
            // Unlike AdRenderReportTask, a missing impression bean does not cancel the report. The
            // three ids are simply left out.
            if (adxImpBean != null) {
                bundle.putString("trigger_id", adxImpBean.triggerId);
                bundle.putString("request_id", adxImpBean.requestId);
                bundle.putString("code_seat_id", adxImpBean.pmid);
            }
            bundle.putString("ad_creative_id", String.valueOf(ad.getAdCreativeId()));
            bundle.putString("show_id", ad.getUuid());
            bundle.putString("advertiser_id", ad.getAdvertiserId());
            // Falls back to the ps package name when the package name is null or empty.
            String pkg = TextUtils.isEmpty(ad.getPackageName()) ? ad.getPsPackageName() : ad.getPackageName();
            bundle.putString("package_name", pkg);
            bundle.putInt("retry_status", 0); // initial attempt
            bundle.putInt("retry_num", 0);
        } else {
            // Retry case — fill from tracking bean
            bundle.putString("trigger_id", trackingBean.getTriggerId());
            bundle.putString("request_id", trackingBean.getRequestId());
            bundle.putString("code_seat_id", trackingBean.getCodeSeatId());
            bundle.putString("ad_creative_id", trackingBean.getAdCreativeId());
            bundle.putString("show_id", trackingBean.getShowId());
            bundle.putString("advertiser_id", trackingBean.getAdvertiserId());
            bundle.putString("package_name", trackingBean.getPackageName());
            bundle.putInt("retry_status", 1); // retry attempt
            // Reports the stored retry count plus one without changing it. A bean holding 2
            // reports retry_num 3.
            bundle.putInt("retry_num", trackingBean.getRetryTimes().get() + 1);
        }

        bundle.putInt("error_code", errorCode);

        // Codes such as 404 or 500 carry the exception class name ("" when there is none), the
        // response and the URL. A code of 200 sends only error_code.
        if (errorCode >= 300) {
            String exName = exception == null ? "" : exception.getClass().getName();
            bundle.putString("exception_name", exName);
            // A null response is left out. Longer text is cut to 200 characters, so a
            // 350-character body sends characters 0 to 199.
            if (responseInfo != null) {
                bundle.putString("response_info",
                        responseInfo.length() > 200 ? responseInfo.substring(0, 200) : responseInfo);
            }
            bundle.putString("track_url", trackUrl);
        }

        RawEventBatch batch = new RawEventBatch("adx_track_result", 8765);
        batch.addParams(bundle);
        batch.flush();
    }
}
