// Stand-in for play-services-ads (not served here): loads at once without a network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdPlaceholder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd() {
            private FullScreenContentCallback fullScreenContentCallback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                fullScreenContentCallback = callback;
            }

            @Override
            public void show(Activity activity) {
                AdPlaceholder.showFullScreen(activity, "Interstitial", fullScreenContentCallback);
            }
        };
        // Loading always succeeds after one main-loop post, ignoring the ad unit and request; the
        // SDK's load can end in onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }
}
