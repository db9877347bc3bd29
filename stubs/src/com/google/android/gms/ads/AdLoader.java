// Stand-in for play-services-ads (not served here): loads a placeholder native ad at once, without a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Delivers the ad to the native listener, then tells the ad listener, as the SDK does. */
    public void loadAd(AdRequest request) {
        loading = true;
        // The request is ignored and a placeholder always arrives after one main-loop post; the
        // SDK fetches over the network and can report failures.
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (builder.nativeListener == null) {
                if (builder.adListener != null) builder.adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                return;
            }
            builder.nativeListener.onNativeAdLoaded(AdPlaceholder.nativeAd(builder.adUnitId));
            if (builder.adListener != null) builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) throw new NullPointerException("context cannot be null");
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
