package app.connectivity;

import android.content.Context;
import android.os.Build;

import app.executor.ModuleContainer;
import app.executor.ModuleProvider;
import app.executor.ServiceModule;

/**
 * Provider of the remote service. label is the configured host, or null for the built-in hosts;
 * the other fields are the connect and read timeouts, the retry delay and the batch size.
 * Connections go through the platform HttpEngine from API 34 on, when the platform can build one
 * (its native Cronet may be missing); otherwise through HttpURLConnection.
 */
public final class LinkModuleFactory extends ModuleProvider {
    public String label;
    public int sdkVersionFloor;
    public int maxRetries;
    public int backoffMillis;
    public int timeoutMillis;

    public LinkModuleFactory(Class<? extends ServiceModule> moduleType) {
        super(moduleType);
    }

    @Override
    public ServiceModule createModule(ModuleContainer container, Context context) {
        // The platform HttpEngine exists only from API 34 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                return new HttpEngineConnector(container, context, this);
            } catch (RuntimeException engineUnavailable) {
                // falls back to the plain connector
            }
        }
        // Reached below API 34, or when building the engine connector threw a RuntimeException.
        return new RemoteService(container, this);
    }
}
