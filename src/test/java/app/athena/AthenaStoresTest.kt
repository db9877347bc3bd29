/*
 * Covers three stores used by the athena code. SecureStore keeps a vaid encrypted in the crypto
 * preferences and reads it back. TimeSync flags a server time that is more than ten minutes off
 * the local clock and saves it as the base time. ConfigHolder writes the remote config encrypted
 * under the files directory and deletes the file when it cannot be read with the current key.
 */
package app.athena

import adx.AdxClient
import android.content.Context
import java.io.File
import keystore.AndroidKeyStoreStandIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AthenaStoresTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun vaidIsKeptEncryptedInTheCryptoPrefsAndReadBack() {
        AndroidKeyStoreStandIn.install()
        SecureStore.instance = null
        val store = SecureStore.getInstance(context)
        store.putString("vaid-0f8e")
        // The value is read straight from the "<package>_tcrypto" preferences file to show that
        // the stored text is not the plain vaid.
        val stored = context.getSharedPreferences(context.packageName + "_tcrypto", Context.MODE_PRIVATE).getString("vaid", null)
        assertNotEquals("vaid-0f8e", stored)
        assertEquals("vaid-0f8e", store.getString2("vaid"))
    }

    @Test
    fun serverTimeOverTenMinutesOffFlagsSkewAndIsKeptAsBaseTime() {
        val sync = TimeSync(context).apply { bootId = "boot-1" }
        val now = System.currentTimeMillis()
        // One minute of difference returns false; eleven minutes returns true, and that time is
        // saved as JSON under "base_time".
        assertFalse(sync.setServerTime(now + 60_000))
        assertTrue(sync.setServerTime(now + 11 * 60_000))
        val saved = JSONObject(AdCache.getInstance(context).prefs.getString("base_time", null)!!)
        assertEquals(now + 11 * 60_000, saved.getLong("serverTime"))
        // A time at or below the floor is refused: the local clock becomes the base and the flag clears.
        assertFalse(sync.setServerTime(1_000L))
        assertTrue(sync.baseTime.serverTime >= now)
    }

    @Test
    fun remoteConfigFileRoundTripsEncryptedAndAWrongKeyDropsIt() {
        // The files directory checked below comes from this same application context.
        AdxClient.context = context
        val holder = ConfigHolder(0).apply {
            // A 16-byte key with values 0 to 15; the base dir puts the file at
            // athena/remote_config.cfg.
            primary = ByteArray(16) { it.toByte() }
            setBaseDir("athena")
        }
        holder.writeBuffer("""{"v":2}""")
        val file = File(context.filesDir, "athena/remote_config.cfg")
        // The plain key "v" must not appear in the bytes on disk, which shows the buffer was
        // encrypted.
        assertFalse(String(file.readBytes()).contains("\"v\""))
        assertEquals("""{"v":2}""", holder.readBuffer())

        // A different 16-byte key cannot decrypt the file, so the read returns null and the file
        // is deleted.
        holder.primary = ByteArray(16)
        assertNull(holder.readBuffer())
        assertFalse(file.exists())
    }
}
