package com.cloud.hisavana.sdk.common.util

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import adx.AdxClient
import app.antifraud.AntiFraud
import app.codec.reader.TaggedHolder
import app.connectivity.NetworkInfo2
import app.connectivity.NetworkSnapshot
import app.executor.ModuleContainer
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import ogm.RemoteServiceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class SdkInitTaskTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val standIn = RemoteServiceStandIn(ServerSocket(0).use { it.localPort })

    @After
    fun stop() {
        standIn.stop()
        System.clearProperty("ogm.remotesvc.host")
    }

    @Test
    fun networkChangeAfterStartReachesTheServerAsSnapshot() {
        standIn.start()
        HttpsURLConnection.setDefaultSSLSocketFactory(standIn.clientContext().socketFactory)
        System.setProperty("ogm.remotesvc.host", standIn.host())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        AdxClient.context = app

        SdkInitTask().onRun()

        // One 20 s deadline covers both the wait for the module and the wait for the snapshot.
        val end = System.currentTimeMillis() + 20_000
        while (ModuleContainer.instance?.modules?.get(AntiFraud::class.java) !is AntiFraud &&
            System.currentTimeMillis() < end) Thread.sleep(20)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetwork.newInstance(7)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(caps).setLinkDownstreamBandwidthKbps(9_000)
        // Every registered callback gets the network and then its capabilities, in that order.
        for (callback in shadowOf(cm).networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, caps)
        }

        var snapshot: NetworkSnapshot? = null
        while (snapshot?.networks?.isNotEmpty() != true && System.currentTimeMillis() < end) {
            // next waits up to one second; on null the loop checks the deadline and tries again.
            val request = standIn.next(1, TimeUnit.SECONDS) ?: continue
            if (request.key == AntiFraud.TYPE_NETWORK) {
                // Decodes the request message onto a default-built snapshot through withConfig.
                snapshot = NetworkSnapshot.newBuilder().build().withConfig(TaggedHolder(request.message)) as NetworkSnapshot
            }
        }
        val info = snapshot!!.networks[0] as NetworkInfo2
        assertEquals(0, snapshot.activeNetworkIndex)
        assertEquals(9_000, info.downstreamKbps)
        // Bit 3 of connectionTypes must be set for the cellular network given above.
        assertEquals(true, info.connectionTypes.get(3))
    }
}
