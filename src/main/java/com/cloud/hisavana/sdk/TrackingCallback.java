/*
 * Result listener for one ad's tracking request. When a response fails, it wraps the tracking url
 * and the ad in a DiskTrackingBean and hands it to RetryTrackingManager through a TrackingDbTask
 * on TaskCenter's executor. release is empty, so success needs no follow-up.
 */
package com.cloud.hisavana.sdk;

import android.text.TextUtils;

import app.common.AppHelper;
import app.result.TaskCenter;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import retry.tracking.RetryTrackingManager;
import retry.tracking.TrackingDbTask;

public final class TrackingCallback extends AppHelper {
    public final AdsDTO ad;

    public TrackingCallback(AdsDTO ad) {
        this.ad = ad;
    }

    @Override
    public void release() {
    }

    @Override
    public void logMessage(int code, String trackingUrl) {
        AdsDTO ad = this.ad;
        if (ad == null) {
            return;
        }
        TrackingDbTask trackingDbTask;
        // dspType 2 also requires a download ad with ADX attribution retry enabled, while other
        // types only need the url and code checks.
        if (ad.getDspType() == 2) {
            if (TextUtils.isEmpty(trackingUrl) || !ad.isDownloadAd() || code < 480 || !ad.getAdxAscribeRetryEnable()) {
                return;
            }
            DiskTrackingBean diskTrackingBean = new DiskTrackingBean(trackingUrl);
            diskTrackingBean.setData(ad);
            RetryTrackingManager trackingManager = RetryTrackingManager.instance;
            trackingManager.getClass();
            trackingDbTask = new TrackingDbTask(trackingManager, diskTrackingBean, 0);
        } else {
            if (TextUtils.isEmpty(trackingUrl)) {
                return;
            }
            // Codes below 480, including 0, are not stored; for example, 404 returns here while
            // 500 is queued.
            if (code < 480) {
                return;
            }
            DiskTrackingBean diskTrackingBean2 = new DiskTrackingBean(trackingUrl);
            diskTrackingBean2.setData(ad);
            RetryTrackingManager trackingManager2 = RetryTrackingManager.instance;
            trackingManager2.getClass();
            trackingDbTask = new TrackingDbTask(trackingManager2, diskTrackingBean2, 0);
        }
        TaskCenter.executor.execute(trackingDbTask);
    }
}
