/*
 * Resolves the A/B test bucket id kept in the shared groupBucketId field, checking in order the
 * value already in memory, the value persisted under the "bucket" config key, and the varIds of
 * the given test groups. A non-zero value at any stage ends the search. Only a varId found in the
 * groups is written back to the config.
 */
package com.cloud.hisavana.sdk

import android.content.ContentResolver
import android.content.ContentValues
import android.content.res.Configuration
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.util.Log
import action.Action
import ads.AdEventReporter
import ads.TrackingSyncTask
import app.AppConfig
import app.common.AppHelper
import client.AdxClient
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.net.RequestParams
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean
import com.cloud.hisavana.sdk.common.util.StoreUtil
import com.cloud.hisavana.sdk.data.bean.response.AbTestDTO
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.ext.attr.AttrData
import config.AntiFraud
import config.DeviceConfig
import app.result.AdLogger
import app.result.DefaultTasks
import core.DeviceUtil
import app.result.LocationInfo
import app.result.Success
import app.result.TaskCenter
import app.result.TaskExecutor
import database.DatabaseState
import storage.RemoteConfig
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Base64
import java.util.LinkedHashMap
import java.util.UUID
import javax.crypto.Cipher
import org.json.JSONObject

// The role of AttrDataManager that is not built yet (the rest is built in
// src/main/java/com/cloud/hisavana/sdk/AttrDataManager.kt): the A/B bucket (syncGroupBucketId).
object AttrDataManager {

    private const val TAG = "AttrDataManager"




    // Resolves the AB test bucket id from memory, cache or API data
    @JvmStatic
    fun syncGroupBucketId(abTestGroupList: List<AbTestDTO?>?) {
        // A null or empty group list returns at once, before either cache is read, so the bucket
        // stays unresolved.
        if (abTestGroupList.isNullOrEmpty()) return
        AdLogger.debug("NetGroup groupBucketId in memory = $groupBucketId")
        // Check memory cache
        if (groupBucketId != 0) return
        // Check disk cache
        groupBucketId = RemoteConfig.instance.getInt("bucket", 0)
        AdLogger.debug("NetGroup groupBucketId in the cache = $groupBucketId")
        if (groupBucketId != 0) return
        // Fetched from API data
        for (abTestDto in abTestGroupList) {
            if (abTestDto == null) continue
            val varId = abTestDto.varId
            if (varId == 1013 || varId == 1014 || varId == 1015 || varId == 1016
            ) {
                groupBucketId = varId
                AdLogger.debug("NetGroup gets the groupBucketId in the api = $groupBucketId, save it in the cache")
                RemoteConfig.instance.putInt(varId, "bucket")
                return
            }
        }
        // When no entry matches, the field stays 0, so the next call with a non-empty list
        // searches all three sources again.
        AdLogger.debug("NetGroup did not get the groupBucketId = $groupBucketId")
    }







}
