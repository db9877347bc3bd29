/*
 * Builds the parameter bundle shared by ad reports and queues report jobs on TaskCenter.executor.
 * Device and session values that are costly to read are computed on first use and kept in
 * DeviceConfig fields or in vaid. Later calls reuse them as long as the field no longer holds its
 * unset marker (empty, 0 or -1). Report methods filter their input, then hand a Runnable to the
 * executor.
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
import analytics.Tracker;
import config.AppConfig;
import config.DeviceConfig;
import app.common.AppHelper;
import app.result.AppInfo;
import app.result.DefaultTasks;
import app.result.LocationInfo;
import app.result.TaskCenter;

import com.cloud.hisavana.sdk.LogManager;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.common.util.StoreUtil;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import java.util.ArrayList;
import java.util.List;

import core.DeviceUtil;
import tasks.TrackingRunnable;

public abstract class AdEventReporter {

    public static boolean disabled;

    public static void addScreenAngular(Bundle bundle) {
        // Stores one less than the value getScreenOrientation returns; for example, 2 becomes 1.
        bundle.putInt("screen_angular", AppHelper.getScreenOrientation() - 1);
    }

    /** The event SDK's VAID, read once (kept here while it is not empty). */
    public static String vaid;

    /**
     * A null bundle is replaced by a new one. Otherwise keys are added to the caller's bundle, and
     * that same object is returned.
     */
    public static Bundle buildCommonParams(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // ps_version is added only when package info for that store package is found; otherwise
        // the key is absent.
        PackageInfo packageInfo = StoreUtil.getPackageInfoSafe(AdxClient.getContext(), "com.transsnet.store");
        if (packageInfo != null) {
            bundle.putString("ps_version", String.valueOf(packageInfo.versionCode));
        }
        bundle.putInt("net", AppInfo.isNetworkAvailable(AdxClient.getContext()) ? 1 : 0);
        bundle.putString("app_id", AppConfig.getApplicationId());
        if (TextUtils.isEmpty(DeviceConfig.sessionId)) {
            // Created once and reused by every later call while it stays non-empty.
            DeviceConfig.sessionId = DefaultTasks.createRequestId();
        }
        bundle.putString("session_id", DeviceConfig.sessionId);
        bundle.putString("sdk_version", DeviceConfig.getSdkVersion());
        if (DeviceConfig.sdkVersionCode == 0) {
            // 325100 is written into DeviceConfig only while the stored code is 0.
            DeviceConfig.sdkVersionCode = 325100;
        }
        bundle.putInt("sdk_version_int", DeviceConfig.sdkVersionCode);
        if (TextUtils.isEmpty(DeviceConfig.userAgent)) {
            DeviceConfig.userAgent = DeviceUtil.getUserAgent();
        }
        bundle.putString("user_agent", DeviceConfig.userAgent);
        if (DeviceConfig.deviceType == -1) {
            // Masking with 0xf keeps Android's screen-size bits, and values of 3 or more count as
            // large. A null Resources object yields 1.
            Context context = AdxClient.getContext();
            // 2 for large screen layouts (tablets), 1 otherwise
            DeviceConfig.deviceType = context.getResources() != null
                    && (context.getResources().getConfiguration().screenLayout & 0xf) >= 3 ? 2 : 1;
        }
        bundle.putInt("type", DeviceConfig.deviceType);
        if (TextUtils.isEmpty(DeviceConfig.maker)) {
            DeviceConfig.maker = Build.MANUFACTURER;
        }
        bundle.putString("make", DeviceConfig.maker);
        bundle.putString("ostype", "Android");
        bundle.putInt("screen_width", DeviceConfig.getScreenWidth());
        bundle.putInt("screen_height", DeviceConfig.getScreenHeight());
        if (DeviceConfig.screenDensity == -1) {
            DisplayMetrics realDisplayMetrics = AppHelper.getRealDisplayMetrics();
            // The cast truncates, so a density of 2.75 is stored as 2. Missing metrics store -1,
            // the unset marker, so the next call tries again.
            DeviceConfig.screenDensity = (int) (realDisplayMetrics == null ? -1.0F : realDisplayMetrics.density);
        }
        bundle.putInt("screen_density", DeviceConfig.screenDensity);
        bundle.putString("base_station", DefaultTasks.getBaseStation());
        LocationInfo.refresh();
        bundle.putDouble("latitude", LocationInfo.latitude);
        LocationInfo.refresh();
        bundle.putDouble("longitude", LocationInfo.longitude);
        LocationInfo.refresh();
        bundle.putLong("coordtime", LocationInfo.coordTime);
        bundle.putString("oneid", DefaultTasks.getOneId());
        // The value must be a decimal integer string. Otherwise parseInt throws and the method
        // returns no bundle.
        bundle.putInt("turn_off_per_ads", Integer.parseInt(DefaultTasks.getTurnOffPerAds()));
        // Tracker.vaid() is retried on each call until it returns a non-empty value. After an
        // exception vaid keeps its old value, which may be null and is then written as null.
        if (TextUtils.isEmpty(vaid)) {
            try {
                vaid = Tracker.vaid();
            } catch (Exception e) {
                LogManager.getInstance().warn("ssp", "getAppVAID " + Log.getStackTraceString(e));
            }
        }
        bundle.putString("vaid", vaid);
        bundle.putString("gaid", DefaultTasks.getGaid());
        return bundle;
    }


    public static void reportAdCode(AdsDTO adsDTO, int status) {
        // Uses AdShowReport mode 1 with the given status and no filtering.
        AdShowReport adStatusTask = new AdShowReport(adsDTO, status, 1);
        TaskCenter.executor.submit(adStatusTask);
    }

    public static void reportShowTracking(AdsDTO adsDTO, DiskTrackingBean diskTrackingBean, String url, int code,
            String message, Throwable error) {
        // The task is queued when the ad's logEnable list contains "showTrackingUrlsLogEnable";
        // the labeled break skips the fallback test. Otherwise the disk tracking bean's own flag
        // decides, and a null bean returns.
        logEnabled: {
            if (adsDTO != null && adsDTO.getExt() != null) {
                List<String> logEnable = adsDTO.getExt().getLogEnable();
                if (logEnable != null && !logEnable.isEmpty() ? logEnable.contains("showTrackingUrlsLogEnable") : false) {
                    break logEnabled;
                }
            }
            if (diskTrackingBean == null || !diskTrackingBean.getShowTrackingUrlsLogEnable()) {
                return;
            }
        }
        AdxTrackResultTask showTrackingLogTask = new AdxTrackResultTask(adsDTO, diskTrackingBean, url, code, message, error);
        TaskCenter.executor.submit(showTrackingLogTask);
    }

    /**
     * Same source-4 and JS filters as the display path, queued as tracking code 26 with the event
     * name and flag.
     */
    public static void report(String event, AdsDTO adsDTO, Boolean flag) {
        if (adsDTO != null && adsDTO.getSource() == 4) {
            return;
        }
        if (adsDTO != null && adsDTO.isFromJs()) {
            return;
        }
        TrackingRunnable trackingRunnable = new TrackingRunnable(event, 26, adsDTO, flag);
        TaskCenter.executor.submit(trackingRunnable);
    }

    public static void reportLoadFailure(List list, TaErrorCode taErrorCode, AdxImpBean adxImpBean, int adCount) {
        // The queued task gets its own list, so later changes to the caller's list don't reach it.
        // A null list yields an empty copy.
        ArrayList copy = new ArrayList<>();
        if (list != null) {
            // The load path hands its native infos here, so the items are copied as they are.
            for (Object item : list) {
                copy.add(item);
            }
        }
        AdListReport listTask = new AdListReport(copy, taErrorCode, adxImpBean, adCount);
        TaskCenter.executor.submit(listTask);
    }
}
