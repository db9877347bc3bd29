package com.cloud.hisavana.sdk;

import android.util.Log;
import android.text.TextUtils;

import com.cloud.hisavana.net.CommonOkHttpClient;

import java.io.IOException;

import config.RemoteConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pre-connects to the ad server when the cloud config asks for it ("preLoadNet"), so the first ad
 * request finds an open connection: prepare reads the switch and the server the config named
 * ("hisavanaRequestUrl"), refresh opens the connection.
 */
public final class AdPreloader {
    static volatile boolean enabled;
    static volatile String url;

    private AdPreloader() {
    }

    /**
     * refresh uses the values of the last prepare, so a config change needs prepare again. Before
     * any prepare, enabled is false and refresh does nothing.
     */
    public static void prepare() {
        RemoteConfig config = RemoteConfig.instance;
        enabled = config.getBoolean("preLoadNet", false);
        url = config.getString("hisavanaRequestUrl", null);
    }

    public static void refresh() {
        if (!enabled || TextUtils.isEmpty(url)) {
            return;
        }
        // HEAD, so only headers come back; what matters is the connection, which the shared
        // client's pool keeps for the next request to that host.
        Request request = new Request.Builder().url(url).head().build();
        CommonOkHttpClient.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogManager.getInstance().log(Log.DEBUG, "AdPreloader", "preconnect failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing hands the connection back to the pool; left open, it would leak.
                response.close();
            }
        });
    }
}
