// Stand-in for play-services-ads 19 (not served here): the old interstitial object, set up, loaded
// and shown in place; loads without a network and shows the plain placeholder.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.query.AdInfo;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A bid without an ad string has nothing to load: it fails with no fill (code 3). */
    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        AdInfo adInfo = request.getAdInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adInfo != null && (adInfo.getAdString() == null || adInfo.getAdString().isEmpty())) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                return;
            }
            // Every load without an empty ad string succeeds here, while the SDK's load can also
            // fail for network errors or no fill.
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /** Shows over the activity it was made with; an ad shows once. */
    public void show() {
        if (!loaded || !(context instanceof Activity)) return;
        loaded = false;
        AdPlaceholder.showFullScreen((Activity) context, "Interstitial", new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                if (adListener != null) adListener.onAdOpened();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }
}
