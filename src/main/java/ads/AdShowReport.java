/*
 * Reports one of two ad events, chosen by kind. Kind 0 sends material_expire and takes its request
 * and trigger ids from the ad's AdxImpBean. Any other kind sends show_process and reads those ids
 * from the AdsDTO itself. Both paths start from AdEventReporter.buildCommonParams, send the ad
 * uuid as show_id and the creative id as text, and add the bundle to a RawEventBatch that is
 * flushed at once. A null ad, or a null imp bean when kind is 0, means nothing is sent.
 */
package ads;

import android.os.Bundle;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import config.AppConfig;
import app.tracking.RawEventBatch;

/**
 * 广告素材过期 / 展示进度上报
 * 事件: material_expire (kind 为 0), show_process (其他)
 */
public final class AdShowReport implements Runnable {

    public final int kind;
    public final AdsDTO ads;
    public final int count;

    /**
     * The argument order (ads, process, kind) differs from the field order. process is stored in
     * count, which is sent as expired_count when kind is 0 and as process otherwise. For example,
     * new AdShowReport(ad, 3, 0) sends material_expire with expired_count 3.
     */
    public AdShowReport(AdsDTO ads, int process, int kind) {
        this.kind = kind;
        this.ads = ads;
        this.count = process;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AdsDTO ads = this.ads;
                if (ads != null) {
                    // This branch reads the ids from the imp bean, while the default branch uses
                    // getRid and getTriggerId on the ad.
                    AdxImpBean adxImpBean = ads.getImpBeanRequest();
                    if (adxImpBean != null) {
                        Bundle bundle = AdEventReporter.buildCommonParams(null);
                        // 请求ID
                        bundle.putString("request_id", adxImpBean.requestId);
                        bundle.putString("trigger_id", adxImpBean.triggerId);
                        bundle.putString("show_id", ads.getUuid());
                        bundle.putString("ad_creative_id", String.valueOf(ads.getAdCreativeId()));
                        bundle.putInt("expired_count", this.count);
                        RawEventBatch batch = new RawEventBatch("material_expire", 8765);
                        batch.addParams(bundle);
                        batch.flush();
                    }
                }
                return;

            // Every kind other than 0 lands here, including negative values: both 1 and -1 send
            // show_process.
            default:
                AdsDTO ads2 = this.ads;
                if (ads2 != null) {
                    Bundle bundle = AdEventReporter.buildCommonParams(null);
                    // Only show_process carries app_id, code_seat_id and event_ts; material_expire
                    // sends none of them.
                    bundle.putString("app_id", AppConfig.getApplicationId());
                    bundle.putString("code_seat_id", ads2.getCodeSeatId());
                    bundle.putLong("event_ts", System.currentTimeMillis());
                    bundle.putString("request_id", ads2.getRid());
                    bundle.putString("trigger_id", ads2.getTriggerId());
                    bundle.putString("ad_creative_id", String.valueOf(ads2.getAdCreativeId()));
                    bundle.putString("show_id", ads2.getUuid());
                    bundle.putInt("process", this.count);
                    RawEventBatch batch = new RawEventBatch("show_process", 8765);
                    batch.addParams(bundle);
                    batch.flush();
                }
                return;
        }
    }
}
