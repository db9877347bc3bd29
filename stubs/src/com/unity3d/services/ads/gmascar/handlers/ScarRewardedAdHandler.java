// Stand-in for the Unity Ads SDK (not served here): the SDK's side of an AdMob rewarded ad, which
// reports the ad's events on to the SDK's placement; the host gives it.
package com.unity3d.services.ads.gmascar.handlers;

public interface ScarRewardedAdHandler {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdOpened();

    void onAdFailedToShow(int code, String message);

    void onUserEarnedReward();

    void onAdClosed();
}
