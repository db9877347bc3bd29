package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.manager.NetStateManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Added to the SDK's client while default ads are on: a request that cannot reach its host marks
 * the network as down, so the next load takes the default (offline) ads.
 */
public final class DefaultAdInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Response response = chain.proceed(chain.request());
            // Any response, even an HTTP error status, counts as reachable; only an IOException
            // marks the network down.
            NetStateManager.setIsNetAvailable(true);
            return response;
        } catch (IOException e) {
            NetStateManager.setIsNetAvailable(false);
            LogManager.getInstance().log(Log.DEBUG, "DefaultAdManager", "request failed, default ads take over: " + e.getMessage());
            // Rethrown so the caller still sees the failure.
            throw e;
        }
    }
}
