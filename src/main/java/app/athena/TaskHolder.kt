/*
 * Holds a `kind` tag plus two untyped slots, `data` and `state`, whose meaning depends on the
 * constructor and method used; `worker` and `configHolder` are typed views onto those same slots.
 * For kind 1, `data` starts as a `HashMap`, and `getUnmodifiableMap` snapshots it into `state` on
 * the first call. `initConfig` expects `data` to be a `ConfigReceiver`, and `pickRandomEntry`
 * expects `state` to be a `ConfigHolder` whose config is an `SdkConfig`.
 */
package app.athena

import android.util.Log
import android.util.Pair
import config.ConfigStore
import com.transsion.ga.AnalyticsEvent
import config.SdkConfig
import report.FailureCounter
import app.athena.ConfigHolder
import helpers.Utils
import java.util.Collections

/**
 * Generic holder for various listeners and callbacks
 */
open class TaskHolder {
    val kind: Int

    var data: Any? = null

    var state: Any? = null

    /** The config receiver that initConfig feeds. */
    var worker: Any?
        get() = data
        set(value) {
            data = value
        }

    /** The config holder whose config pickRandomEntry reads. */
    var configHolder: ConfigHolder?
        get() = state as ConfigHolder?
        set(value) {
            state = value
        }

    constructor(kind: Int) {
        this.kind = kind
        if (kind == 1) {
            data = HashMap<Any, Any>()
        }
    }

    constructor(state: Any?, kind: Int, data: Any?) {
        this.kind = kind
        this.state = state
        this.data = data
    }

    /**
     * The unused Boolean only separates this overload from the three-argument one, letting callers
     * pass `data` first.
     */
    constructor(data: Any?, kind: Int, state: Any?, ignored: Boolean) {
        this.kind = kind
        this.data = data
        this.state = state
    }

    /**
     * The snapshot is taken once under the instance lock. Later changes to the map in `data` do
     * not appear in the returned map.
     */
    @Synchronized
    fun getUnmodifiableMap(): Map<*, *> {
        if (state as Map<*, *>? == null) {
            // Returns an immutable and unmodifiable map.
            state = Collections.unmodifiableMap(HashMap(data as HashMap<*, *>))
        }
        return state as Map<*, *>
    }

    fun initConfig() {
        val service = data as ConfigReceiver
        // Any exception during decoding or loading is logged and counted, and the finally block
        // still pushes `ConfigStore`'s active and extra config into the receiver.
        try {
            val bytes = Utils.decodeHex("63D4BEBEBC7ABCA4BC6A796B6AB06B766A6C7D706B6B756F70B07B6F71A4A5AEBCB2D4BEBEBC6A69BCA4BC7A6B69B16A796B6AB06B767D72726A6C65B07B6F71BCB2D4BEBEBC6A7BBCA4BC7A6B7BB16A796B6AB06B767D72726A6C65B07B6F71BCB2D4BEBEBC6F69BCA4BC7A6B69B06B767D72726A6C65B07B6F71BCB2D4BEBEBC6F7BBCA4BC7A6B7BB06B767D72726A6C65B07B6F71BCB2D4BEBEBC7BBCA4BCAF726F777B6F7078AF68A8AF696E726F7D7A7B6F7078BCB2D4BEBEBC77BCA4BCAF726F777B6F7078AF68ADAF6B797B6C796ABCB2D4BEBEBC69BCA4BCAF7D6A7679707DAF7B76797B736E6F75706AAF68ACAF696E726F7D7ABCB2D4BEBEBC787BBCA4BC68AEAC7BBCB2D4BEBEBC787ABCA4BC68AEAC7ABCB2D4BEBEBC7879BCA4BC68AEAC79BCB2D4BEBEBC7568BCA4BC7D7C7B7A79787776757473AD71706F6EBCB2D4BEBEBC67BCA4BCABA7ADA899A99B9CAD9CA5A6AC9BAEABA9AEADAB99A9ACADA8A79D9D98A9AA9DBCD461D4D4")
            val setCfg: String
            if (bytes == null) {
                setCfg = ""
            } else {
                // Each byte is stored as 222 minus its value.
                for (i in bytes.indices) {
                    bytes[i] = (222 - bytes[i]).toByte()
                }
                setCfg = String(bytes)
            }
            ConfigStore.load(setCfg)
        } catch (ee: Exception) {
            Logger2.log(Log.getStackTraceString(ee))
            FailureCounter.instance.record(AnalyticsEvent("initSDKConfig", ee))
            return
        } finally {
            service.applyConfig(ConfigStore.activeConfig)
            service.extra = ConfigStore.extraConfig
        }
    }

    fun pickRandomEntry(): Pair<Int, ByteArray> {
        val entries = ((state as ConfigHolder).config as SdkConfig).entries

        if (entries != null && entries.size > 0) {
            // Uses the clock as a cheap spread, not a secure random choice: at 1003 ms with 4
            // entries, the index is 1003 % 4 = 3.
            val index = (System.currentTimeMillis() % (entries.size)).toInt()

            return Pair(index, entries[index] as ByteArray)
        }

        // A null or empty entry list falls back to index 0 with `ConfigStore.defaultEntry`.
        return Pair(0, ConfigStore.defaultEntry)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: TaskHolder? = null
    }
}
