package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;

import java.util.ArrayList;

import adview.BannerAdView;
import listener.AdListener2;

/**
 * Delivers one event to the app's listener on the main thread (posted by BaseAd and its
 * AdCallbackAdapter): 1 shown, 2 loaded, 3 clicked, 4 closed, 5 timeout, 6 bid succeeded,
 * 7 bid failed, 8 load failed, 9 show failed, 10 banner closed, 11 native loaded, 12 native shown,
 * 13 native clicked, 14 native closed, 15 paid.
 */
public final class ListenerTask implements Runnable {
    public final AdListener2 listener;
    public final int kind;
    public final Object arg;

    public ListenerTask(AdListener2 listener, int kind, Object arg) {
        this.listener = listener;
        this.kind = kind;
        this.arg = arg;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // kind must match arg's type, or the cast throws ClassCastException on the main thread.
        // Any kind other than 1 to 14 ends as onPaidEvent and ignores arg.
        switch (kind) {
            case 1: listener.onAdShown(); break;
            case 2: listener.onAdLoaded(); break;
            case 3: listener.onAdClicked(); break;
            case 4: listener.onAdClosed(); break;
            case 5: listener.onAdTimeout(); break;
            case 6: listener.onBidSucceeded((BidInfo) arg); break;
            case 7: listener.onBidFailed((TaErrorCode) arg); break;
            case 8: listener.onAdLoadFailed((TaErrorCode) arg); break;
            case 9: listener.onAdShowFailed((TaErrorCode) arg); break;
            case 10: listener.onBannerClosed((BannerAdView) arg); break;
            case 11: listener.onNativeAdsLoaded((ArrayList<TaNativeInfo>) arg); break;
            case 12: listener.onNativeAdShown((TaNativeInfo) arg); break;
            case 13: listener.onNativeAdClicked((TaNativeInfo) arg); break;
            case 14: listener.onNativeAdClosed((TaNativeInfo) arg); break;
            default: listener.onPaidEvent(); break;
        }
    }
}
