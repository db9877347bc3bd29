package taldetec;

import app.codec.reader.TaggedHolder;

import app.ads.BannerAdKt;

import app.ads.scar.SignalQueryCallback;

import android.content.Context;

import adsignals.AdCallback;

import adrequests.AdRequestBuilderSource;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.common.reflect.w_2;

public final class GmaScarSignalProvider extends BannerAdKt {

    public AdRequestBuilderSource adBuilderSource;

    @Override
    public void querySignal(
            Context context, boolean isAdOfTypeInterstitial, TaggedHolder taggedHolder, AdCallback callback) {
        // Interstitial and rewarded queries each use a fixed placement name.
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
            TaggedHolder taggedHolder,
            AdCallback callback) {
        // adBuilderSource must be set before any query, or this throws NullPointerException.
        AdRequest.Builder builder = adBuilderSource.newAdRequestBuilder();
        var adRequest = new AdRequest(builder);
        var adFormat = isAdOfTypeInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;

        SignalQueryCallback cb = new SignalQueryCallback(3);
        cb.placementId = placementId;
        cb.callbackHolder = new w_2(taggedHolder, 17, null, callback);
        // Signal generation completes asynchronously. Results reach callback through cb, not
        // through this method.
        QueryInfo.generate(
                context,
                adFormat,
                adRequest,
                cb);
    }

}
