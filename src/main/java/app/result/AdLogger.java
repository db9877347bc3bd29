package app.result;

import com.cloud.hisavana.sdk.LogManager;

/**
 * The SDK's network log: the interceptors write their downgrades here.
 */
public final class AdLogger {
    private AdLogger() {
    }

    public static void error(String msg) {
        // Always tagged ssp_net, so these lines filter apart from other SDK logs.
        LogManager.getInstance().error("ssp_net", msg);
    }
}
