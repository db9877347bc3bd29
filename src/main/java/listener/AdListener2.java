package listener;

import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.data.bean.response.BidInfo;

import java.util.ArrayList;

import adview.BannerAdView;

/**
 * The in-house ad SDK's listener: the app sets one on an ad (AdCallbackAdapter kinds 0 and 1) and
 * BaseAd's own AdCallbackAdapter (kind 2) forwards its load, show, click and close events to it.
 * Every event is optional.
 */
public interface AdListener2 {
    default void onAdLoaded() {
    }

    default void onAdLoadFailed(TaErrorCode errorCode) {
    }

    default void onAdClosed() {
    }

    default void onAdShown() {
    }

    default void onAdShowFailed(TaErrorCode errorCode) {
    }

    default void onAdClicked() {
    }

    default void onBannerClosed(BannerAdView adView) {
    }

    default void onNativeAdsLoaded(ArrayList<TaNativeInfo> nativeInfos) {
    }

    default void onNativeAdShown(TaNativeInfo nativeInfo) {
    }

    default void onNativeAdClicked(TaNativeInfo nativeInfo) {
    }

    default void onNativeAdClosed(TaNativeInfo nativeInfo) {
    }

    default void onAdTimeout() {
    }

    default void onBidSucceeded(BidInfo bidInfo) {
    }

    default void onBidFailed(TaErrorCode errorCode) {
    }

    default void onPaidEvent() {
    }
}
