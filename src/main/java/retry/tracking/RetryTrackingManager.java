package retry.tracking;

import com.cloud.hisavana.sdk.AttrDataManager;
import com.cloud.hisavana.sdk.RetryTrackingCallback;
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean;

import java.util.concurrent.atomic.AtomicBoolean;

import app.result.TaskCenter;

/**
 * Retries the tracking URLs stored in retry_tracking_table (TrackingCallback stores a URL whose
 * server failed): one run sends them one after another, each with a RetryTrackingCallback that counts
 * the try and removes the URL when it succeeds or reaches maxRetryTimes.
 */
public final class RetryTrackingManager {
    public static final RetryTrackingManager instance = new RetryTrackingManager();

    /**
     * True while a run is in progress. It is cleared only when the last bean is done or no rows
     * are found.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public volatile int maxRetryTimes = 3;

    /** Starts a run over the stored URLs, unless one is running. */
    public void retryStored() {
        // compareAndSet lets one caller start a run; the others return without queuing a second
        // one.
        if (running.compareAndSet(false, true)) {
            TaskCenter.executor.execute(new TrackingDbTask(this, null, 19));
        }
    }

    /** Sends the bean's URL; when it is done the next bean of the run follows. */
    public void process(final DiskTrackingBean bean) {
        AttrDataManager.sendRequestToServer(bean, null, bean.getUrl(), new RetryTrackingCallback(bean, () -> {
            // TrackingDbTask links the beans in stored order, so each URL is sent only after the
            // previous one is done.
            DiskTrackingBean next = bean.getNext();
            if (next != null) {
                process(next);
            } else {
                running.set(false);
            }
        }));
    }
}
