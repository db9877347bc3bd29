/*
 * Forwards each AdMob full-screen event (shown, failed to show, dismissed) to the adHandler of its
 * owner. On every call the owner is cast by kind: 4 means interstitial, and any other value is
 * treated as rewarded.
 */
package com.google.ads.mediation;

import ads.scar3.InterstitialScarHandler;
import ads.scar3.RewardedScarHandler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of the Unity Ads AdMob 20+ ads, passed on to the Unity handler of the owner:
 * kind 4 an InterstitialScarHandler, kind 5 a RewardedScarHandler.
 */
public final class ScarFullScreenCallback extends FullScreenContentCallback {
    /**
     * Typed as Object so one class can serve both handler types; its real type must match kind, or
     * the casts below throw ClassCastException.
     */
    public final Object owner;
    public final int kind;

    public ScarFullScreenCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Only 4 picks the interstitial cast, so a kind of 5, or any other value, takes the
        // rewarded branch.
        if (kind == 4) {
            ((InterstitialScarHandler) owner).adHandler.onAdOpened();
        } else {
            ((RewardedScarHandler) owner).adHandler.onAdOpened();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // The AdError is split into its code and message before it goes on to the handler.
        if (kind == 4) {
            ((InterstitialScarHandler) owner).adHandler.onAdFailedToShow(error.getCode(), error.getMessage());
        } else {
            ((RewardedScarHandler) owner).adHandler.onAdFailedToShow(error.getCode(), error.getMessage());
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (kind == 4) {
            ((InterstitialScarHandler) owner).adHandler.onAdClosed();
        } else {
            ((RewardedScarHandler) owner).adHandler.onAdClosed();
        }
    }
}
