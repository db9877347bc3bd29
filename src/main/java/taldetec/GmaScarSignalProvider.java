/*
 * Collects Google Mobile Ads bidding signals for interstitial or rewarded ads. querySignal picks a
 * fixed signal name from the ad type and forwards to querySignalByName. That method builds an
 * AdRequest from adBuilderSource, chooses the matching AdFormat and passes a SignalQueryCallback
 * to QueryInfo.generate. The result comes back through that callback rather than a return value,
 * so adBuilderSource must be assigned before either query method runs.
 */
package taldetec;

import app.ads.scar.SignalQueryCallback;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;
import com.unity3d.scar.adapter.common.requests.AdRequestFactory;
import com.unity3d.scar.adapter.common.signals.SignalCallbackListener;
import com.unity3d.scar.adapter.common.signals.SignalsCollectorBase;
import com.unity3d.scar.adapter.common.signals.SignalsResult;

public final class GmaScarSignalProvider extends SignalsCollectorBase {

    public AdRequestFactory adBuilderSource;

    @Override
    public void querySignal(
            Context context, boolean isAdOfTypeInterstitial, DispatchGroup taggedHolder, SignalsResult callback) {
        // The chosen signal name travels onward as the placementId that the callback carries.
        querySignalByName(
                context,
                isAdOfTypeInterstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal",
                isAdOfTypeInterstitial,
                taggedHolder,
                callback);
    }

    @Override
    public void querySignalByName(
            Context context,
            String placementId,
            boolean isAdOfTypeInterstitial,
            DispatchGroup taggedHolder,
            SignalsResult callback) {
        AdRequest.Builder builder = adBuilderSource.newAdRequestBuilder();
        var adRequest = builder.build();
        var adFormat = isAdOfTypeInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;

        // The callback carries the placement id and a listener that wraps the dispatch group and
        // result sink, so the generated query info can be reported back to the caller under that
        // name.
        SignalQueryCallback cb = new SignalQueryCallback(3);
        cb.placementId = placementId;
        cb.callbackHolder = new SignalCallbackListener(taggedHolder, null, callback);
        QueryInfo.generate(
                context,
                adFormat,
                adRequest,
                cb);
    }

}
