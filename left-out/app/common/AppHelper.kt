/*
 * AppHelper declares the abstract operations a concrete helper must supply: readiness, init, URL
 * requests and fetches, async runs, configuration, and factories for adapters, sessions, handlers,
 * stores, settings and a tracker. Its companion gathers static utilities, exposed to Java through
 * @JvmStatic and @JvmField. These cover IEEE double bit inspection, HTTP method and text checks,
 * and serial descriptor construction with shared name and kind validation. They also cover pixel
 * conversion from the real display density, track selection counting, main-thread posting, a JSON
 * builder preset and a lazily built back-arrow icon. The only mutable state in the companion is
 * the gson field and the cached icon.
 */
package app.common

import app.codec.reader.DbHolder

import app.dispatch3.Session

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.node.m_2
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.n0_2
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

import com.cloud.hisavana.sdk.K0_2
import com.cloud.hisavana.sdk.Y_2
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.f1_2
import com.cloud.hisavana.sdk.y_2
import com.google.common.base.Preconditions
import com.welroto.easy.files.finder.viewmodel.BannerViewModel

import app.tasks.ReportBundles
import app.managers.base.BaseImplicit
import app.result.TaskCenter
import app.result.TaskExecutor

import adapters.BoxedAdapterFactory
import adapters.ClassAdapterFactory
import autofill.AutofillApi26
import autofill.AutofillIdWrapper
import components.AppTopBar
import config.AppConfig
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.StructureKinds
import json.JsonCodec
import model.FileRecord
import navigation.appDestinations
import password.PasswordViewModel
import pin.PinKeypad
import selection.TrackSelection
import store.ResultCollector
import store.StoreAdapter
import store.Tracker
import theme.ScreenBackground
import util.AppGlobals

import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.nio.file.Paths
import java.util.UUID

import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.reflect.v_2

import app.util2.AppUtils

abstract class AppHelper {

    abstract fun isReady(): Boolean

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun requestUrls(url: String, list: List<String>): List<String>

    abstract fun init()

    abstract fun fetchData(url: String, bundles: ReportBundles): Any?

    abstract fun runAsync(url: String, task: Runnable)

    abstract fun getConfig(): AppConfig

    /**
     * createSession takes a StoreAdapter, the type createAdapter produces from the same
     * BaseImplicit argument type, so a caller can feed one into the other.
     */
    abstract fun createSession(p0: BaseImplicit, p1: StoreAdapter): Session

    abstract fun createAdapter(p0: BaseImplicit): StoreAdapter

    abstract fun createHandler(p0: BaseImplicit): n0_2

    abstract fun getSettings(): ResultCollector

    abstract fun getStore(): n0_2

    abstract fun getTracker(): Tracker


