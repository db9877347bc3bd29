/*
 * Checks the provider's two URI routes under Robolectric. A config row written through insert must
 * come back unchanged from query. On the ad_data route, the test passes whole SQL statements as
 * the selection argument and expects zero rows, since nothing was stored there.
 */
package com.cloud.hisavana.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HisavanaContentProviderTest {
    @Test
    public void configIsSavedAndReadBackAndAdDataRunsCallersSql() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // As initAds sets them.
        HisavanaContentProvider.authority = context.getPackageName() + ".HisavanaContentProvider";
        // A fresh matcher is built each run, so it holds only this authority's two paths; any
        // other path matches NO_MATCH.
        HisavanaContentProvider.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        HisavanaContentProvider.uriMatcher.addURI(HisavanaContentProvider.authority, "config", 100);
        HisavanaContentProvider.uriMatcher.addURI(HisavanaContentProvider.authority, "ad_data", 200);
        ContentResolver resolver = context.getContentResolver();
        Uri config = Uri.parse("content://" + HisavanaContentProvider.authority + "/config");
        ContentValues values = new ContentValues();
        values.put("CloudConfig", "[{\"codeSeatId\":\"seat-1\"}]");
        // The Uri that insert returns must contain the word true in its text, which is the test's
        // only sign the write succeeded.
        assertTrue(resolver.insert(config, values).toString().contains("true"));
        try (Cursor cursor = resolver.query(config, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The JSON must come back exactly as written, under the same CloudConfig column name.
            assertEquals("[{\"codeSeatId\":\"seat-1\"}]", cursor.getString(cursor.getColumnIndex("CloudConfig")));
        }

        Uri adData = Uri.parse("content://" + HisavanaContentProvider.authority + "/ad_data");
        // Nothing was stored for seat-1, so the delete must report 0 rows; the whole statement
        // goes in the where slot with null arguments.
        assertEquals(0, resolver.delete(adData, "delete from adList where codeSeatId = 'seat-1' and ad_request_ver < 3 and is_offline_ad =1", null));
        // A full SELECT in the selection slot must likewise give an empty cursor rather than
        // throw.
        try (Cursor cursor = resolver.query(adData, null, "SELECT * FROM adList WHERE codeSeatId = 'seat-1' ORDER BY price DESC", null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
