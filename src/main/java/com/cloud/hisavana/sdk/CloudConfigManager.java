package com.cloud.hisavana.sdk;

import android.util.Log;
import android.text.TextUtils;

import com.cloud.hisavana.net.CommonOkHttpClient;
import com.cloud.hisavana.net.CommonRequest;
import com.cloud.hisavana.net.RequestParams;
import com.cloud.hisavana.sdk.data.bean.response.ConfigCodeSeatDTO;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.task.AdWorkerTask;

/**
 * The cloud config (code seats, ad server, switches): AdWorkerTask type 3 decides when to ask,
 * requestConfig asks the config server, ConfigResponseHandler applies the answer. The config
 * server is the one the setting {@link #CONFIG_URL_PROPERTY} names.
 */
public final class CloudConfigManager {
    public static final String CONFIG_URL_PROPERTY = "hisavana.config.url";
    public static final CloudConfigManager instance = new CloudConfigManager();

    public final AtomicBoolean requesting = new AtomicBoolean();
    /** The version the device last applied. */
    public String version;
    public long lastRequestTime;
    public long requestInterval;
    /** What the applied config said: its version and the ad server. */
    public String cloudControlVersion;
    public String sspUrl;

    /** Checks whether the config is due and asks for it (AdWorkerTask type 3). */
    public void requestCloudControl(int retryCount, String requestId) {
        // The task gets its own copy of the seat cache, so later changes to the cache do not
        // change this check.
        new AdWorkerTask(this, retryCount, requestId, new ConcurrentHashMap<>(CodecConfig.codecConfig.codeSeatCache)).run();
    }

    /** Posts the config request (RetryTrackingDbManager.buildConfigJson) to the config server. */
    public void requestConfig(int retryCount, String requestId) {
        String url = System.getProperty(CONFIG_URL_PROPERTY);
        // Without the setting nothing is sent and requesting stays false, so a later call can try
        // again.
        if (TextUtils.isEmpty(url)) {
            LogManager.getInstance().log(Log.DEBUG, "ConfigManager", "no config server set, request skipped");
            return;
        }
        // One request at a time: a call while one is out returns at once. ConfigResponseHandler
        // clears the flag on success and on failure.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.body = new RetryTrackingDbManager().buildConfigJson();
        ConfigResponseHandler handler = new ConfigResponseHandler(this, retryCount);
        CommonOkHttpClient.execute(params, handler, CommonRequest.createPostRequest(url, params, handler));
    }

    /** The applied config's seats are known from now on. */
    public static void updateCodeSeats(int source, List<ConfigCodeSeatDTO> codeSeats) {
        // The config counts as initialised even for a null or empty seat list, which the log
        // counts as 0.
        CodecConfig.codecConfig.markConfigInit();
        LogManager.getInstance().log(Log.DEBUG, "ConfigManager", "code seats updated (" + source + "): "
                + (codeSeats == null ? 0 : codeSeats.size()));
    }

    /** Inside the request interval the cached seats are kept as they are. */
    public static void downloadMaterials(int retryCount, Collection<?> seats) {
        // seats must not be null; only its size is used, for the log.
        LogManager.getInstance().log(Log.DEBUG, "ConfigManager", "config is current, " + seats.size() + " seats cached");
    }
}
