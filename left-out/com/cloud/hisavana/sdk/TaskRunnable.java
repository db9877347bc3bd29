package com.cloud.hisavana.sdk;

import android.text.TextUtils;
import android.util.Log;

import antifraud.AntiFraud;
import com.cloud.hisavana.net.NetGroup;
import com.cloud.hisavana.sdk.common.util.AdExecutor;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;
import com.google.android.gms.internal.measurement.S1_2;
import config.AppConfig;
import core.AdxClient;
import offline.OfflineAdManager;
import prefs.RemoteConfig;
import app.result.AdLogger;
import app.result.AppInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * taskType fixes the payload's type: 0 takes a CodeSeatConfigUpdater, 1 a SplashAdLoader, anything
 * else an OfflineAdManager. A mismatched payload throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    public final int taskType;
    public final Object payload;

    public TaskRunnable(Object obj, int i) {
        taskType = i;
        payload = obj;
    }

    @Override
    public final void run() {
        boolean abTestEnable;
        switch (taskType) {
            case 0:
                CodeSeatConfigUpdater versionUpdater = (CodeSeatConfigUpdater) payload;
                versionUpdater.owner.config.cloudControlVersion = versionUpdater.totalConfig.getCloudControlVersion();
                CodeSeatConfigUpdater urlUpdater = (CodeSeatConfigUpdater) payload;
                urlUpdater.owner.config.sspUrl = urlUpdater.totalConfig.getSspUrl();
                // abTestEnable stays false unless the cloud flag is on and a non-blank sspUrl
                // passes one of the two checks against the hisavana API hosts.
                if (((CodeSeatConfigUpdater) payload).totalConfig.getAbTestEnable()) {
                    String url = ((CodeSeatConfigUpdater) payload).owner.config.sspUrl;
                    NetGroup netGroup = NetGroup.INSTANCE;
                    if (url == null || kotlin.text.q_2.X(url)) {
                        abTestEnable = false;
                    } else if (kotlin.text.q_2.O(url, "api.hisavana.com", true) || kotlin.text.q_2.O(url, "api-quic.hisavana.com", true)) {
                        abTestEnable = true;
                    } else {
                        abTestEnable = false;
                    }
                } else {
                    abTestEnable = false;
                }
                // The value is both persisted and applied to NetGroup, so later reads and the
                // current session agree.
                RemoteConfig.INSTANCE.putBoolean("abTestEnable", abTestEnable);
                NetGroup.abTestEnable = abTestEnable;
                AdLogger.e("NetGroup abTestEnable = ".concat(String.valueOf(abTestEnable)));
                // The same version is stored under two keys; both must be kept in step.
                RemoteConfig.INSTANCE.putString("hisavanaCurrentCloudControlVersion", ((CodeSeatConfigUpdater) payload).owner.config.cloudControlVersion);
                RemoteConfig.INSTANCE.putString("new_hisavana_ver", ((CodeSeatConfigUpdater) payload).owner.config.cloudControlVersion);
                RemoteConfig.INSTANCE.putString("hisavanaRequestUrl", ((CodeSeatConfigUpdater) payload).owner.config.sspUrl);
                // A missing preconnect flag leaves the previously stored value untouched.
                if (((CodeSeatConfigUpdater) payload).totalConfig.getPreConnectEnable() != null) {
                    RemoteConfig.INSTANCE.putBoolean("preLoadNet", ((CodeSeatConfigUpdater) payload).totalConfig.getPreConnectEnable());
                }
                Boolean antifraudPowerEnable = ((CodeSeatConfigUpdater) payload).totalConfig.getAntifraudPowerEnable();
                if (antifraudPowerEnable != null) {
                    boolean booleanValue = antifraudPowerEnable;
                    boolean debugEnabled = AntiFraud.debugEnabled;
                    AntiFraud.log("cloud isOpenAntiFraud = " + booleanValue);
                    AtomicBoolean initialized = AntiFraud.initialized;
                    // Acts only when the switch was never set or has changed. Start runs only when
                    // turning on after initialization has already happened.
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
                        // Radix 2 accepts only 0 and 1 digits. Other characters, or a value too
                        // large for an int, throw and are logged below.
                        Integer.parseInt(subfunctionControl, 2);
                        // Strips leading zeros, e.g. "00101" becomes "101". An all-zero string
                        // gives indexOf -1, and substring throws into the catch.
                        String substring = subfunctionControl.substring(subfunctionControl.indexOf("1"));
                        if (!TextUtils.isEmpty(substring)) {
                            AntiFraud.setSubfunctionControl(substring);
                        }
                    } catch (Exception e) {
                        LogManager.getInstance().log(5, "ssp_load", "parsing AntifraudSubfunctionControl failed:" + Log.getStackTraceString(e));
                    }
                }
                CodeSeatConfigUpdater seatUpdater = (CodeSeatConfigUpdater) payload;
                CloudConfigState state = seatUpdater.owner.config;
                List<ConfigCodeSeatDTO> codeSeats = seatUpdater.responseBody.getData().getCodeSeats();
                int source = ((CodeSeatConfigUpdater) payload).owner.requestSource;
                state.getClass();
                // Code seats are applied last, tagged with the owner's request source.
                CloudConfigState.updateCodeSeats(source, codeSeats);
                return;
            case 1:
                ConfigCodeSeatDTO codeSeat = CodecConfig.codecConfig.getCodeSeat(((SplashAdLoader) payload).codeSeatId);
                AppInfo.post(new S1_2(this, codeSeat));
                return;
            default:
                LogManager.getInstance().log(3, "OfflineAdManager", "clearZipFile，ad download logic is done.");
                // Clears entries under offline_zip once downloads finish. Names still registered
                // as in use are skipped.
                File file = new File(AdExecutor.getRootPath(AdxClient.getContext()) + File.separator + "offline_zip");
                try {
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            String[] names = file.list();
                            if (names != null) {
                                if (names.length > 0) {
                                    for (String name : names) {
                                        if (!OfflineZipRegistry.INSTANCE.isInUse(name)) {
                                            if (AppConfig.isDebug()) {
                                                LogManager.getInstance().log(3, "OfflineAdManager", "clearZipFile，delete file:" + name);
                                            }
                                            File child = new File(file + File.separator + name);
                                            if (child.exists()) {
                                                if (child.isDirectory()) {
                                                    AdExecutor.deleteDirectory(child);
                                                } else {
                                                    child.delete();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogManager.getInstance().logError("OfflineAdManager", Log.getStackTraceString(e));
                }
                ((AtomicBoolean) ((OfflineAdManager) payload).clearing).set(false);
                return;
        }
    }
}
