package com.cloud.hisavana.net;

import java.net.HttpURLConnection;
import com.cloud.hisavana.net.impl.StringCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

/**
 * Entry of the SDK's HTTP requests.
 */
public final class HttpRequest {
    /** The status that counts as success. */
    public static volatile int okCode = HttpURLConnection.HTTP_OK;

    /** Interceptors added to the client when it is built. */
    public static final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    private HttpRequest() {
    }

    /**
     * Always a GET built from url and params, sent through CommonOkHttpClient.execute, so
     * params.async applies there and a null request calls no callback.
     */
    public static void request(String url, RequestParams params, StringCallback callback) {
        CommonOkHttpClient.execute(params, callback, CommonRequest.createGetRequest(url, params, callback));
    }
}
