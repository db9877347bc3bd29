package initialization;

import com.cloud.hisavana.sdk.AdRequestHelper;
import com.cloud.hisavana.sdk.CloudConfigManager;
import com.cloud.hisavana.sdk.CodecConfig;

/**
 * The SDK's start tasks, run on its worker thread in the order initAds posts them: 6 loads the
 * code seats stored by the last config, 2 builds the base ad-request body, 3 asks for the cloud
 * config when it is due.
 */
public final class InitTask implements Runnable {
    public final int kind;

    public InitTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                CodecConfig.codecConfig.loadFromProvider();
                break;
            case 2:
                AdRequestHelper.ensureBaseRequestBody();
                break;
            case 3:
                CloudConfigManager.instance.requestCloudControl(0, null);
                break;
            default:
                break;
        }
    }
}
