package com.cloud.hisavana.sdk;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

import app.result.TaskCenter;

/**
 * Downloads an ad's material (an image) into the material cache on the SDK's pool and tells the
 * callback whether it arrived.
 */
public final class AdMediaLoader {
    public static final AdMediaLoader INSTANCE = new AdMediaLoader();

    /** The end of one material download. */
    public interface Callback {
        void onResult(boolean success);
    }

    private AdMediaLoader() {
    }

    public void download(String url, AdsDTO ad, int kind, boolean interactive, Callback callback) {
        // The callback runs once per call, on a pool thread, with fetch's result.
        TaskCenter.INSTANCE.execute(() -> callback.onResult(MaterialDownloadNode.fetch(url)));
    }
}
