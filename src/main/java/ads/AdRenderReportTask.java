/*
 * Sends one "adm_render_process" event for an ad. It starts from the common report parameters and
 * adds the ids from the ad's impression request, the creative and show ids, and the render status
 * and error code passed to the constructor.
 */
package ads;

import android.os.Bundle;

import app.tracking.RawEventBatch;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

/**
 * Reports the ADM render process result of an ad.
 */
public final class AdRenderReportTask implements Runnable {

    public final AdsDTO ad;
    public final int renderStatus;
    public final int errorCode;

    public AdRenderReportTask(AdsDTO ad, int renderStatus, int errorCode) {
        this.ad = ad;
        this.renderStatus = renderStatus;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The trigger, request and code seat ids come only from the impression bean. Without an ad
        // or a bean, nothing is reported.
        if (ad == null || ad.getImpBeanRequest() == null) return;

        Bundle bundle = AdEventReporter.buildCommonParams(null);

        AdxImpBean adxImpBean = ad.getImpBeanRequest();
        bundle.putString("trigger_id", adxImpBean.triggerId);
        bundle.putString("request_id", adxImpBean.requestId);
        bundle.putString("code_seat_id", adxImpBean.pmid);
        bundle.putString("ad_creative_id", String.valueOf(ad.getAdCreativeId()));
        bundle.putString("show_id", ad.getUuid());
        bundle.putInt("adm_render_status", renderStatus);
        bundle.putInt("error_code", errorCode);

        // The event is sent as a batch holding this one bundle, which is flushed right after it is
        // added.
        RawEventBatch batch = new RawEventBatch("adm_render_process", 8765);
        batch.addParams(bundle);
        batch.flush();
    }
}
