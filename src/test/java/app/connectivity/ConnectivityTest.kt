/*
 * Checks how connectivity data becomes a NetworkSnapshot and how it is encoded. The first test
 * feeds fake network callbacks into the loaded ConnectivityModule and polls until the snapshot has
 * caught up. The second builds one carrier record per active SIM through TelephonyUpdater. The
 * third writes a full snapshot with ProtoWriter and reads it back through TaggedHolder.
 */
package app.connectivity

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.ProxyInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.codec.reader.TaggedHolder
import app.executor.ModuleContainer
import app.executor.ValueStack
import java.net.InetAddress
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSubscriptionManager
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import support.reflect.ProtoWriter

@RunWith(RobolectricTestRunner::class)
class ConnectivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The container gets the application through the ValueStack; each test gets a new container
     * because JUnit creates a new instance for every test.
     */
    private val container = ModuleContainer(ValueStack().apply { context = app })

    /**
     * Runs the block on a new single-thread executor and waits up to 30 seconds; a failure comes
     * back wrapped by Future.get.
     */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get(30, TimeUnit.SECONDS)

    /**
     * Polls every 10 ms for up to 10 seconds and returns the latest snapshot even if the condition
     * never held, so the assertions then fail on the real values.
     */
    private fun awaitSnapshot(module: ConnectivityModule, done: (NetworkSnapshot) -> Boolean): NetworkSnapshot {
        val end = System.currentTimeMillis() + 10_000
        while (!done(module.lastSnapshot) && System.currentTimeMillis() < end) Thread.sleep(10)
        return module.lastSnapshot
    }

    @Test
    fun networkCallbacksProduceSnapshotFields() {
        // The module reads network state only if this permission is granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val module = offMain { container.getModule(ConnectivityModule::class.java) } as ConnectivityModule
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val network = ShadowNetwork.newInstance(42)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).setLinkDownstreamBandwidthKbps(54_000)
        shadowOf(caps).setLinkUpstreamBandwidthKbps(11_000)
        val link = LinkProperties()
        link.interfaceName = "wlan0"
        link.addLinkAddress(LinkAddress(InetAddress.getByName("192.168.1.23"), 24))
        link.httpProxy = ProxyInfo.buildDirectProxy("proxy.lan", 8080)

        // Each callback the module registered gets the same three events in the order the platform
        // sends them: available, capabilities, link properties.
        for (callback in shadowOf(cm).networkCallbacks) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, caps)
            callback.onLinkPropertiesChanged(network, link)
        }

        // Link properties are the last update, so the test waits until the interface name is set
        // before it reads any field.
        val snapshot = awaitSnapshot(module) { it.networks.size == 1 && (it.networks[0] as NetworkInfo2).interfaceName.isNotEmpty() }
        val info = snapshot.networks[0] as NetworkInfo2
        assertEquals(0, snapshot.activeNetworkIndex)
        // The single transport type added is expected as entry 2, and it is the only entry.
        assertEquals(true, info.connectionTypes.get(2))
        assertEquals(1, info.connectionTypes.size())
        // Only bit 1 of the flags is masked and checked; the other bits are not asserted.
        assertEquals(1 shl 1, info.capabilityFlags.toInt() and (1 shl 1))
        assertEquals(54_000, info.downstreamKbps)
        assertEquals(11_000, info.upstreamKbps)
        // Only the address is kept; the /24 prefix length is dropped.
        assertEquals(listOf(InetAddress.getByName("192.168.1.23")), info.linkNames)
        assertEquals("wlan0", info.interfaceName)
        // The direct proxy is stored as "host:port".
        assertEquals("proxy.lan:8080", info.httpProxyHost)
    }

    @Test
    fun oneCarrierRecordPerSim() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The subscription feature is turned on so that per-SIM data is read through
        // SubscriptionManager.
        shadowOf(app.packageManager).setSystemFeature("android.hardware.telephony.subscription", true)
        val tm = app.getSystemService(TelephonyManager::class.java)!!
        val sims = listOf(1 to "20801", 2 to "46001").map { (id, operator) ->
            val perSim = TelephonyManager(app, id)
            shadowOf(perSim).setSimState(TelephonyManager.SIM_STATE_READY)
            shadowOf(perSim).setSimOperator(operator)
            shadowOf(perSim).setSimCountryIso(if (id == 1) "fr" else "cn")
            shadowOf(tm).setTelephonyManagerForSubscriptionId(id, perSim)
            SubscriptionInfoBuilder.newBuilder().setId(id).buildSubscriptionInfo()
        }
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(sims)
        // Data subscription id 2 is the second SIM in the list, so the active index expected below
        // is 1.
        ShadowSubscriptionManager.setActiveDataSubscriptionId(2)
        val module = ConnectivityModule(container).apply { telephonyManager = tm }
        val updater = TelephonyUpdater(module, app)
        module.monitors = arrayOf(NetworkMonitorImpl(module), updater)
        val builder = NetworkSnapshotBuilder()

        // start fills the builder before it returns, so the records can be read right away.
        updater.start(builder, app)

        val records = builder.subscriptions.map { it as CarrierInfo }
        assertEquals(listOf("20801", "46001"), records.map { it.operatorCode })
        assertEquals(listOf("fr", "cn"), records.map { it.countryCode })
        assertEquals(1, builder.activeSubscriptionIndex)
    }

    @Test
    fun snapshotEncodesAndDecodesToEqualFields() {
        val network = NetworkInfo2.newBuilder().apply {
            setConnectionType(2, true)
            setCapability(4, true)
            downstreamKbps = 1200
            // One IPv4 and one IPv6 address, so both address lengths are round-tripped.
            linkNames = listOf(InetAddress.getByName("10.0.0.7"), InetAddress.getByName("fe80::1"))
            interfaceName = "wlan0"
            bssid = "aa:bb:cc:dd:ee:ff"
        }.build()
        val sim = CarrierInfo.newBuilder().apply { setSimOperatorCode("46001"); setNetworkCountryIso("cn"); setConnectionType(6) }.build()
        val snapshot = NetworkSnapshot.newBuilder().apply {
            timestampSeconds = 1_700_000_000L
            networks = listOf(network)
            setActiveNetworkIndex(0)
            setSubscriptions(listOf(sim))
            setActiveSubscriptionIndex(0)
            mmsUserAgent = "ua"
        }.build()
        val writer = ProtoWriter()
        // The snapshot is written as a nested message under field tag 3.
        writer.writeMessage(3, snapshot)

        val reader = TaggedHolder(writer.flushBuffer())
        // The reader first gives back tag 3, which confirms the framing before the body is
        // decoded.
        assertEquals(3, reader.readTag())
        val decoded = reader.readMessage(NetworkSnapshot.newBuilder().build())
        // Equality covers every field set above, including the nested network and carrier records.
        assertEquals(snapshot, decoded)
    }
}
