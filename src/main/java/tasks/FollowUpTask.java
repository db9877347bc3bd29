package tasks;

import com.cloud.hisavana.sdk.CloudConfigManager;

/**
 * After a failed request: the cloud config is checked again (AdWorkerTask asks the server only
 * when the config is due), source as given.
 */
public final class FollowUpTask implements Runnable {
    public final int source;

    public FollowUpTask(int source) {
        this.source = source;
    }

    @Override
    public void run() {
        // This runs after a failed request; the config manager decides whether the config is due.
        CloudConfigManager.instance.requestCloudControl(source, null);
    }
}
