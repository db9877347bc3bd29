package com.cloud.hisavana.sdk;

import app.common.AppHelper;
import app.result.TaskCenter;
import retry.tracking.RetryTrackingManager;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;
import retry.RetryCallback;
import store.TrackingStoreTask;

/**
 * Per-request retry handler: stores or re-queues one tracking bean, then ends the retry callback.
 */
public final class RetryTrackingCallback extends AppHelper {
    public final DiskTrackingBean trackingBean;
    public final RetryCallback callback;

    public RetryTrackingCallback(DiskTrackingBean trackingBean, RetryCallback callback) {
        this.trackingBean = trackingBean;
        this.callback = callback;
    }

    @Override
    public void release() {
        RetryTrackingManager trackingManager = RetryTrackingManager.instance;
        trackingManager.getClass();
        TaskCenter.executor.execute(new TrackingStoreTask(this.trackingBean, 20));
        this.callback.finish();
    }

    @Override
    public void logMessage(int code, String trackingUrl) {
        // Codes below 480 (0: no answer) end the attempt: the stored bean stays as it is, with no
        // retry counted.
        if (code < 480) {
            this.callback.finish();
            return;
        }
        RetryTrackingManager trackingManager = RetryTrackingManager.instance;
        DiskTrackingBean trackingBean = this.trackingBean;
        // The count is bumped before the limit check, so a bean reaching the limit is removed, not
        // retried.
        trackingBean.getRetryTimes().addAndGet(1);
        // Give up once the retry limit is reached, otherwise schedule another attempt
        if (trackingBean.getRetryTimes().get() >= trackingManager.maxRetryTimes) {
            TaskCenter.executor.execute(new TrackingStoreTask(trackingBean, 20));
        } else {
            TaskCenter.executor.execute(new DatabaseTask(trackingBean, 4));
        }
        this.callback.finish();
    }
}
