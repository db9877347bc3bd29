package com.cloud.hisavana.sdk.common.util;

import android.util.Log;

import app.antifraud.AntiFraud;
import app.executor.ModuleContainer;

/**
 * The callback SdkInitTask hands to the module container's start: it notes that the device-signal
 * SDK (PolyGamma) is up.
 */
public final class PolyGammaInitCallback {
    public static final PolyGammaInitCallback INSTANCE = new PolyGammaInitCallback();

    private PolyGammaInitCallback() {
    }

    /**
     * A null container is fine: concatenation logs it as "null" and the flag is still set.
     */
    public void invoke(ModuleContainer container) {
        Log.i("PolyGamma", "init " + container);
        AntiFraud.initialized.set(true);
    }
}
