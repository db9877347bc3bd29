package com.cloud.hisavana.sdk.common.util

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

class OfflineAdUtilTest {
    private fun ad(json: String) = Gson().fromJson(json, AdsDTO::class.java)

    /**
     * The date is formatted in the default time zone; one day is 86,400,000 ms.
     */
    private fun daysAgo(days: Int) = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - days * 86_400_000L))

    @Test
    fun anOfflineAdExpiresAfterItsLastLaunchDayAndShowsOnlyOnItsLaunchDays() {
        // Launch days are bits from the start date, highest first: 9 is "1001", days 0 and 3.
        val running = ad("""{"offlineAd":true,"offlineAdStartDate":"${daysAgo(2)}","offlineAdLaunchDate":9}""")
        assertEquals(false, OfflineAdUtil.isOfflineAdExpired(running))
        // Two days in, day 2's bit is 0, so the ad is not expired yet cannot be shown today.
        assertEquals(false, OfflineAdUtil.isOfflineAdShowableToday(running))
        // 8 is "1000", day 0 only: over two days ago.
        assertEquals(true, OfflineAdUtil.isOfflineAdExpired(ad("""{"offlineAdStartDate":"${daysAgo(2)}","offlineAdLaunchDate":8}""")))
        // Without its dates an ad counts as expired, a default ad (source 4) never does.
        assertEquals(listOf(true, false), listOf("{}", """{"source":4}""").map { OfflineAdUtil.isOfflineAdExpired(ad(it)) })
        // Launch type 1 goes by the ad's expiry time.
        assertEquals(listOf(false, true), listOf(System.currentTimeMillis() + 60_000, 1L).map {
            // An expiry of 1 ms after the epoch is long past.
            OfflineAdUtil.isOfflineAdExpired(ad("""{"adLaunchTypes":1,"offlineAdExpireTime":$it}"""))
        })
    }
}
