// Stand-in for play-services-ads (not served here): loads at once without a network.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdPlaceholder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AppOpenAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void show(Activity activity);

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AppOpenAd ad = new AppOpenAd() {
            private FullScreenContentCallback fullScreenContentCallback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                fullScreenContentCallback = callback;
            }

            @Override
            public FullScreenContentCallback getFullScreenContentCallback() {
                return fullScreenContentCallback;
            }

            @Override
            public void show(Activity activity) {
                AdPlaceholder.showFullScreen(activity, "App open", fullScreenContentCallback);
            }
        };
        // Loading always succeeds after one main-loop post, ignoring the ad unit and request; the
        // SDK's load can end in onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {}
}
