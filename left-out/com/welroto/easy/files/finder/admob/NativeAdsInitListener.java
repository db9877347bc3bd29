/*
 * Hands the Mobile Ads SDK's initialization status, unchanged, to
 * NativeAdsUtils$initializeMobileAdsSdk$1.onInitializationComplete once the SDK reports that setup
 * is complete.
 */
package com.welroto.easy.files.finder.admob;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NativeAdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        NativeAdsUtils$initializeMobileAdsSdk$1.onInitializationComplete(status);
    }
}
