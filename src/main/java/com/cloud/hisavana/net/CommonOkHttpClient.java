package com.cloud.hisavana.net;

import android.util.Log;

import com.cloud.hisavana.net.impl.HttpCallbackImpl;
import com.cloud.hisavana.protocol.intercept.DomainDowngradeInterceptor;
import com.cloud.hisavana.sdk.LogManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's one OkHttp client, with the interceptors registered on HttpRequest, and the code that
 * sends a request and hands its result to the callback.
 */
public final class CommonOkHttpClient {
    private static volatile OkHttpClient client;
    /** Settings initAds gives the client before its first request. */
    public static volatile Config config;

    /**
     * The client's settings: logRequests writes each request and its status to the net log;
     * hostMapping names each host's backup host, where a request goes again when its own host
     * does not resolve.
     */
    public static final class Config {
        public boolean logRequests;
        public final Map<String, String> hostMapping = new HashMap<>();
    }

    private CommonOkHttpClient() {
    }

    /**
     * The volatile field lets the fast path skip the lock. The client is built once, so
     * interceptors or config set after the first call have no effect.
     */
    public static OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (CommonOkHttpClient.class) {
                c = client;
                if (c == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Interceptors run in the order added: registered ones first, then the host
                    // downgrade, then logging, which sees the request as the earlier ones pass it
                    // on.
                    for (Interceptor interceptor : HttpRequest.interceptors) {
                        builder.addInterceptor(interceptor);
                    }
                    Config settings = config;
                    if (settings != null && !settings.hostMapping.isEmpty()) {
                        builder.addInterceptor(new DomainDowngradeInterceptor(1, settings.hostMapping));
                    }
                    if (settings != null && settings.logRequests) {
                        builder.addInterceptor(chain -> {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            // A request is logged only when logRequests and the net writer are
                            // both on.
                            if (LogManager.netWriter.config.enabled) {
                                Log.d("AD_NET_LOG", request.method() + " " + request.url() + " -> " + response.code());
                            }
                            return response;
                        });
                    }
                    c = builder.build();
                    client = c;
                }
            }
        }
        return c;
    }

    /** Sends the request, on OkHttp's threads when params ask for async, else on this thread. */
    public static void execute(RequestParams params, final HttpCallbackImpl callback, Request request) {
        // A null request gets no callback at all.
        if (request == null) {
            return;
        }
        Call call = client().newCall(request);
        if (params != null && params.async) {
            // Results arrive on OkHttp's dispatcher threads, not the caller's; a transport failure
            // reports code 0 with no body.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(0, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    deliver(response, callback);
                }
            });
            return;
        }
        try {
            deliver(call.execute(), callback);
        } catch (IOException e) {
            callback.onFailure(0, null, e);
        }
    }

    /**
     * The whole body is read first, then the headers go to onResponse, then exactly one of
     * onSuccess or onFailure. Any status but okCode, such as 204, is a failure that carries its
     * body. The response is closed even when a callback throws.
     */
    static void deliver(Response response, HttpCallbackImpl callback) {
        try {
            ResponseBody body = response.body();
            String text = body == null ? null : body.string();
            int code = response.code();
            callback.onResponse(response.headers());
            if (code == HttpRequest.okCode) {
                callback.onSuccess(code, text);
            } else {
                callback.onFailure(code, text, null);
            }
        } catch (IOException e) {
            // A failed body read reports the real status, with no body.
            callback.onFailure(response.code(), null, e);
        } finally {
            response.close();
        }
    }
}
