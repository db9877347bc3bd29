package com.cloud.hisavana.sdk

import android.database.Cursor
import app.result.TaskCenter
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import core.AdxClient

/**
 * Reads the default ads stored in default_ad into AdCache (by code seat) the first time they are
 * needed (DatabaseTask type 0), then runs what waited for them.
 */
object DefaultAdLoader {
    class QueryCallback(private val action: () -> Unit) : (Cursor?, Boolean) -> Unit {
        override fun invoke(cursor: Cursor?, success: Boolean) {
            if (cursor != null && success) {
                val column = cursor.getColumnIndex("ad_bean")
                while (cursor.moveToNext()) {
                    // A row whose JSON does not parse is skipped and the rest are still read.
                    val ad = AdxClient.fromJson<AdsDTO>(cursor.getString(column), AdsDTO::class.java) ?: continue
                    @Suppress("UNCHECKED_CAST")
                    val ads = AdCache.entries.getOrPut(ad.codeSeatId ?: "") { ArrayList<AdsDTO>() } as MutableList<AdsDTO>
                    ads.add(ad)
                }
            }
            // Set whether or not the query succeeded, and the waiting action runs through
            // DatabaseTask type 1 in every case.
            AdCache.loaded.set(true)
            TaskCenter.instance.execute(DatabaseTask(action, 1))
        }

        companion object {
            @JvmStatic
            fun dispatch(action: () -> Unit) {
                // Runs the action on the calling thread.
                action()
            }
        }
    }
}
