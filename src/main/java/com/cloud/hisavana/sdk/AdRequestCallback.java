/*
 * Handles the HTTP outcome of one ad request, carrying that request's URL, parameters and tag into
 * the follow-up work. On failure it logs the URL, the serialized body, the status code, the
 * throwable's message and the response when logging is enabled. It then submits a
 * RequestFailureTask for the tag and a FollowUpTask to TaskCenter's executor. On success it passes
 * the status code and body, together with the request details, to an AdResponseTask on the same
 * executor. Response headers are ignored.
 */
package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.net.RequestParams;
import com.cloud.hisavana.net.impl.StringCallback;

import app.result.TaskCenter;
import core.AdxClient;
import report.RequestFailureTask;
import config.AppConfig;
import tasks.FollowUpTask;

public final class AdRequestCallback extends StringCallback {
    public final String fullUrl;
    public final RequestParams requestParams;
    public final String tag;

    public AdRequestCallback(String fullUrl, RequestParams requestParams, String tag) {
        super(0);
        this.fullUrl = fullUrl;
        this.requestParams = requestParams;
        this.tag = tag;
    }

    @Override
    public final void onFailure(int code, String message, Throwable throwable) {
        if (AppConfig.isLogEnabled()) {
            String str = "----- full url = " + this.fullUrl + " \n----- postBodyString = " + AdxClient.toJson(this.requestParams.body) + "}";
            LogManager logger = LogManager.getLogger();
            StringBuilder builder = new StringBuilder().append(str).append(" \n ----- status code =  ").append(code)
                    .append("\n ----- error message =  + ");
            String errorMessage;
            // A missing throwable or a null message is logged as an empty string rather than as
            // "null".
            if (throwable == null || (errorMessage = throwable.getMessage()) == null) {
                errorMessage = "";
            }
            logger.log(Log.WARN, "DefaultAdManager",
                    builder.append(errorMessage).append(" ----- response = ").append(message).toString());
        }
        // The failure report is submitted to the executor before the follow-up task.
        RequestFailureTask failureTask = new RequestFailureTask(this.tag, code, 2);
        TaskCenter executor = TaskCenter.executor;
        executor.execute(failureTask);
        executor.execute(new FollowUpTask(2));
    }

    @Override
    public final void onSuccess(int code, String content) {
        RequestParams requestParams = this.requestParams;
        String tag = this.tag;
        String fullUrl = this.fullUrl;
        AdResponseTask task = new AdResponseTask(fullUrl, requestParams, code, content, tag);
        TaskCenter.executor.execute(task);
    }

    @Override
    public final void onResponse(okhttp3.Headers call) {
    }
}
