package com.cloud.hisavana.sdk

import app.result.Failure
import app.result.Result
import app.result.Success

/**
 * Hands the rows AttrRunnable read to the provider (AttrDataManager.reportAttrEvent, type 1:
 * impressions); once the provider took them they are removed.
 */
class AttrCallback : (Result) -> Unit {
    /**
     * Rows are cleared only after the provider took them, so on a failed read the stored
     * impressions stay for the next sync.
     */
    override fun invoke(result: Result) {
        when (result) {
            is Success<*> -> AttrDataManager.reportAttrEvent(result, 1) { AttrDataManager.clearImpressions() }
            is Failure -> LogManager.getInstance().warn("AttrDataManager", "read impressions fail: ${result.exception}")
        }
    }

    companion object {
        @JvmField
        val instance = AttrCallback()
    }
}
