package task.runner

import android.text.TextUtils

import com.cloud.hisavana.sdk.AdWorker
import com.cloud.hisavana.sdk.common.util.AdExecutor
import com.cloud.hisavana.sdk.common.util.BooleanDispatchTask
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO

import ads.AdEventReporter

import java.io.File

import adx.AdxClient

import app.result.AppInfo

/**
 * What target, payload, callback and extra hold depends on kind. Each branch casts them to its own
 * types, so a mismatched kind fails with ClassCastException. Kind 2 (AdExecutor.download) unpacks
 * an interactive ad's zip; the other kinds are in left-out/task/runner/BackgroundTask.kt.
 */
class BackgroundTask(val target: Any?, val payload: Any?, val callback: Any?, val extra: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val zipPath = target as String
                val outputPath = payload as String
                val dir = AdExecutor.getCacheDirPath(AdxClient.getContext()) + File.separator + "interactive_zip"
                if (!TextUtils.isEmpty(dir)) {
                    File(dir).takeIf { it.exists() && it.isDirectory }?.listFiles()?.let { files ->
                        if (files.size >= 10) {
                            // Keep only the five most recent entries
                            val count = files.size - 5
                            // Pruning starts at 10 entries and deletes the first size minus 5 in
                            // array order, e.g. 12 files gives 7 deleted and 5 kept.
                            for (i in 0 until count) {
                                files[i]?.let { AdExecutor.deleteFile(it) }
                            }
                        }
                    }
                }
                // On success the index location is set and the worker hears 0 (true). On failure ad
                // code 2 is reported and the worker hears 1 (false).
                if (AdExecutor.unzip(zipPath, outputPath)) {
                    (callback as AdsDTO).setIndexLocation(AdExecutor.getIndexLocation(outputPath))
                    AppInfo.post(BooleanDispatchTask(extra as AdWorker, 0))
                } else {
                    AdEventReporter.reportAdCode(callback as AdsDTO, 2)
                    AppInfo.post(BooleanDispatchTask(extra as AdWorker, 1))
                }
            }
        }
    }
}
