/*
 * Runs OfflineAdTask against the provider's adList table and reads the rows back after each call.
 * A request version drops the seat's older offline rows. A creative id deletes the matching row. A
 * table id with showNum writes that count into the row's ad_bean. The provider's authority and
 * matcher are set by hand, and one query through it creates the database, which is then opened
 * directly.
 */
package com.cloud.hisavana.sdk

import android.content.UriMatcher
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.database.HisavanaContentProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OfflineAdTaskTest {
    @Test
    fun offlineAdsArePrunedByVersionRemovedWhenShownOnlineAndTheirShowCountIsKept() {
        val app = RuntimeEnvironment.getApplication()
        adx.AdxClient.init(app)
        // As initAds sets them.
        HisavanaContentProvider.authority = app.packageName + ".HisavanaContentProvider"
        // Only the ad_data path is matched, with code 200; that is the URI given to the AdWorker
        // below.
        HisavanaContentProvider.uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply { addURI(HisavanaContentProvider.authority, "ad_data", 200) }
        val adData = Uri.parse("content://${HisavanaContentProvider.authority}/ad_data")
        // The query is there to make the provider create hisavana_provider.db and its adList
        // table; the cursor is closed unread.
        app.contentResolver.query(adData, null, "SELECT * FROM adList", null, null)!!.close()
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("hisavana_provider.db").path, null, SQLiteDatabase.OPEN_READWRITE)
        // Rows 1 and 2 are offline ads of s1 at versions 1 and 2. Row 3 is version 1 but not
        // offline.
        db.execSQL("INSERT INTO adList (_id, codeSeatId, is_offline_ad, ad_request_ver, ad_creative_id) VALUES (1, 's1', 1, 1, 11), (2, 's1', 1, 2, 12), (3, 's1', 0, 1, 13)")
        // Lists each row as "_id:showNum", with showNum taken from the ad_bean JSON. It reads null
        // when the bean or the field is missing, and "2:3" once the count is saved.
        fun rows() = db.rawQuery("SELECT _id, ad_bean FROM adList ORDER BY _id", null).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getInt(0)}:${c.getString(1)?.let { b -> Regex("\"showNum\":(\\d+)").find(b)?.groupValues?.get(1) }}" else null }.toList()
        }
        val worker = AdWorker(adData, 1)

        // Version 2 removes row 1, the older offline row, and keeps row 3 because it is not
        // offline.
        OfflineAdTask(worker, AdsDTO().apply { codeSeatId = "s1"; adRequestVer = 2 }, 1).run()
        assertEquals(listOf("2:null", "3:null"), rows())
        // Creative 13 selects row 3, which is deleted.
        OfflineAdTask(worker, AdsDTO().apply { codeSeatId = "s1"; adCreativeId = 13 }, 0).run()
        assertEquals(listOf("2:null"), rows())
        // tableId 2 selects row 2, whose ad_bean gains showNum 3.
        OfflineAdTask(worker, AdsDTO().apply { codeSeatId = "s1"; tableId = 2; showNum = 3; source = 2 }, 2).run()
        assertEquals(listOf("2:3"), rows())
        db.close()
    }
}