    companion object {

        @JvmField
        var gson: com.google.gson.e_2? = null

        /**
         * Math.getExponent returns MAX_EXPONENT + 1 (1024) for NaN and both infinities, so only
         * those fail. Zero and subnormal values report MIN_EXPONENT - 1 (-1023) and pass.
         */
        @JvmStatic
        fun isNormalDouble(value: Double): Boolean = Math.getExponent(value) <= java.lang.Double.MAX_EXPONENT

        @JvmStatic
        fun hasRequestBody(method: String): Boolean {
            // The comparison is exact and case-sensitive: "GET" and "HEAD" give false, while
            // "get", "POST" or "" give true.
            return !(method == "GET" || method == "HEAD")
        }

        /**
         * True when some character has a code of 128 or above and is also a letter. For example
         * "café" is true, "cafe" is false, and "a±" is false because ± is not a letter.
         */
        @JvmStatic
        fun containsNonLatin(name: String): Boolean =
            name.any { it.code >= 128 && it.isLetter() }

        @JvmStatic
        fun isEqual(a: Int, b: Int) = a == b

        /**
         * Returns the 53-bit significand of a finite double as a long, with the sign and exponent
         * bits masked off by the 0xfffffffffffff mask below.
         */
        @JvmStatic
        fun getMantissaBits(value: Double): Long {
            // Throws IllegalArgumentException for NaN and infinities before any bits are read.
            Preconditions.checkArgument(isNormalDouble(value), "not a normal value")
            val exponent = Math.getExponent(value)
            val bits = java.lang.Double.doubleToRawLongBits(value) and 0xfffffffffffffL
            // Zero and subnormal values report exponent MIN_EXPONENT - 1 and have no implicit
            // leading bit, so their fraction is shifted left by one instead; 0.0 gives 0.
            return if (exponent == java.lang.Double.MIN_EXPONENT - 1) {
                bits shl 1
            } else {
                // Normal values get their implicit leading 1 restored at bit 52. For example, 1.0
                // returns 0x10000000000000, and 1.5, with raw fraction 0x8000000000000, returns
                // 0x18000000000000.
                bits or 0x10000000000000L
            }
        }

        @JvmStatic
        fun createSerialDescriptor(
            serialName: String,
            kind: AppUtils,
            vararg typeParameters: Descriptor,
        ): DescriptorImpl {
            // Both checks run before any builder is made. A kind equal to StructureKinds.CLASS
            // must go through buildClassSerialDescriptor, which fixes that kind itself.
            require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
            require(kind != StructureKinds.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
            // No builder action is applied, so the element count passed on is whatever a fresh
            // DescriptorBuilder holds in elementNames.
            val sdBuilder = DescriptorBuilder(serialName)
            return DescriptorImpl(serialName, kind, sdBuilder.elementNames.size, typeParameters.toList(), sdBuilder)
        }

        @JvmStatic
        fun buildSerialDescriptor(
            serialName: String,
            kind: AppUtils,
            vararg typeParameters: Descriptor,
            builderAction: DescriptorBuilder.() -> Unit
        ): DescriptorImpl {
            require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
            require(kind != StructureKinds.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
            // The builder action runs before elementNames.size is read, so the count handed to
            // DescriptorImpl includes every element the action added.
            val sdBuilder = DescriptorBuilder(serialName).apply(builderAction)
            return DescriptorImpl(serialName, kind, sdBuilder.elementNames.size, typeParameters.toList(), sdBuilder)
        }

        @JvmStatic
        fun getAutofillId(view: View?): AutofillIdWrapper? {
            // Below API 26 the result is null and the view is never touched. From 26 on, the
            // lookup goes to AutofillApi26 and its result is wrapped without a null check.
            if(Build.VERSION.SDK_INT >= 26) {
                val autofillId = AutofillApi26.getAutofillId(view)
                return AutofillIdWrapper(autofillId)
            } else {
                return null
            }
        }

        @JvmStatic
        fun requireNonNull(obj: Any?, message: String?) {
            // This throws with the caller's message, which may itself be null. It returns nothing,
            // so callers still hold the nullable type afterwards.
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun invalidateIfAttached(node: m_2) {
            // Does nothing while node.node is not attached.
            if (node.node.isAttached) {
                v_2.k0(node, 1).a1()
            }
        }

        @JvmStatic
        fun buildClassSerialDescriptor(
            serialName: String,
            vararg typeParameters: Descriptor,
            builderAction: DescriptorBuilder.() -> Unit
        ): DescriptorImpl {
            // No kind check is needed here because the kind is always StructureKinds.CLASS.
            require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
            val sdBuilder = DescriptorBuilder(serialName).apply(builderAction)
            return DescriptorImpl(
                serialName,
                StructureKinds.CLASS,
                sdBuilder.elementNames.size,
                typeParameters.toList(),
                sdBuilder
            )
        }

        @JvmStatic
        fun dpToPx(dpValue: Float): Int {
            val displayMetrics = getRealDisplayMetrics()
            // The density comes from getRealDisplayMetrics, which reads the full display through
            // reflection and returns null when it cannot.
            val density = displayMetrics?.density ?: -1f
            // Adding 0.5 before truncation rounds positive results to nearest: 16 dp at density
            // 2.75 gives 44.5, then 44. With no metrics the density falls back to -1, so the same
            // input gives -15.5 and then -15.
            return (dpValue * density + 0.5f).toInt()
        }

        @JvmStatic
        fun hasLinkAnnotations(ac: androidx.compose.ui.text.g_2): Boolean {
            val textLength = ac.a.length
            // A null ac.d returns false at once. Otherwise the loop returns true at the first
            // entry whose a is an androidx.compose.ui.text.m_2 and for which h_2.c accepts 0, the
            // text length, and the entry's b and c. It returns false when no entry qualifies.
            val annotations = ac.d ?: return false
            for (i in annotations.indices) {
                val it = annotations[i]
                if (it.a is androidx.compose.ui.text.m_2 &&
                    androidx.compose.ui.text.h_2.c(0, textLength, it.b, it.c)
                ) return true
            }
            return false
        }

        // Counts the indices for which the selection reports true at the current elapsed time.
        @JvmStatic
        fun countValidItems(selection: TrackSelection): DbHolder {
            // Reading the clock once means every index is judged against the same instant.
            val now = SystemClock.elapsedRealtime()
            val count: Int = selection.length()
            var matched = 0
            for (i in 0..<count) {
                if (selection.isValidAt(i, now)) {
                    matched++
                }
            }
            // The first two constructor arguments are always 1 and 0. A selection of length 4 with
            // 3 valid indices yields DbHolder(1, 0, 4, 3); a length of 0 skips the loop and gives
            // DbHolder(1, 0, 0, 0).
            return DbHolder(1, 0, count, matched)
        }

        @JvmStatic
        fun postToMainThread(runnable: Runnable) {
            // A new Handler on the main Looper is made per call. With zero delay the runnable is
            // queued rather than run inline, so even a call from the main thread returns before it
            // executes.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed(runnable, 0L)
        }

        @JvmStatic
        fun createGson(): com.google.gson.f {
            // The builder itself is returned, not a built instance, so callers can add more before
            // building. Each ClassAdapterFactory covers one class, and each BoxedAdapterFactory
            // covers both the primitive and the boxed form of a type. They are appended to the
            // builder's e list in the order shown.
            val builder = com.google.gson.f()
            val e = builder.e
            e.add(ClassAdapterFactory(String::class.java, com.google.gson.b_2(9), 0))
            e.add(
                BoxedAdapterFactory(
                    Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, com.google.gson.b_2(4)
                )
            )
            e.add(
                BoxedAdapterFactory(
                    Int::class.javaPrimitiveType, Int::class.javaObjectType, com.google.gson.b_2(7)
                )
            )

            e.add(
                BoxedAdapterFactory(
                    Long::class.javaPrimitiveType, Long::class.javaObjectType, com.google.gson.b_2(8)
                )
            )
            e.add(
                BoxedAdapterFactory(
                    Float::class.javaPrimitiveType, Float::class.javaObjectType, com.google.gson.b_2(6)
                )
            )
            e.add(
                BoxedAdapterFactory(
                    Double::class.javaPrimitiveType, Double::class.javaObjectType, com.google.gson.b_2(5)
                )
            )
            e.add(
                ClassAdapterFactory(
                    BigDecimal::class.java, com.google.gson.b_2(3), 0
                )
            )

            return builder
        }

        const val ZERO = 0

        @JvmStatic
        val arrowBackIcon: ImageVector
            get() {
                // The first read builds the icon and stores it in _arrowBack; later reads return
                // that same instance. Setting _arrowBack back to null forces a rebuild on the next
                // read.
                _arrowBack?.let { return it }
                // autoMirror flips the arrow in right-to-left layouts. On the 24 by 24 viewport
                // the outline runs from (20, 11) left along the shaft to x 7.83, then up the head
                // to (12, 4) and to the tip at (4, 12). It continues down to (12, 20), back in to
                // (7.83, 13) and along the shaft to (20, 13), where close ends it.
                return ImageVector.Builder(
                    name = "AutoMirrored.Filled.ArrowBack",
                    defaultWidth = 24.0.dp,
                    defaultHeight = 24.0.dp,
                    viewportWidth = 24f,
                    viewportHeight = 24f,
                    autoMirror = true
                ).path(
                    fill = SolidColor(Color(0xFF000000))
                ) {
                    moveTo(20f, 11f)
                    horizontalLineTo(7.83f)
                    lineToRelative(5.59f, -5.59f)
                    lineTo(12f, 4f)
                    lineToRelative(-8f, 8f)
                    lineToRelative(8f, 8f)
                    lineToRelative(1.41f, -1.41f)
                    lineTo(7.83f, 13f)
                    horizontalLineTo(20f)
                    verticalLineToRelative(-2f)
                    close()
                }.build().also {
                    _arrowBack = it
                }
            }

        @JvmField
        var _arrowBack: ImageVector? = null
    }
}
