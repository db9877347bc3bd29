package com.cloud.hisavana.sdk.common.util;

import android.util.Log;

import app.antifraud.AntiFraud;
import app.executor.ModuleContainer;

/**
 * The callback SdkInitTask hands to the module container's start: it notes that the device-signal
 * SDK (PolyGamma) is up.
 */
public final class PolyGammaUtil$Companion$init$1 {
    public static final PolyGammaUtil$Companion$init$1 INSTANCE = new PolyGammaUtil$Companion$init$1();

    private PolyGammaUtil$Companion$init$1() {
    }

    public void invoke(ModuleContainer container) {
        Log.i("PolyGamma", "init " + container);
        AntiFraud.initialized.set(true);
    }
}
