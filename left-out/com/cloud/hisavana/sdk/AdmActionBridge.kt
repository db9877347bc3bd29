/*
 * Logs a material load failure for the given path as a warning, then posts a VideoTaskRunnable
 * with that path, code 0 and this bridge.
 */
package com.cloud.hisavana.sdk

import android.util.Log
import android.webkit.JavascriptInterface
import app.result.AppInfo

class AdmActionBridge(@JvmField val admListener: AdWorker) {

    @JavascriptInterface
    fun loadMaterialError(path: String) {
        LogManager.getInstance()
            .log(Log.WARN, "AdmActionBridge", "loadMaterialError $path")
        AppInfo.post(VideoTaskRunnable(path, 0, this))
    }
}
