// Stand-in for play-services-ads (not served here): loads at once without a network; shows the
// plain placeholder, and closing it after it showed earns the reward (1 "coins") before dismissal.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdPlaceholder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        RewardedAd ad = new RewardedAd() {
            private FullScreenContentCallback fullScreenContentCallback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                fullScreenContentCallback = callback;
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                FullScreenContentCallback content = fullScreenContentCallback;
                AdPlaceholder.showFullScreen(activity, "Rewarded", new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        if (content != null) content.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        if (content != null) content.onAdFailedToShowFullScreenContent(error);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Every dismissal earns a fixed reward, however soon the ad is closed; in
                        // the SDK the amount and type come from the ad unit's settings.
                        if (listener != null) listener.onUserEarnedReward(new RewardItem() {
                            @Override
                            public int getAmount() {
                                return 1;
                            }

                            @Override
                            public String getType() {
                                return "coins";
                            }
                        });
                        if (content != null) content.onAdDismissedFullScreenContent();
                    }
                });
            }
        };
        // Loading always succeeds after one main-loop post, ignoring the ad unit and request,
        // unlike the SDK's load.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }
}
