package com.cloud.hisavana.sdk

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.cloud.hisavana.sdk.common.util.StoreUtil
import com.cloud.hisavana.sdk.data.bean.request.ConfigRequestBody
import com.cloud.hisavana.sdk.data.bean.request.UserDTO
import config.AppConfig
import app.result.DefaultTasks
import app.result.LocationInfo
import core.AdxClient
import provider.DbManager

class RetryTrackingDbManager : DbManager {
    override fun buildConfigJson(): String {
        try {
            var firstRequest = false
            // Only the first caller builds the shared body. Every later call copies application
            // and device from it.
            synchronized(AdRequestHelper::class.java) {
                if (AdRequestHelper.lastRequestBody == null) {
                    firstRequest = true
                    // 第一个请求，构建RequestBody
                    AdRequestHelper.lastRequestBody = AdRequestHelper.buildRequestBody(true)
                }
            }
            val configRequestBody = ConfigRequestBody()
            configRequestBody.application = AdRequestHelper.lastRequestBody.application
            configRequestBody.device = AdRequestHelper.lastRequestBody.device
            configRequestBody.user = UserDTO()
            configRequestBody.applicationId = AppConfig.getApplicationId()
            configRequestBody.testRequest = AppConfig.isTestRequest()
            val device = configRequestBody.device
            // The gaid is filled only on later requests and only when it is still empty.
            if (!firstRequest && device != null && TextUtils.isEmpty(device.gaid)) {
                configRequestBody.device.gaid = DefaultTasks.getGaid()
            }
            configRequestBody.user.baseStation = DefaultTasks.getBaseStation()
            LocationInfo.refresh()
            configRequestBody.user.latitude = LocationInfo.latitude
            LocationInfo.refresh()
            configRequestBody.user.longitude = LocationInfo.longitude
            LocationInfo.refresh()
            configRequestBody.user.coordTime = LocationInfo.coordTime

            // 根据应用商店版本决定是否开启归因
            val xCleanerPkgEnable = StoreUtil.getPackageInfoSafe(AdxClient.getContext(), "com.transsnet.store")
                ?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) this.longVersionCode else this.versionCode.toLong()
                } ?: -1L >= 9207201L
            configRequestBody.ascribeEnable = xCleanerPkgEnable
            return AdxClient.toJson(configRequestBody)
        } catch (throwable: Throwable) {
            LogManager.getInstance().logStackTrace(Log.getStackTraceString(throwable))
        }
        return ""
    }


}
