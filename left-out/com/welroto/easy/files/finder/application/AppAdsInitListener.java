/*
 * Passes the initialization status the Mobile Ads SDK reports straight to
 * MyApplication$onCreate$1.onAdsInitialized, keeping no state of its own.
 */
package com.welroto.easy.files.finder.application;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AppAdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        MyApplication$onCreate$1.onAdsInitialized(status);
    }
}
