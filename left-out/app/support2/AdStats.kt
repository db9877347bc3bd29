/*
 * Adapts one object to many unrelated interfaces, each member doing its own small job. The codec
 * factory picks a MediaCodec adapter by Android SDK level. The font methods map a font weight to a
 * platform sans-serif family and fall back to plain sans-serif. zza returns a value chosen by the
 * kind field. load marks the shared TimingState as loaded once. The track and listener calls all
 * throw UnsupportedOperationException.
 */
package app.support2

import android.graphics.Typeface
import android.os.Looper
import androidx.compose.ui.text.font.B_2
import androidx.compose.ui.text.font.C_2
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.r
import androidx.compose.ui.text.font.x_2
import app.athena.AdCache
import app.codec.reader.CodecReader
import app.dispatch3.AndroidVersion
import app.dispatch3.MaterialDownloadUtil
import app.dispatch3.TimingState
import app.extras.ExtraKey
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.internal.measurement.A3_2
import com.google.android.gms.internal.measurement.K3
import com.google.android.gms.internal.measurement.M3
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.S3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.i3
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.measurement.internal.y_2
import source.SourceFactory
import extractor.RequestBodyHolder
import extractor.SampleTrack
import extractor.TrackListener
import ads.AdNetworkInitializer
import adapter.LegacyAdapterFactory
import status.AdapterStatusHolder
import mediacodec.SampleAdapter
import mediacodec.SampleFactory
import mediacodec.TrackInfo
import db.DbManager

class AdStats(@JvmField val kind: Int) : SourceFactory, CodecReader, RequestBodyHolder, InitializationStatus,
    AdapterStatusHolder, SampleFactory, DbManager, B_2, ExtraKey, y_2 {

    override fun createAdapter(info: TrackInfo): SampleAdapter {
        // The asynchronous adapter is only used from API 31 on
        if (AndroidVersion.sdkInt >= 23) {
            if (AndroidVersion.sdkInt >= 31) {
                val trackType = MaterialDownloadUtil.trackType(info.format.trackType)
                TimingState.log("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + AndroidVersion.describeTrackType(trackType))
                return AdCache(trackType).create(info)
            } else {
                // Levels 23 through 30 get the same legacy adapter as levels below 23.
                return LegacyAdapterFactory(9).create(info)
            }
        } else {
            return LegacyAdapterFactory(9).create(info)
        }
    }

    override fun d(
        fontFamily: x_2,
        fontWeight: FontWeight,
        fontStyle: Int
    ): Typeface? {
        // Picks the platform family whose suffix matches the weight bucket
        val weight = fontWeight.weight / 100
        // The weight is bucketed by integer division, so 450 gives 4 and "sans-serif", 500 gives
        // "sans-serif-medium", and 900 gives 9 and "sans-serif-black"; weights of 1100 and up
        // reach the else branch.
        val fontFamilyName = when (weight) {
            in 0..1 -> "sans-serif-thin"
            in 2..3 -> "sans-serif-light"
            4 -> "sans-serif"
            5 -> "sans-serif-medium"
            in 6..7 -> "sans-serif"
            in 8..10 -> "sans-serif-black"
            else -> "sans-serif"
        }
        if (fontFamilyName.isNotEmpty()) {
            val typeface = createTypeface(
                fontFamilyName,
                fontWeight,
                fontStyle
            )
            // A result equal to a default typeface means the family was not found
            val resultTypeface = if (typeface != Typeface.create(
                    Typeface.DEFAULT,
                    C_2.c(
                        fontWeight,
                        fontStyle
                    )
                ) && typeface != createTypeface(
                    null,
                    fontWeight,
                    fontStyle
                )
            ) {
                typeface
            } else null
            if (resultTypeface != null) {
                return resultTypeface
            }
        }
        // This is reached when the bucketed family resolved to a default typeface, so plain
        // sans-serif with the same weight and style is used instead.
        return createTypeface("sans-serif", fontWeight, fontStyle)
    }

    /**
     * Always resolves the default family, because the null name sends createTypeface to its
     * default branch.
     */
    override fun e(
        fontWeight: FontWeight,
        fontStyle: Int
    ): Typeface? {
        return createTypeface(
            null,
            fontWeight,
            fontStyle
        )
    }

    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    /**
     * The result type depends on kind: 23 gives a Long, 24 to 27 give a Boolean, and 28 and every
     * other value give an Int. Each branch calls get() on a b field before it reads the value it
     * returns.
     */
    override fun zza(): Any {
        return when (kind) {
            23 -> {
                g3_2.b.get()
                i3.a.a() as Long
            }
            24 -> {
                K3.b.get()
                M3.j.a() as Boolean
            }
            25 -> {
                K3.b.get()
                M3.i.a() as Boolean
            }
            26 -> {
                y3_2.b.get()
                A3_2.a.a() as Boolean
            }
            27 -> {
                Q3_2.b.get()
                S3_2.a.a() as Boolean
            }
            28 -> {
                g3_2.b.get()
                (i3.c0.a() as Long).toInt()
            }
            else -> {
                g3_2.b.get()
                (i3.i0.a() as Long).toInt()
            }
        }
    }

    override fun getEmptyJson(): String {
        return "{}"
    }

    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun getAdapterStatusMap(): MutableMap<String, AdapterStatus> {
        // A new map is built on every call, holding one entry keyed by the MobileAds class name.
        return HashMap<String, AdapterStatus>().apply {
            put("com.google.android.gms.ads.MobileAds", AdNetworkInitializer())
        }
    }

    /**
     * Intentionally empty, so cancelling has no effect.
     */
    override fun cancelLoad() {
    }

    override fun setTrackListener(listener: TrackListener) {
        throw UnsupportedOperationException()
    }

    override fun track(exception: Int, positionUpdateIntervalMs: Int): SampleTrack {
        throw UnsupportedOperationException()
    }

    /**
     * The outer stateLock covers both the check and the set, so two callers cannot both pass the
     * check. Only the first call records loadedAt, and later calls return early. Returning inside
     * synchronized releases both monitors.
     */
    override fun load() {
        val context = TimingState.stateLock
        synchronized(context) {
            val lockObj = TimingState.flagLock
            synchronized(lockObj) {
                if (TimingState.loaded) return
            }
            // The time is read outside the flag lock
            val currentTimeMillis = TimingState.nowMillis()
            synchronized(lockObj) {
                TimingState.loadedAt = currentTimeMillis
                TimingState.loaded = true
            }
        }
    }

    companion object {
        @JvmField
        var instance: AdStats? = null

        @JvmStatic
        fun createTypeface(
            familyName: String?,
            weight: FontWeight,
            style: Int,
        ): Typeface {
            // A null or empty name takes the default-typeface branch below.
            val typeface = if (familyName != null && familyName.isNotEmpty()) {
                Typeface.create(
                    familyName,
                    C_2.c(
                        weight,
                        style
                    )
                )
            } else {
                // For this style and weight pair the shared DEFAULT instance is returned directly;
                // any other pair goes through defaultFromStyle.
                if (r.a(style, 0) && weight == FontWeight.Normal) {
                    Typeface.DEFAULT
                } else {
                    Typeface.defaultFromStyle(
                        C_2.c(
                            weight,
                            style
                        )
                    )
                }
            }
            return typeface
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // Threads without a looper get null from myLooper, so they report false.
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }
}
