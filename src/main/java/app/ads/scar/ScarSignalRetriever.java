/*
 * Collects ad signals from GMA by generating a QueryInfo for a named placement. The call without a
 * placement only reports failure to the group and result. The named call builds a default
 * AdRequest and wraps holder, adConfig and result in a SignalCallbackListener. It hands that
 * listener to a SignalQueryCallback, which receives QueryInfo's answer.
 */
package app.ads.scar;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;
import com.unity3d.scar.adapter.common.signals.SignalCallbackListener;
import com.unity3d.scar.adapter.common.signals.SignalsCollectorBase;
import com.unity3d.scar.adapter.common.signals.SignalsResult;
import com.unity3d.scar.adapter.common.signals.SignalsStorage;

/**
 * Retrieves SCAR signals through GMA's {@link QueryInfo}.
 */
public final class ScarSignalRetriever extends SignalsCollectorBase {
    public SignalsStorage adConfig;

    @Override
    public final void querySignal(Context context, boolean interstitial, DispatchGroup holder, SignalsResult result) {
        // Retrieval here needs a placement id, so this call fails at once through the shared
        // failure report.
        SignalsCollectorBase.reportFailure("GMA v1920 - SCAR signal retrieval required a placementId", holder, result);
    }

    @Override
    public final void querySignalByName(Context context, String placementId, boolean interstitial, DispatchGroup holder, SignalsResult result) {
        final AdRequest.Builder builder = new AdRequest.Builder();
        final AdRequest request = builder.build();
        // true gives INTERSTITIAL and false gives REWARDED.
        final AdFormat adFormat = interstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;
        // Whatever adConfig holds at this moment is what the listener receives.
        SignalsStorage options = adConfig;
        final SignalCallbackListener callbackHolder = new SignalCallbackListener(holder, options,
                result);

        // Both fields are set before QueryInfo.generate so the callback has them when it is invoked.
        final SignalQueryCallback callback = new SignalQueryCallback(0);
        callback.placementId = placementId;

        callback.callbackHolder = callbackHolder;

        // generate returns before the signal is ready; the outcome reaches the holder later
        // through the callback's onSuccess or onFailure.
        QueryInfo.generate(context, adFormat, request, callback);
    }
}
