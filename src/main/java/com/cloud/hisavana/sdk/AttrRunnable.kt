package com.cloud.hisavana.sdk

import app.result.Failure
import app.result.Result
import app.result.Success
import java.util.concurrent.Callable

/**
 * The read of an attribution sync (AttrDataManager.syncAttrData): the stored impressions as rows
 * (pkg, ad_creative_id, imp_ts) with their creative ids joined by commas, as Success(Pair(rows, ids)).
 */
class AttrRunnable : Callable<Result> {
    override fun call(): Result = try {
        val rows = ArrayList<Map<String, Any?>>()
        val creatives = ArrayList<String>()
        // Without a database the chain is skipped and the result is still a Success, with no rows
        // and an empty ids string.
        AttrDataManager.openDatabase()?.rawQuery("SELECT pkg, ad_creative_id, imp_ts FROM attr_impression", null)?.use { c ->
            while (c.moveToNext()) {
                rows.add(mapOf("pkg" to c.getString(0), "ad_creative_id" to c.getString(1), "imp_ts" to c.getLong(2)))
                // Ids keep row order, e.g. creatives a and b give "a,b".
                creatives.add(c.getString(1))
            }
        }
        Success(Pair(rows, creatives.joinToString(",")))
    } catch (e: Exception) {
        Failure(e)
    }

    companion object {
        @JvmField
        val instance = AttrRunnable()
    }
}
