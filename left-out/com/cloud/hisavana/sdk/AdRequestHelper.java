/*
 * Reports ad exposures to the server from static entry points. Each report method first sets the
 * ad's effective-show flag (0 for invalid, 1 for valid) and logs the ad under ssp_measure. It then
 * queues an ExposureTask on TaskCenter. Ads whose source is 4 are sent with type 4. Other ads are
 * sent with type 3, but those are skipped when they came from JS. The class also exposes two
 * static singletons, a StateHolder and a RequestTracker.
 */
package com.cloud.hisavana.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.hisavana.sdk.data.bean.request.AdxRequestBody;
import com.cloud.hisavana.sdk.data.bean.request.ApplicationDTO;
import com.cloud.hisavana.sdk.data.bean.request.DeviceDTO;
import com.cloud.hisavana.sdk.data.bean.request.UserDTO;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import com.cloud.hisavana.sdk.common.util.StoreUtil;

import app.common.AppHelper;
import app.result.AdLogger;
import app.result.DefaultTasks;
import toolkit.DeviceUtil;
import app.result.LocationInfo;
import app.result.TaskCenter;
import ads.ExposureTask;
import config.AntiFraud;
import config.DeviceConfig;
import setup.AppConfig;
import core.AdxClient;
import state.StateHolder;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 封装与广告请求、曝光上报、数据包构建相关的逻辑。
 */
public abstract class AdRequestHelper {
    // The roles of AdRequestHelper that are not built yet (the request body is built in
    // src/main/java/com/cloud/hisavana/sdk/AdRequestHelper.java): the exposure reports and the
    // holders DownloadCallback names.

    public static final StateHolder stateHolder = new StateHolder();

    public static final RequestTracker requestTracker = new RequestTracker();

    /**
     * The flag is set before queuing, so the ExposureTask receives the ad with isEffectiveShow
     * already at 0.
     */
    public static void reportInvalidExposure(AdsDTO ad) {
        ad.setIsEffectiveShow(0);
        LogManager.getLogger().log(3, "ssp_measure", "invalid exposure --> to server info = " + ad);
        if (ad.getSource() == 4) {
            TaskCenter.instance.execute(new ExposureTask(ad, 4));
        } else {
            // A non-source-4 ad loaded from JS sends no report at all, although its flag and log
            // line above still change.
            if (!ad.isFromJs()) {
                TaskCenter.instance.execute(new ExposureTask(ad, 3));
            }
        }
    }

    /**
     * Routes exactly like reportInvalidExposure; only the flag value 1 and the log text differ.
     */
    public static void reportValidExposure(AdsDTO ad) {
        ad.setIsEffectiveShow(1);
        LogManager.getLogger().log(3, "ssp_measure", "valid exposure --> to server info = " + ad);
        if (ad.getSource() == 4) {
            TaskCenter.instance.execute(new ExposureTask(ad, 4));
        } else {
            if (!ad.isFromJs()) {
                TaskCenter.instance.execute(new ExposureTask(ad, 3));
            }
        }
    }

}
