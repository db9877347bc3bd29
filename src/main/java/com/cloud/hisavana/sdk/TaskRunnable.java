/*
 * Applies a cloud config after CodeSeatConfigUpdater has saved it, or starts a BaseAd load for its
 * code seat. For type 0 it copies the control version and SSP URL into the owner's config and
 * derives the A/B test switch. It then stores the versions, URL and switches in RemoteConfig,
 * updates the anti-fraud switch and subfunction mask, and finally hands the code seats and their
 * request source to CloudConfigManager. For type 1 it looks up the seat on the running thread and
 * posts the load through AppInfo.
 */
package com.cloud.hisavana.sdk;

import android.text.TextUtils;
import android.util.Log;

import app.antifraud.AntiFraud;
import com.cloud.hisavana.net.NetGroup;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import config.RemoteConfig;
import kotlin.text.StringsKt;

import java.util.List;

import app.result.AppInfo;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * taskType fixes the payload's type: 0 takes a CodeSeatConfigUpdater, 1 a BaseAd (its load once the
 * code seat is looked up), anything else an OfflineAdManager. A mismatched payload throws
 * ClassCastException. The others wait in left-out/ for their manager.
 */
public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object payload;

    public TaskRunnable(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public final void run() {
        boolean abTestEnable;
        switch (taskType) {
            case 0:
                CodeSeatConfigUpdater versionUpdater = (CodeSeatConfigUpdater) payload;
                // Version and URL go into the owner's config first, because the A/B check and the
                // RemoteConfig writes below read them from there.
                versionUpdater.owner.config.cloudControlVersion = versionUpdater.totalConfig.getCloudControlVersion();
                CodeSeatConfigUpdater urlUpdater = (CodeSeatConfigUpdater) payload;
                urlUpdater.owner.config.sspUrl = urlUpdater.totalConfig.getSspUrl();
                // The A/B switch is on only when the config enables it and the SSP URL contains
                // api.hisavana.com or api-quic.hisavana.com, ignoring case; a null or blank URL
                // turns it off. Example: a URL containing API.HISAVANA.COM with the flag set gives
                // true, and a custom host gives false.
                if (((CodeSeatConfigUpdater) payload).totalConfig.getAbTestEnable()) {
                    String url = ((CodeSeatConfigUpdater) payload).owner.config.sspUrl;
                    NetGroup netGroup = NetGroup.INSTANCE;
                    if (url == null || StringsKt.isBlank(url)) {
                        abTestEnable = false;
                    } else if (StringsKt.contains(url, "api.hisavana.com", true) || StringsKt.contains(url, "api-quic.hisavana.com", true)) {
                        abTestEnable = true;
                    } else {
                        abTestEnable = false;
                    }
                } else {
                    abTestEnable = false;
                }
                // The value is stored both in RemoteConfig and in the static NetGroup field; the
                // log line below uses error level but only reports the value.
                RemoteConfig.INSTANCE.putBoolean("abTestEnable", abTestEnable);
                NetGroup.abTestEnable = abTestEnable;
                LogManager.getInstance().error("NetGroup abTestEnable = ".concat(String.valueOf(abTestEnable)));
                // The same version is written under two keys, so readers of either key see the
                // update.
                RemoteConfig.INSTANCE.putString("hisavanaCurrentCloudControlVersion", ((CodeSeatConfigUpdater) payload).owner.config.cloudControlVersion);
                RemoteConfig.INSTANCE.putString("new_hisavana_ver", ((CodeSeatConfigUpdater) payload).owner.config.cloudControlVersion);
                RemoteConfig.INSTANCE.putString("hisavanaRequestUrl", ((CodeSeatConfigUpdater) payload).owner.config.sspUrl);
                // A null preconnect flag leaves the stored preLoadNet value unchanged.
                if (((CodeSeatConfigUpdater) payload).totalConfig.getPreConnectEnable() != null) {
                    RemoteConfig.INSTANCE.putBoolean("preLoadNet", ((CodeSeatConfigUpdater) payload).totalConfig.getPreConnectEnable());
                }
                Boolean antifraudPowerEnable = ((CodeSeatConfigUpdater) payload).totalConfig.getAntifraudPowerEnable();
                if (antifraudPowerEnable != null) {
                    boolean booleanValue = antifraudPowerEnable;
                    boolean debugEnabled = AntiFraud.debugEnabled;
                    AntiFraud.log("cloud isOpenAntiFraud = " + booleanValue);
                    AtomicBoolean initialized = AntiFraud.initialized;
                    // Only a first value or a change is acted on: switching on after
                    // initialization starts AntiFraud at once, and the new value is saved, while
                    // an unchanged value does nothing.
                    if (AntiFraud.openAntiFraud == null || AntiFraud.openAntiFraud.booleanValue() != booleanValue) {
                        AntiFraud.openAntiFraud = antifraudPowerEnable;
                        if (booleanValue && initialized.get()) {
                            AntiFraud.log("saveAntiFraudSwitch --> non preload");
                            AntiFraud.start();
                        }
                        RemoteConfig.INSTANCE.putBoolean("is_open_anti_fraud_sp_key", booleanValue);
                    }
                }
                String subfunctionControl = ((CodeSeatConfigUpdater) payload).totalConfig.getAntifraudSubfunctionControl();
                if (!TextUtils.isEmpty(subfunctionControl)) {
                    try {
                        // parseInt with radix 2 only checks the format: any digit other than 0 or
                        // 1, or a string too long for an int, throws and is logged, and the parsed
                        // number is discarded.
                        Integer.parseInt(subfunctionControl, 2);
                        // Leading zeros are cut by starting at the first 1, so 00101 becomes 101;
                        // with no 1 at all indexOf returns -1, substring throws, and the mask is
                        // not set.
                        String substring = subfunctionControl.substring(subfunctionControl.indexOf("1"));
                        if (!TextUtils.isEmpty(substring)) {
                            AntiFraud.setSubfunctionControl(substring);
                        }
                    } catch (Exception e) {
                        LogManager.getInstance().log(Log.WARN, "ssp_load", "parsing AntifraudSubfunctionControl failed:" + Log.getStackTraceString(e));
                    }
                }
                CodeSeatConfigUpdater seatUpdater = (CodeSeatConfigUpdater) payload;
                CloudConfigManager state = seatUpdater.owner.config;
                List<ConfigCodeSeatDTO> codeSeats = seatUpdater.responseBody.getData().getCodeSeats();
                int source = ((CodeSeatConfigUpdater) payload).owner.requestSource;
                state.getClass();
                // Runs last, after every switch is stored, with the seat list from the same
                // response the updater saved.
                CloudConfigManager.updateCodeSeats(source, codeSeats);
                return;
            case 1:
                // The lookup runs on this task's thread, and only the loadAd call is posted
                // through AppInfo.
                ConfigCodeSeatDTO codeSeat = CodecConfig.codecConfig.getCodeSeat(((BaseAd) payload).codeSeatId);
                AppInfo.post(() -> ((BaseAd) payload).loadAd(codeSeat));
                return;
            default:
                // The others (offline zip cleanup) are in left-out/ until their manager is built.
                return;
        }
    }
}
