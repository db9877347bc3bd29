/*
 * Runs once as a Runnable: it reads the request's ids from impBean, merges them with the shared
 * parameters from buildCommonParams, and sends the bundle as a one-event batch that is flushed at
 * once.
 */
package ads;

import android.os.Bundle;

import app.tracking.RawEventBatch;
import config.AppConfig;

import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;

import java.util.ArrayList;

/**
 * Reports the "ad_ssp_return" event of an ad request whose load failed
 * (AdEventReporter.reportLoadFailure): the request's ids as its "ad_ssp_request" event names them,
 * the error, and how many ads the load had.
 */
public final class AdListReport implements Runnable {
    public final ArrayList ads;
    public final TaErrorCode errorCode;
    public final AdxImpBean impBean;
    public final int adCount;

    public AdListReport(ArrayList ads, TaErrorCode errorCode, AdxImpBean impBean, int adCount) {
        this.ads = ads;
        this.errorCode = errorCode;
        this.impBean = impBean;
        this.adCount = adCount;
    }

    @Override
    public void run() {
        // Without impBean there are no request ids to report, so no event is sent.
        if (impBean == null) {
            return;
        }
        Bundle bundle = AdEventReporter.buildCommonParams(null);
        bundle.putString("request_id", impBean.requestId);
        bundle.putInt("request_type", impBean.requestType);
        bundle.putString("trigger_id", impBean.triggerId);
        bundle.putString("code_seat_id", impBean.pmid);
        bundle.putString("app_id", AppConfig.getApplicationId());
        // event_ts is taken at run time, not when the report was created.
        bundle.putLong("event_ts", System.currentTimeMillis());
        bundle.putInt("ad_count", adCount);
        // The error fields are added only when an error code exists; otherwise the event carries
        // just the ids and the ad count.
        if (errorCode != null) {
            bundle.putInt("error_code", errorCode.getErrorCode());
            bundle.putString("error_message", errorCode.getErrorMessage());
        }
        RawEventBatch batch = new RawEventBatch("ad_ssp_return", 8765);
        batch.addParams(bundle);
        batch.flush();
    }
}
