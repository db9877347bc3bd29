package app.ads.scar;

import app.ads.BannerAdKt;
import listener.ListenerOptions;
import reader.TaggedHolder;
import signal.SignalResult;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.common.reflect.w_2;

/**
 * Retrieves SCAR signals through GMA's {@link QueryInfo}.
 */
public final class ScarSignalRetriever extends BannerAdKt {
    public ListenerOptions adConfig;

    /**
     * Reports the failure to the holder and result, and no query is issued.
     */
    @Override
    public final void failMissingPlacementId(Context context, boolean interstitial, TaggedHolder holder, SignalResult result) {
        BannerAdKt.reportFailure("GMA v1920 - SCAR signal retrieval required a placementId", holder, result);
    }

    @Override
    public final void retrieveSignal(Context context, String placementId, boolean interstitial, TaggedHolder holder, SignalResult result) {
        final AdRequest.Builder builder = new AdRequest.Builder(1);
        final AdRequest request = new AdRequest(builder);
        // Any request that is not interstitial is queried as rewarded.
        final AdFormat adFormat = interstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;
        ListenerOptions options = adConfig;
        final w_2 callbackHolder = new w_2(holder, 17, options,
                result);

        // Both fields are set before QueryInfo.a so the callback has them when it is invoked.
        final SignalQueryCallback callback = new SignalQueryCallback(0);
        callback.placementId = placementId;

        callback.callbackHolder = callbackHolder;

        QueryInfo.a(context, adFormat, request, callback);
    }
}
