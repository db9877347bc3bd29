package com.cloud.hisavana.sdk

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.cloud.hisavana.sdk.common.bean.DiskTrackingBean
import com.cloud.hisavana.sdk.manager.NetStateManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import ssp.SspStandIn

@RunWith(RobolectricTestRunner::class)
class RetryOnReconnectTest {
    /**
     * Sets the shadow ConnectivityManager's active network to a connected Wi-Fi one, or to null.
     * It then broadcasts CONNECTIVITY_ACTION and idles the main looper so receivers have handled
     * it before returning.
     */
    private fun connect(on: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aStoredTrackingUrlGoesOutAgainWhenTheNetworkComesBack() {
        adx.AdxClient.init(RuntimeEnvironment.getApplication())
        SspStandIn().use { ssp ->
            val bean = DiskTrackingBean(ssp.url("/t/stored"))
            AttrDataManager.openDatabase()!!.insert("retry_tracking_table", null, RetryTrackingDbManager.toContentValues(bean))
            // Going offline first makes the later connect(true) a real change from no network.
            connect(false)
            NetStateManager.registerMonitorBroadcast()
            connect(true)
            // The send happens off the test thread, so this polls every 20 ms for up to 10 s. Then
            // exactly one hit, on the stored path, is expected.
            val end = System.currentTimeMillis() + 10_000
            while (ssp.hits.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
            assertEquals(listOf("/t/stored"), ssp.hits.map { it.path })
        }
    }
}
