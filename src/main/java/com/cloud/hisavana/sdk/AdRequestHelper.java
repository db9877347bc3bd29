/*
 * Builds the serialized ad request sent to the ad server and decrypts AES-GCM payloads.
 * buildRequestBody gathers application and device facts, caching most of them in static fields of
 * DeviceConfig or DeviceUtil so later builds reuse them. ensureBaseRequestBody creates one shared
 * base body lazily under the class lock. buildImpressionRequest copies that base, fills
 * request-specific, device and location fields, and has AdxClient serialize the result. clear(),
 * under the same lock, drops the base so the next impression request rebuilds it.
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

import com.cloud.hisavana.sdk.common.util.StoreUtil;

import app.common.AppHelper;
import app.result.DefaultTasks;
import toolkit.DeviceUtil;
import app.result.LocationInfo;
import app.antifraud.AntiFraud;
import config.DeviceConfig;
import config.AppConfig;
import core.AdxClient;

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

    /**
     * 定义全局公用的请求包 明文
     */
    public static AdxRequestBody baseRequestBody;

    public static AdxRequestBody lastRequestBody;

    public static Integer showSyncIntervalHours;
    public static Integer clickSyncIntervalHours;

    /**
     * Drops what is held (the request bodies and the sync intervals), so the next request builds its
     * body and the next sync reads its intervals anew.
     */
    public static void clear() {
        synchronized (AdRequestHelper.class) {
            baseRequestBody = null;
            lastRequestBody = null;
            showSyncIntervalHours = null;
            clickSyncIntervalHours = null;
        }
    }

    /**
     * 构建请求包字符串
     */
    public static String buildImpressionRequest(AdxImpBean adxImpBean) {
        // Any failure, including one while building the base body, is logged and yields an empty
        // string instead of an exception. Callers must therefore treat an empty result as a failed
        // build.
        try {
            // True only when this call created the base body, that is, on the first request after
            // startup or after clear().
            boolean isInit = ensureBaseRequestBody();

            // The request fields below are written to the object returned by AdxRequestBody.copy,
            // not to baseRequestBody itself.
            AdxRequestBody copyBody = AdxRequestBody.copy(baseRequestBody);
            // A null or empty requestId in the bean is replaced by a fresh id from DefaultTasks.
            String requestId = (!TextUtils.isEmpty(adxImpBean.requestId)) ? adxImpBean.requestId : DefaultTasks.createRequestId();
            copyBody.requestId = requestId;
            copyBody.testRequest = AppConfig.isTestRequest();
            copyBody.applicationId = AppConfig.getApplicationId();
            copyBody.apiType = 1;
            copyBody.defaultAd = false;
            copyBody.offlineAd = adxImpBean.offlineAd;
            copyBody.cachedAdCount = adxImpBean.cacheAdCount;

            copyBody.codeSeat.setId(adxImpBean.pmid);
            copyBody.codeSeat.setType(adxImpBean.adt);
            copyBody.codeSeat.setAdCount(adxImpBean.mAdCount);
            // Width and height are always sent as 0 from this path.
            copyBody.codeSeat.setWidth(0);
            copyBody.codeSeat.setHeight(0);
            copyBody.codeSeat.setGameName(adxImpBean.gameName);
            copyBody.codeSeat.setGameScene(adxImpBean.gameScene);
            copyBody.codeSeat.setExtInfo(adxImpBean.extInfo);
            // supportEw maps to ad priority 1; otherwise the priority is 0.
            copyBody.codeSeat.setAdPriority(adxImpBean.supportEw ? 1 : 0);
            copyBody.codeSeat.setOfflineAdEnable(adxImpBean.offlineAdEnable);
            DeviceDTO device = copyBody.device;

            // IP address and oneid are set only on the request that created the base body. Later
            // requests keep whatever the copy already holds for them.
            if (isInit && device != null) {
                device.setIpAddress(DefaultTasks.getIpAddress());
                device.setOneid(DefaultTasks.getOneId());
            }
            // These device fields are re-read on every request instead of being cached in the base
            // body.
            if (device != null) {
                device.setImsi(DeviceConfig.getImsi());
                device.setLanguage(Locale.getDefault().getLanguage());
                // The operator type is the operator code string followed directly by the IMSI,
                // with no separator.
                device.setOperatorType(DeviceConfig.getOperatorCode() + DeviceConfig.getImsi());
                device.setGaid(DefaultTasks.getGaid());
                // The network type is sent as the decimal ordinal of the enum DeviceUtil returns,
                // so the constant in third position is sent as "2". Reordering that enum changes
                // what is sent.
                device.setNetworkConnectionType(String.valueOf(DeviceUtil.getNetworkType(AdxClient.getContext()).ordinal()));
                device.setPsCountryCode(DefaultTasks.getPsCountryCode());
            }

            // 获取用户的地理位置
            UserDTO user = copyBody.user;
            user.setBaseStation(DefaultTasks.getBaseStation());
            // LocationInfo.update() runs before each of the three reads, so latitude, longitude
            // and coordTime each take the values the latest update() left.
            LocationInfo.update();
            user.setLatitude(LocationInfo.latitude);
            LocationInfo.update();
            user.setLongitude(LocationInfo.longitude);
            LocationInfo.update();
            user.setCoordTime(LocationInfo.coordTime);

            return AdxClient.serialize(copyBody);
        } catch (Throwable tr) {
            LogManager.getLogger().logStackTrace(Log.getStackTraceString(tr));
            return "";
        }
    }

    /**
     * Builds a fresh body holding only application and device data. The antifraud string is added
     * only when withFingerPrint is false and AntiFraud is enabled; ensureBaseRequestBody passes
     * false.
     */
    public static AdxRequestBody buildRequestBody(boolean withFingerPrint) {
        AdxRequestBody requestBody = new AdxRequestBody();

        //application数据封装
        ApplicationDTO application = new ApplicationDTO();
        application.setPackageName(DeviceUtil.getPackageName());
        // Install time is computed once and cached in DeviceUtil.installTime, with milliseconds
        // and a numeric zone offset. If this fails, the value stays empty, only a debug log is
        // written, and the next build tries again.
        if (TextUtils.isEmpty(DeviceUtil.installTime) && AdxClient.getContext().getApplicationContext() != null) {
            try {
                final PackageManager manager = AdxClient.getContext().getApplicationContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(AdxClient.getContext().getApplicationContext().getPackageName(), 0);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS Z");
                Date date = new Date(info.firstInstallTime);
                DeviceUtil.installTime = simpleDateFormat.format(date);
            } catch (Exception e) {
                LogManager.getInstance().log(Log.DEBUG, "ssp", "get installTime is error: " + e.getMessage());
            }
        }
        application.setInstallTime(DeviceUtil.installTime);

        // Version code, version name, user agent, brand, model, maker and OS version follow the
        // same rule: each is read once into DeviceConfig and reused while it is non-empty.
        if (TextUtils.isEmpty(DeviceConfig.versionCode)) {
            DeviceConfig.versionCode = String.valueOf(DeviceUtil.getVersionCode());
        }
        application.setVersionInt(DeviceConfig.versionCode);

        if (TextUtils.isEmpty(DeviceConfig.versionName)) {
            DeviceConfig.versionName = String.valueOf(DeviceUtil.getVersionName());
        }
        application.setVersion(DeviceConfig.versionName);

        String sdkVersion = DeviceConfig.getSdkVersion();
        application.setSdkVersion(sdkVersion);
        // The SDK version code is a fixed number, not derived from the sdkVersion string above.
        application.setSdkVersionCode(325100);

        if (TextUtils.isEmpty(DeviceConfig.userAgent)) {
            DeviceConfig.userAgent = DeviceUtil.getUserAgent();
        }
        application.setUserAgent(DeviceConfig.userAgent);
        // When the store package is not found, psInfo is null and its version is sent as 0.
        PackageInfo psInfo = StoreUtil.getPackageInfoSafe(AdxClient.getContext(), "com.transsnet.store");
        // ps 版本
        application.setPsVersion(psInfo == null ? 0L : psInfo.versionCode);
        // ps渠道 默认“Online”
        application.setPsChannel("Online");
        // ps协议版本
        application.setPsApiVersion("1.0.7");

        requestBody.application = application;

        DeviceDTO device = new DeviceDTO();
        // -1 marks an unset device type. Type 2 is chosen when the screen size class is LARGE or
        // above, so an XLARGE screen (4) compared with LARGE (3) gives 2. A NORMAL screen, or
        // missing resources, gives 1.
        if (DeviceConfig.deviceType == -1) {
            Context context = AdxClient.getContext();
            int type = 1;
            if (context.getResources() != null) {
                boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
                type = isTablet ? 2 : 1;
            }
            DeviceConfig.deviceType = type;
        }
        device.setType(DeviceConfig.deviceType);

        if (TextUtils.isEmpty(DeviceConfig.brand)) {
            DeviceConfig.brand = Build.BRAND;
        }
        device.setBrand(DeviceConfig.brand);

        if (TextUtils.isEmpty(DeviceConfig.model)) {
            DeviceConfig.model = Build.MODEL;
        }
        device.setModel(DeviceConfig.model);

        if (TextUtils.isEmpty(DeviceConfig.maker)) {
            DeviceConfig.maker = Build.MANUFACTURER;
        }
        device.setMaker(DeviceConfig.maker);
        device.setOsType(1);

        if (TextUtils.isEmpty(DeviceConfig.osVersion)) {
            // Semicolons are stripped from the release string, so "11;x" becomes "11x".
            DeviceConfig.osVersion = Build.VERSION.RELEASE.replace(";", "");
        }
        device.setOsVersion(DeviceConfig.osVersion);
        device.setScreenWidth(DeviceConfig.getScreenWidth());
        device.setScreenHeight(DeviceConfig.getScreenHeight());

        // -1 marks an unset density. The float density is truncated to an int, so 2.75 becomes 2.
        // When metrics are null the value stays -1 and is tried again on the next build.
        if (DeviceConfig.screenDensity == -1) {
            DisplayMetrics metrics = AppHelper.getRealDisplayMetrics();
            DeviceConfig.screenDensity = (int) (metrics == null ? -1.0F : metrics.density);
        }

        device.setScreenDensity(DeviceConfig.screenDensity);
        device.setTurnOffPerAds(DefaultTasks.getTurnOffPerAds());
        device.setCpu(DefaultTasks.getCpu());
        // 0 marks an unread API level. The level is sent to the server as a string.
        if (DeviceConfig.osApiLevel == 0) {
            DeviceConfig.osApiLevel = Build.VERSION.SDK_INT;
        }
        device.setOsApiLevel(DeviceConfig.osApiLevel + "");

        //对于初始化来说不需要指纹信息
        if (!withFingerPrint && AntiFraud.isEnabled()) {
            String antifraud = AntiFraud.getAntifraud();
            // An empty antifraud string is not set, which leaves the device field as DeviceDTO
            // initialised it.
            if (!TextUtils.isEmpty(antifraud)) {
                device.setAntifraud(antifraud);
            }
        }

        // 上传本地总内存
        long totalRam = 0;
        // totalRam stays 0 when the system service or the memory query fails; the failure is only
        // logged.
        try {
            Context context = AdxClient.getContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalRam = memoryInfo.totalMem;
        } catch (Exception e) {
            LogManager.getInstance().log(Log.DEBUG, "ssp", "获取本地运行内存失败 " + e.getMessage());
        }
        device.setTotalRam(totalRam);
        requestBody.device = device;
        return requestBody;
    }

    /**
     * 首次调用时创建 baseRequestBody 并返回 true；否则补充指纹信息后返回 false
     */
    public static boolean ensureBaseRequestBody() {
        // Shares the class lock with clear(), so the base body cannot be built and cleared at the
        // same time.
        synchronized (AdRequestHelper.class) {
            if (baseRequestBody == null) {
                baseRequestBody = buildRequestBody(false);
                return true;
            } else {
                // A base body that was built without an antifraud string is completed later. Each
                // subsequent call retries while the device's antifraud is empty and AntiFraud is
                // enabled.
                if (baseRequestBody.device != null && TextUtils.isEmpty(baseRequestBody.device.getAntifraud())) {
                    if (AntiFraud.isEnabled()) {
                        String antifraud = AntiFraud.getAntifraud();
                        if (!TextUtils.isEmpty(antifraud)) {
                            baseRequestBody.device.setAntifraud(antifraud);
                        }
                    }
                }
                return false;
            }
        }
    }


    // -----------------------------------------
    // AES GCM模式解密
    // -----------------------------------------
    public static String decryptGcm(final String base64)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The input is Base64 without line wraps. It holds a 12-byte IV, followed by the
        // ciphertext with its 128-bit GCM tag at the end.
        byte[] input = android.util.Base64.decode(base64, android.util.Base64.NO_WRAP);

        byte[] iv = new byte[12];
        // Input shorter than 12 bytes makes this length negative and throws
        // NegativeArraySizeException, which is not among the declared exceptions.
        byte[] cipherText = new byte[input.length - 12];
        System.arraycopy(input, 0, iv, 0, iv.length);
        System.arraycopy(input, iv.length, cipherText, 0, cipherText.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec secretKeySpec = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec);

        // doFinal verifies the GCM tag. It throws AEADBadTagException, a subclass of
        // BadPaddingException, when the data or tag do not match the key and IV.
        byte[] plainText = cipher.doFinal(cipherText);

        // The text is decoded with the platform default charset, which is UTF-8 on Android.
        return new String(plainText);
    }

}
