// Stand-in for play-services-ads (not served here): signals for a bidder, generated without a network.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    /** The opaque signal a bidder sends on: here the app, the format and a request id, in Base64. */
    public String getQuery() {
        return query;
    }

    /** Answers on the main thread, as the SDK does: onSuccess, or onFailure for a missing argument. */
    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || format == null || request == null) {
                callback.onFailure("Invalid argument: context, format and request are required");
                return;
            }
            String requestId = UUID.randomUUID().toString();
            String plain = "{\"app\":\"" + context.getPackageName() + "\",\"format\":\"" + format.name()
                    + "\",\"request_id\":\"" + requestId + "\"}";
            String query = Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            callback.onSuccess(new QueryInfo(query));
        });
    }
}
