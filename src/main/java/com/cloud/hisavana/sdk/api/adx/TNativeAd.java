package com.cloud.hisavana.sdk.api.adx;

import android.content.Context;

import com.cloud.hisavana.sdk.NativeAdLoader;

import listener.AdListener2;

/**
 * The SDK's public native ad for one code seat: the app sets its listener and loads it; the
 * loader does the work, and the app releases it through AdWorker(loader, 7).
 */
public final class TNativeAd {
    public final NativeAdLoader loader;

    public TNativeAd(Context context, String codeSeatId) {
        // The context is not kept. The loader is made from the code seat alone.
        this.loader = new NativeAdLoader(codeSeatId);
    }

    public void setListener(AdListener2 listener) {
        loader.adListener = listener;
    }

    /** Starts a load on the main thread; the result reaches the listener. */
    public void loadAd() {
        loader.load();
    }
}
