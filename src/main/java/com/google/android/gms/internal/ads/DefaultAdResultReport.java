package com.google.android.gms.internal.ads;

import android.os.Bundle;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.List;

import ads.AdEventReporter;
import app.tracking.RawEventBatch;
import config.AppConfig;
import report.AdResultReport;

/**
 * The in-house ad SDK's result report of a load filled by its default ads (source 4;
 * BaseAd.reportAdResult): the ads, the load's ids and time, and the report type the caller
 * passes (2).
 * Event: ad_result_default
 */
public final class DefaultAdResultReport implements Runnable {
    public final int type;
    public final long takeAdTime;
    public final List<AdsDTO> ads;
    public final String triggerId;
    public final String codeSeatId;

    public DefaultAdResultReport(int type, long takeAdTime, List<AdsDTO> ads, String triggerId, String codeSeatId) {
        this.type = type;
        this.takeAdTime = takeAdTime;
        this.ads = ads;
        this.triggerId = triggerId;
        this.codeSeatId = codeSeatId;
    }

    @Override
    public void run() {
        // Common fields go in first and the load's own fields after, so a later put of the same
        // key replaces the common value.
        Bundle params = AdEventReporter.buildCommonParams(null);
        params.putInt("report_type", type);
        params.putString("trigger_id", triggerId);
        params.putString("app_id", AppConfig.getApplicationId());
        params.putString("code_seat_id", codeSeatId);
        // event_ts is when the report runs; take_ad_time is the load's own time.
        params.putLong("event_ts", System.currentTimeMillis());
        params.putLong("take_ad_time", takeAdTime);
        AdResultReport.putAds(params, ads);
        AdEventReporter.addScreenAngular(params);
        // Flushed right away, so this report goes out on its own.
        RawEventBatch batch = new RawEventBatch("ad_result_default", 8765);
        batch.addParams(params);
        batch.flush();
    }
}
