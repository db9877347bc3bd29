package com.cloud.hisavana.sdk;

import android.util.Log;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;

import java.util.ArrayList;

/**
 * Shared by the nodes of one native load's download chain: the last node's success completes the
 * load, and the first failure ends it.
 */
public final class MaterialDownloadListener {
    public final AdProvider adWrapper;
    public final ArrayList nativeInfos;
    private boolean finished;

    public MaterialDownloadListener(AdProvider adWrapper, ArrayList nativeInfos) {
        this.adWrapper = adWrapper;
        this.nativeInfos = nativeInfos;
    }

    /**
     * finished lets the first of onComplete or onError win and drops later calls, so adWrapper
     * hears at most one outcome.
     */
    public synchronized void onComplete() {
        if (!finished) {
            finished = true;
            LogManager.getLogger().d(Log.DEBUG, "NativeLoadManager", "downloadMaterial done");
            adWrapper.onSuccess();
        }
    }

    public synchronized void onError(TaErrorCode errorCode) {
        if (!finished) {
            finished = true;
            adWrapper.onError(errorCode);
        }
    }
}
