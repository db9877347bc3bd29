package com.welroto.easy.files.finder.admob;

import ads.AdsCallbackBase;

/**
 * The event handler is empty, so ad events routed here have no effect.
 */
public final class NoOpAdsCallback extends AdsCallbackBase {
    @Override
    public final void onAdEvent() {
    }
}
