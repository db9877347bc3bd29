/*
 * Runnable that reports one ad event in one of two ways, picked by the constructor that built it.
 * The (String, AdsDTO) form sets mode 0 and sends the event to the server through AttrDataManager,
 * with a TrackingCallback handling the result. The (AdsDTO, String) form sets mode 1 and logs an
 * "interaction_event" batch built from the common parameters plus fields of the ad. All fields are
 * final and set in the constructor, so an instance runs the same path each time.
 */
package com.cloud.hisavana.sdk;

import android.os.Bundle;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import ads.AdEventReporter;
import config.AppConfig;
import app.tracking.RawEventBatch;

public final class InteractionEventTask implements Runnable {
    /**
     * 0 selects the server send, and any other value selects local event logging.
     */
    public final int mode;
    public final AdsDTO ad;
    public final String eventId;

    public InteractionEventTask(String event, AdsDTO ads) {
        this.mode = 0;
        this.eventId = event;
        this.ad = ads;
    }

    public InteractionEventTask(AdsDTO ads, String event) {
        this.mode = 1;
        this.ad = ads;
        this.eventId = event;
    }

    @Override
    public void run() {
        int i = this.mode;
        switch (i) {
            case 0:
                TrackingCallback callback = new TrackingCallback(ad);
                AttrDataManager.sendRequestToServer(null, ad, eventId, callback);
                break;
            // On this path a null ad still flushes an event that carries only the common
            // parameters.
            default:
                Bundle params = AdEventReporter.buildCommonParams(null);
                AdsDTO ad = this.ad;
                if (ad != null) {
                    params.putString("show_id", ad.getUuid());
                    params.putString("app_id", AppConfig.getApplicationId());
                    params.putLong("event_ts", System.currentTimeMillis());
                    params.putString("trigger_id", ad.getTriggerId());
                    params.putString("ad_creative_id", String.valueOf(ad.getAdCreativeId()));
                    params.putString("event_id", eventId);
                    AdxImpBean beanInfo = ad.getImpBeanRequest();
                    // Code seat and request ids are added only when the ad carries its impression
                    // request.
                    if (beanInfo != null) {
                        params.putString("code_seat_id", beanInfo.pmid);
                        params.putString("request_id", beanInfo.requestId);
                    }
                }
                RawEventBatch event = new RawEventBatch("interaction_event", 8765);
                event.addParams(params);
                event.flush();
                break;
        }
    }
}
