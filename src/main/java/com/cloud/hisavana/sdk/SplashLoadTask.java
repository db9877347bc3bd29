/*
 * Starts a splash ad load when run, unless the ad's load status is 1, 2 or 8, in which case it
 * queues a MediaCallReport with code 4011 for status 1 and 4012 for the others. As a
 * ConfigCallback it posts the key and the hit keys to an AdResultHandler through AppInfo.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.common.util.IdUtil;
import app.result.ActionTask;
import app.result.AppInfo;
import app.result.DefaultTasks;
import app.result.TaskCenter;
import ads.MediaCallReport;

import java.util.ArrayList;

public final class SplashLoadTask implements ActionTask, ConfigCallback {

    public final int mode;
    public final SplashAdView splashAd;

    public SplashLoadTask(SplashAdView splashAd, int mode) {
        this.mode = mode;
        this.splashAd = splashAd;
    }

    @Override
    public void dispatch(final String key, final ArrayList hitKeys) {
        AppInfo.post(new AdResultHandler(this, hitKeys, key));
    }

    @Override
    public void onRun() {
        int status = splashAd.loadStatus;
        if (status == 1 || status == 2 || status == 8) {
            LogManager.getInstance().log(Log.DEBUG, "ssp_splash", "current object is loading or destroyed");
            MediaCallReport mediaCallReport = new MediaCallReport(false, splashAd.adType, splashAd.triggerId,
                    splashAd.codeSeatId, splashAd.adCount, splashAd.triggerNetState,
                    splashAd.loadStatus == 1 ? 4011 : 4012);
            TaskCenter.INSTANCE.execute(mediaCallReport);
        } else {
            // Status 1 is set before the load begins, so any later run sees it and reports instead
            // of loading again until the status changes.
            splashAd.requestStartTime = System.currentTimeMillis();
            splashAd.loadStatus = 1;
            splashAd.onPrepare();
            splashAd.getClass();
            // New trigger and request ids are made for each attempt, after onPrepare and before
            // loadAdInternal runs.
            splashAd.triggerId = IdUtil.generateRequestId();
            splashAd.getClass();
            splashAd.requestId = DefaultTasks.createRequestId();
            splashAd.loadAdInternal();
        }


    }
}
