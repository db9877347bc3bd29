/*
 * Turns the config server's reply into work for CodeSeatConfigUpdater. It clears
 * CloudConfigManager.requesting, the flag requestConfig sets through compareAndSet, after an
 * answer with data, an answer without data, an unreadable body and a failure alike, so a later
 * request can start.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.net.impl.StringCallback;
import com.cloud.hisavana.sdk.data.bean.response.ConfigResponseBody;
import com.google.gson.Gson;

import app.result.TaskCenter;
import config.RemoteConfig;

/**
 * The answer to a cloud-config request: a body with code 0 and data is merged and saved by
 * CodeSeatConfigUpdater, which then applies it (TaskRunnable type 0) to config.
 */
public final class ConfigResponseHandler extends StringCallback {
    public final CloudConfigManager config;
    /**
     * The retryCount that requestConfig was called with.
     */
    public final int requestSource;

    public ConfigResponseHandler(CloudConfigManager config, int requestSource) {
        super(0);
        this.config = config;
        this.requestSource = requestSource;
    }

    @Override
    public void onSuccess(int code, String body) {
        try {
            ConfigResponseBody response = new Gson().fromJson(body, ConfigResponseBody.class);
            if (response == null || response.getCode() != 0 || response.getData() == null) {
                LogManager.getInstance().log(Log.DEBUG, "ConfigManager", "config answer without data: " + body);
                return;
            }
            // The time is stamped only for a usable answer, so an empty or unreadable reply leaves
            // lastRequestTime unchanged; it is also saved under requestConfigTime.
            config.lastRequestTime = System.currentTimeMillis();
            RemoteConfig.instance.putLong("requestConfigTime", config.lastRequestTime);
            // The merge and save run on TaskCenter, not in this callback.
            TaskCenter.INSTANCE.execute(new CodeSeatConfigUpdater(this, response, response.getData()));
        } catch (RuntimeException e) {
            LogManager.getInstance().logError("ConfigManager", "config answer unreadable: " + e);
        } finally {
            // Runs on every exit, the early return included, so requesting does not stay true
            // after any answer.
            config.requesting.set(false);
        }
    }

    @Override
    public void onFailure(int code, String body, Throwable throwable) {
        config.requesting.set(false);
        LogManager.getInstance().log(Log.WARN, "ConfigManager", "config request failed: " + code + " " + throwable);
    }
}
