/*
 * Builds OkHttp GET and POST requests from RequestParams. The GET builder appends query parameters
 * to the base URL, and the POST builder sends the body as JSON produced by AdxClient. Both pass
 * the header map through buildHeaders. Any exception while building is reported to the callback
 * with code 490, and null is returned.
 */
package com.cloud.hisavana.net;

import core.AdxClient;

import com.cloud.hisavana.net.impl.HttpCallbackImpl;
import com.cloud.hisavana.net.impl.StringCallback;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CommonRequest {

    /**
     * Throwing here blocks instances even through reflection; every member is static.
     */
    private CommonRequest() {
        throw new IllegalStateException("Utility class");
    }

    public static Request createGetRequest(String baseUrl, final RequestParams commonParams, HttpCallbackImpl callback) {
        try {
            // Each parameter adds "key=value&", and the last character is cut below. For example,
            // "/ads" with {id=7} becomes "/ads?id=7&", then "/ads?id=7". With no parameters,
            // "/ads?" becomes "/ads".
            StringBuilder url = new StringBuilder(baseUrl).append("?");
            if (commonParams != null) {
                final ConcurrentHashMap<String, String> params = commonParams.queryParams;
                if (!params.isEmpty()) {
                    Set<Map.Entry<String, String>> entries = params.entrySet();
                    for (Map.Entry<String, String> enter : entries) {
                        url.append(enter.getKey()).append("=").append(enter.getValue()).append("&");
                    }
                }
            }
            // When commonParams is null, the request is built with no headers.
            if (commonParams != null) {
                final Request.Builder b = new Request.Builder();
                b.url(url.substring(0, url.length() - 1));
                b.headers(buildHeaders(commonParams.headers));
                b.method("GET", null);
                return b.build();
            }
            final Request.Builder b = new Request.Builder();
            b.url(url.substring(0, url.length() - 1));
            b.method("GET", null);
            return b.build();
        } catch (Exception e2) {
            callback.onFailure(490, null, e2);
        }
        return null;
    }

    public static Request createPostRequest(String url, final RequestParams commonParams, StringCallback callback) {
        try {
            final Request.Builder b = new Request.Builder();
            b.url(url);
            // commonParams is used without a null check, so a null ends in the catch and is
            // reported as a failure.
            b.headers(buildHeaders(commonParams.headers));
            String data = AdxClient.toJson(commonParams.body);
            b.method("POST", RequestBody.create(MediaType.parse(ContentType.JSON.toString()), data));
            return b.build();
        } catch (Exception e2) {
            callback.onFailure(490, null, e2);
        }
        return null;
    }

    /**
     * A null map is treated as empty, which gives an empty Headers. Keys and values are trimmed
     * and stored in the alternating name/value array that Headers.of takes.
     */
    public static Headers buildHeaders(ConcurrentHashMap headers1) {
        AbstractMap headers = headers1;
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        if (!headers.isEmpty()) {
            // Two slots per entry hold the name at an even index and the value at the next odd
            // index.
            String[] namesAndValues = new String[headers.size() * 2];
            Iterator iterator = headers.entrySet().iterator();
            int i2 = 0;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                if (entry.getKey() != null && entry.getValue() != null) {
                    String header = entry.getKey().trim();
                    String value = entry.getValue().trim();
                    // Headers.of checks each name and value.
                    namesAndValues[i2] = header;
                    namesAndValues[i2 + 1] = value;
                    i2 += 2;
                } else {
                    throw new IllegalArgumentException("Headers cannot be null");
                }
            }
            return Headers.of(namesAndValues);
        }
        return new Headers.Builder().build();
    }
}
