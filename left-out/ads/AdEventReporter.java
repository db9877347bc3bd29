/*
 * Turns ad events into background jobs. Each method first checks its input: it drops a null ad, an
 * ad with source 4, an ad that came from JS, an ad whose log-enable flags are off, or an empty
 * value. It then builds a Runnable and submits it to TaskCenter.executor, so the caller never
 * waits for the report itself.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import adx.AdxClient;
import athena.AthenaSdk;
import config.AppConfig;
import device.DeviceConfig;
import events.EventLogTask;
import app.common.AppHelper;
import app.result.AdLogger;
import app.result.AppInfo;
import app.result.DefaultTasks;
import app.result.LocationInfo;
import app.result.TaskCenter;

import com.cloud.hisavana.sdk.common.athena.AthenaTracker$ClickJumpType;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import com.cloud.hisavana.sdk.common.bean.ProgressData;
import com.cloud.hisavana.sdk.common.bean.VastData;
import com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.util.PackageUtil;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.google.android.gms.measurement.internal.N0_2;

import java.util.List;

import kotlin.reflect.v_2;

// The report methods of AdEventReporter that are not built yet (the common bundle, the show-tracking,
// click (report) and load-failure reports are built in src/main/java/ads/AdEventReporter.java).
public abstract class AdEventReporter {

    public static boolean disabled;

    /**
     * Writes "compliance"="1" only when the ad's display rule is RU. For a null ad or any other
     * rule the bundle is left untouched, so bundle may be null in those cases but not when the
     * rule matches.
     */
    public static void addCompliance(AdsDTO adsDTO, Bundle bundle) {
        if (adsDTO != null && adsDTO.getDisplayRule() == Constants$AdDisplayRule.RU) {
            bundle.putString("compliance", "1");
        }
    }

    /**
     * Only source-4 ads are skipped here. A null ad still passes and is handed to AdDisplayHelper
     * with mode 2, whereas reportAdDisplayWithProgress uses mode 1.
     */
    public static void reportAdDisplay(AdsDTO adsDTO) {
        if (adsDTO != null && adsDTO.getSource() == 4) {
            return;
        }
        AdDisplayHelper adDisplayHelper = new AdDisplayHelper(adsDTO, 2);
        TaskCenter.executor.submit(adDisplayHelper);
    }

    public static void reportHalfScreen(AdsDTO adsDTO, int eventType, int eventValue) {
        if (adsDTO != null && adsDTO.getExt() != null) {
            List<String> logEnable = adsDTO.getExt().getLogEnable();
            // A null or empty logEnable list counts as disabled. Only a list containing
            // "halfScreenLogEnable" queues the half-screen task with the given event type and
            // value.
            if (logEnable != null && !logEnable.isEmpty() ? logEnable.contains("halfScreenLogEnable") : false) {
                HalfScreenLogTask halfScreenLogTask = new HalfScreenLogTask(adsDTO, eventType, eventValue);
                TaskCenter.executor.submit(halfScreenLogTask);
            }
        }
    }

    /**
     * Nothing is filtered before queuing: a null ad, url or jump type is passed on as is, with
     * tracking code 28.
     */
    public static void reportClickJump(AdsDTO adsDTO, String url, AthenaTracker$ClickJumpType jumpType) {
        TrackingRunnable trackingRunnable = new TrackingRunnable(adsDTO, 28, url, jumpType);
        TaskCenter.executor.submit(trackingRunnable);
    }

    /**
     * Null ads and ads that came from JS are dropped before anything is queued.
     */
    public static void reportAdDisplayWithProgress(AdsDTO adsDTO) {
        if (adsDTO == null) {
            return;
        }
        if (adsDTO.isFromJs()) {
            return;
        }
        if (adsDTO.isVastTypeAd()) {
            VastData videoInfo = adsDTO.getVideoInfo();
            if (videoInfo != null) {
                ProgressData progressData = videoInfo.getProgressData();
                if (progressData != null) {
                    // Sets the play-time type on the shared ProgressData object to 3. AdEventTask
                    // type 0 later reads it and reports it as video_play_time_type.
                    progressData.setVideoPlayTimeType(3);
                    // Uses the (arg, type, target) constructor: the ad becomes arg and the
                    // progress data becomes target, which is the layout the type 0 branch casts
                    // to.
                    AdEventTask progressTask = new AdEventTask(adsDTO, 0, progressData);
                    TaskCenter.executor.submit(progressTask);
                }
            }
        }
        // The display report is queued for every ad that passed the checks above, VAST or not. For
        // a VAST ad with progress data it is submitted after the progress task.
        AdDisplayHelper adDisplayHelper = new AdDisplayHelper(adsDTO, 1);
        TaskCenter.executor.submit(adDisplayHelper);
    }

    public static void reportRequestResult(String tag, String url, String message, int code, int status, long duration) {
        // A status of -1 is reported even with an empty url. Any other status needs a non-empty
        // url; for example, status 0 with url "" returns without queuing.
        if (status != -1 && TextUtils.isEmpty(url)) {
            return;
        }
        RequestResultTask requestResultTask = new RequestResultTask(tag, url, message, code, status, duration);
        TaskCenter.executor.submit(requestResultTask);
    }

    public static void reportLog(String tag, String value, String extra) {
        // A null or empty value means no log task; otherwise an EventLogTask with mode 1 carries
        // tag, value and extra.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        EventLogTask eventLogTask = new EventLogTask(tag, value, extra, 1);
        TaskCenter.executor.submit(eventLogTask);
    }
}
