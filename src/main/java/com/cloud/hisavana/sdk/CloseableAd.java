package com.cloud.hisavana.sdk;

import listener.AdListener2;

/**
 * A shown ad its close button closes (CloseClickListener); closeListener hears of the close.
 */
public abstract class CloseableAd {
    public AdListener2 closeListener;

    /**
     * tryClose calls close() only while this returns true.
     */
    public abstract boolean isShowing();

    public abstract void close();
}
