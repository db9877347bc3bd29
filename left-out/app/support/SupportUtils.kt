/*
 * Standalone helpers, each working only on its arguments and platform globals such as
 * Build.VERSION, with no shared mutable state and no required call order. They cover file IO
 * (mapping a content URI, copying raw resources or streams into files, creating temporary font
 * files, quiet closing), TextView padding and selection-callback handling, reading a clock value
 * from a transport-stream packet, coroutine-context element algebra, and packing two floats into
 * one Long. On devices below API 28, buildTextMetricsParams works out a text direction from the
 * view's own attributes. Failures are mostly turned into null, false or an empty value rather than
 * thrown.
 */
package app.support

import com.cloud.hisavana.sdk.AdConfigHolder
import adsdk.AdOptions
import analytics.Tracker
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.UriMatcher
import android.content.res.Resources
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.text.InputType
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.TextViewCompat.OreoCallback
import app.dispatch3.LogManager
import com.cloud.hisavana.net.CommonOkHttpClient
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.sdk.AdLogs
import com.cloud.hisavana.sdk.AdPreloader
import com.cloud.hisavana.sdk.DefaultAdInterceptor
import com.cloud.hisavana.sdk.DefaultAdState
import com.cloud.hisavana.sdk.DefaultAdTask
import com.cloud.hisavana.sdk.SdkGlobals
import com.cloud.hisavana.sdk.SdkState
import com.cloud.hisavana.sdk.common.util.PolygammaTask
import com.cloud.hisavana.sdk.database.HisavanaContentProvider
import com.cloud.hisavana.sdk.manager.NetStateManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ParserException
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import com.unity3d.ads.UnityAds
import initialization.InitTask
import monitor.AppMonitor
import precomputed.TextMetricsParams
import prefs.SdkPreferences
import sdkcontext.CoreUtil
import sdkcore.SdkExecutors
import sdkcore.SdkLogger
import sdkcore.SdkSetup
import sdkcore.SdkUtil
import ssp.SspFlags
import theme.TitleColor
import tracking.TrackerState
import upstream.DataSource
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.math.min

/**
 * Opens the URI read-only through the content resolver and maps the file's whole length, from
 * offset 0, as a read-only buffer. It returns null when the resolver gives no descriptor or when
 * any IOException is thrown. The mapping stays usable after the use blocks close the stream and
 * the descriptor, because a FileChannel mapping does not depend on the channel staying open.
 */
fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
    val resolver = context.contentResolver
    return try {
        resolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) {
                // A non-local return from inside the inline use block still runs use's closing
                // step before leaving mmap.
                return null
            }
            FileInputStream(descriptor.fileDescriptor).use { fileInputStream ->
                val fc = fileInputStream.channel
                val size = fc.size()
                fc.map(FileChannel.MapMode.READ_ONLY, 0, size)
            }
        }
    } catch (e: IOException) {
        null
    }
}

fun onCreateInputConnection(connection: InputConnection?, editorInfo: EditorInfo, view: TextView) {
    if (connection != null && editorInfo.hintText == null) {
        // Walks up to the outermost view parent.
        var p: ViewParent? = view.getParent()
        // The loop stops at the first parent that is not a View, such as the root of the
        // hierarchy, or at null.
        while (p is View) {
            p = p.getParent()
        }
    }
}

/**
 * When context is not empty, each of its elements is added onto element with plus, in fold order,
 * and plus lets a later element replace an earlier one with the same key. So if element is a Job A
 * and context holds a Job B, the result keeps B. The identity check against the
 * EmptyCoroutineContext singleton returns element unchanged when there is nothing to fold.
 */
fun combineContexts(context: CoroutineContext, element: CoroutineContext.Element): CoroutineContext =
    if (context !== EmptyCoroutineContext) {
        context.fold<CoroutineContext>(element) { acc, item -> acc + item }
    } else {
        element
    }

/**
 * Returns C.TIME_UNSET unless the packet is long enough, the 0x800000 header bit is clear, the PID
 * matches pcrPid, an adaptation field of length at least 7 is present and its flags byte has 0x10
 * set. The value is built from the next 6 bytes: bytes 0 to 3 are shifted into bits 32 down to 1,
 * and only the top bit of byte 4 becomes bit 0. For example, the bytes 00 00 00 01 80 give (1 shl
 * 1) or (0x80 shr 7) = 3.
 */
fun readPcrFromPacket(packetBuffer: LogManager, startOfPacket: Int, pcrPid: Int): Long {
    packetBuffer.setPosition(startOfPacket)
    // The method needs 4 header bytes plus the adaptation-field length byte, so fewer than 5 bytes
    // can't hold anything usable.
    if (packetBuffer.bytesLeft() < 5) {
        return C.TIME_UNSET
    }
    val data = packetBuffer.readInt()
    if ((data and 0x800000) != 0) {
        return C.TIME_UNSET
    }
    if (((data and 0x1FFF00) shr 8) != pcrPid) { // PID does not match.
        return C.TIME_UNSET
    }
    val adaptationFieldExists = (data and 0x20) != 0
    // The first readUnsignedByte consumes the length byte. The bytesLeft check then ensures that
    // the flags byte and 6 clock bytes can be read without running past the end.
    if (adaptationFieldExists && packetBuffer.readUnsignedByte() >= 7 && packetBuffer.bytesLeft() >= 7) {
        if ((packetBuffer.readUnsignedByte() and 0x10) == 0x10) {
            val pcrBytes = ByteArray(6)
            packetBuffer.readBytes(pcrBytes, 0, 6)
            return ((pcrBytes[0].toLong() and 0xFFL) shl 25) or
                ((pcrBytes[1].toLong() and 0xFFL) shl 17) or
                ((pcrBytes[2].toLong() and 0xFFL) shl 9) or
                ((pcrBytes[3].toLong() and 0xFFL) shl 1) or
                ((pcrBytes[4].toLong() and 0xFFL) shr 7)
        }
    }
    return C.TIME_UNSET
}

/**
 * A negative value throws. From API 28 the platform property is set directly. Below that,
 * fontMetrics.top or ascent, which are negative because they lie above the baseline, are added to
 * the requested height to get the top padding. For example, with top = -20 and topPadding = 30,
 * the padding becomes 10, so the baseline sits 30 px below the view's top. When topPadding is not
 * larger than the metric's magnitude, the padding is left as it was.
 */
fun setFirstBaselineToTopHeight(textView: TextView, topPadding: Int) {
    if (topPadding < 0) {
        throw IllegalArgumentException()
    }
    if (Build.VERSION.SDK_INT >= 28) {
        textView.firstBaselineToTopHeight = topPadding
    } else {
        val fontMetrics = textView.paint.fontMetricsInt
        val paddingTopDelta = if (textView.includeFontPadding) {
            fontMetrics.top
        } else {
            fontMetrics.ascent
        }
        if (topPadding > abs(
                paddingTopDelta
            )
        ) {
            val paddingDelta = (topPadding + paddingTopDelta)
            textView.setPadding(
                textView.paddingLeft, paddingDelta,
                textView.paddingRight, textView.paddingBottom
            )
        }
    }
}

/**
 * This applies on every API level. The descent, or bottom when font padding is included, lies
 * below the baseline and so is positive, and it is subtracted from the requested height. For
 * example, with descent = 8 and bottomPadding = 20, the bottom padding becomes 12. Requests no
 * larger than the metric leave the padding untouched.
 */
fun setLastBaselineToBottomHeight(textView: TextView, bottomPadding: Int) {
    if (bottomPadding < 0) {
        throw IllegalArgumentException()
    }
    val fontMetrics = textView.paint.fontMetricsInt
    val paddingBottomDelta = (if (textView.includeFontPadding) {
        fontMetrics.bottom
    } else {
        fontMetrics.descent
    })
    if (bottomPadding > abs(paddingBottomDelta)) {
        val paddingDelta = (bottomPadding - paddingBottomDelta)
        textView.setPadding(
            textView.paddingLeft, textView.paddingTop,
            textView.paddingRight, paddingDelta
        )
    }
}

/**
 * On API 26 and above, this returns the callback held inside an OreoCallback. Any other value,
 * null included, passes through as is, which makes it the inverse of
 * wrapCustomSelectionActionModeCallback.
 */
fun unwrapCustomSelectionActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
    return when {
        callback is OreoCallback && Build.VERSION.SDK_INT >= 26 -> {
            callback.mCallback
        }
        else -> callback
    }
}

fun wrapCustomSelectionActionModeCallback(callback: ActionMode.Callback?, textView: TextView): ActionMode.Callback? {
    val sdk = Build.VERSION.SDK_INT
    return when {
        // Wrapping happens only on API 26 and 27, only for a non-null callback, and never for one
        // that is already an OreoCallback, so repeated calls can't nest wrappers.
        sdk in 26..27 && callback !is OreoCallback && callback != null -> {
            OreoCallback(callback, textView)
        }
        else -> callback
    }
}

/**
 * Throws a [NullPointerException] if one of the first [length] elements of [array] is `null`.
 */
fun checkElementsNotNull(array: Array<Any?>, length: Int) {
    // A length of 0 or less checks nothing. A length above array.size ends in
    // ArrayIndexOutOfBoundsException once every real slot has passed.
    for (index in 0 until length) {
        if (array[index] == null) {
            throw NullPointerException("at index $index")
        }
    }
}

/**
 * Raw bits are used, so NaN payloads and -0f keep their exact pattern. x goes into the high 32
 * bits and y into the low 32 bits. The mask stops a negative y from sign-extending over x. For
 * example, 1f (0x3F800000) and -0f (0x80000000) pack to 0x3F80000080000000, whereas without the
 * mask the high half would become all ones.
 */
fun packFloats(x: Float, y: Float): Long {
    val xBits = java.lang.Float.floatToRawIntBits(x).toLong()
    val yBits = java.lang.Float.floatToRawIntBits(y).toLong()
    return (xBits shl 32) or (yBits and 0xFFFFFFFFL)
}

/**
 * This uses the same bit layout as packFloats, with x in the high word and y in the low word.
 */
fun packOffset(x: Float, y: Float): Long {
    val xBits = java.lang.Float.floatToRawIntBits(x).toLong()
    val yBits = java.lang.Float.floatToRawIntBits(y).toLong()
    return (xBits shl 32) or (yBits and 0xFFFFFFFFL)
}

/**
 * This uses the same layout as packFloats, so width occupies the high word and height the low
 * word.
 */
fun packSize(x: Float, y: Float): Long {
    val xBits = java.lang.Float.floatToRawIntBits(x).toLong()
    val yBits = java.lang.Float.floatToRawIntBits(y).toLong()
    return (xBits shl 32) or (yBits and 0xFFFFFFFFL)
}

@Throws(ParserException::class)
fun checkMalformedContainer(expression: Boolean, message: String?) {
    // A false expression throws a malformed-container ParserException carrying the message and no
    // cause.
    if (!expression) {
        throw ParserException.createForMalformedContainer(
            message,  /* cause= */null
        )
    }
}

/**
 * A null receiver does nothing. Only an IOException from close is swallowed; any other exception
 * still propagates.
 */
fun DataSource?.closeSilently() {
    if (this != null) {
        try {
            close()
        } catch (e: IOException) {
            // Ignore
        }
    }
}

/**
 * This follows the same null and IOException rules as closeSilently, but for any Closeable.
 */
fun Closeable?.closeQuietly() {
    if (this != null) {
        try {
            close()
        } catch (ignored: IOException) {
        }
    }
}

/**
 * The finally block closes the resource stream whether the copy succeeds, fails or throws. If
 * openRawResource itself throws, for example Resources.NotFoundException, the stream is still
 * null, closeQuietly does nothing, and the exception reaches the caller.
 */
fun File.copyResourceToFile(res: Resources, id: Int): Boolean {
    var `is`: InputStream? = null
    try {
        `is` = res.openRawResource(id)
        return copyStreamToFile(`is`, this)
    } finally {
        `is`.closeQuietly()
    }
}

fun copyStreamToFile(`is`: InputStream, dst: File): Boolean {
    // StrictMode disk writes are allowed only for this thread and only until the finally block
    // restores the saved policy, so the caller's policy is unchanged afterwards.
    val oldPolicy: StrictMode.ThreadPolicy = StrictMode.allowThreadDiskWrites()
    var os: FileOutputStream? = null
    try {
        // Passing append = false truncates any existing file at dst.
        os = FileOutputStream(dst, false)
        val buffer = ByteArray(1024)
        var readLen: Int
        // The loop copies in 1024-byte chunks until read returns -1. Only the readLen bytes
        // actually read are written, so a short final chunk is handled.
        while (`is`.read(buffer).also { readLen = it } != -1) {
            os.write(buffer, 0, readLen)
        }
        return true
    } catch (e: IOException) {
        Log.e(
            "TypefaceCompatUtil",
            "Error copying resource contents to temp file: " + e.message
        )
        return false
    } finally {
        os.closeQuietly()
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

fun sameValue(first: Int, second: Int): Boolean {
    return first == second
}

/**
 * Joins the elements of [list] with [separator], using [transform] when given.
 */
fun joinToText(
    list: List<*>,
    separator: String = ", ",
    transform: ((Any?) -> CharSequence)? = null
): String {
    val destination = StringBuilder()
    destination.append("")
    val size = list.size
    var count = 0
    for (index in 0 until size) {
        val element = list[index]
        // The counter is incremented before the test, so a separator precedes every element except
        // the first. For example, [a, b, c] becomes "a, b, c".
        if (++count > 1) destination.append(separator)
        when {
            transform != null -> destination.append(transform(element))
            // A null element matches CharSequence? and is appended by StringBuilder as the text
            // "null".
            element is CharSequence? -> destination.append(element)
            element is Char -> destination.append(element)
            else -> destination.append(element.toString())
        }
    }
    destination.append("")
    return destination.toString()
}

fun <R> foldElement(
    element: CoroutineContext.Element,
    initial: R,
    operation: (R, CoroutineContext.Element) -> R
): R {
    // A single element folds in one step, so the result is exactly operation(initial, element).
    return operation(initial, element)
}

fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    if (element.key != key) null else element

fun getCenterOffset(size: Size): Offset {
    if (size == Size.Unspecified) {
        // Size.Unspecified throws rather than producing a NaN offset.
        throw IllegalStateException("Size is unspecified")
    }

    // For example, Size(100f, 40f) gives Offset(50f, 20f).
    return Offset(size.width / 2.0f, size.height / 2.0f)
}

fun IntArray.shortestSide(): Int {
    // The array must hold at least 4 entries, with entry 2 minus entry 0 as the width and entry 3
    // minus entry 1 as the height. For example, [10, 20, 110, 60] gives min(100, 40) = 40.
    val width = this[2] - this[0]
    val height = this[3] - this[1]
    return min(width, height)
}

@get:SuppressLint("BanUncheckedReflection")
val sEmojiConsistencySet: Set<IntArray>
    get() {
        // The reflective lookup runs again on every read of the property, with nothing cached. A
        // missing class or method, any thrown Throwable, a null result or any element that is not
        // an IntArray all produce an empty set.
        try {
            val clazz = Class.forName("android.text.EmojiConsistency")
            val methodGet = clazz.getMethod("getEmojiConsistencySet")
            val result = methodGet.invoke(null) ?: return Collections.emptySet()
            val set = result as Set<*>
            for (item in set) {
                if (item !is IntArray) return Collections.emptySet()
            }
            @Suppress("UNCHECKED_CAST")
            return set as Set<IntArray>
        } catch (t: Throwable) {
            return Collections.emptySet()
        }
    }

/**
 * The process and thread ids in the prefix keep names from different threads and processes apart.
 * Up to 100 suffixes are tried, for example .font1234-5678-0 through -99. createNewFile returns
 * false when a name already exists, so the next suffix is tried. The result is null when there is
 * no cache directory or every attempt fails.
 */
fun Context.createTempFontFile(): File? {
    val cacheDir = this.cacheDir ?: return null
    val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
    var i = 0
    while (i < 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // keep trying
        }
        i++
    }
    return null
}

@Suppress("DEPRECATION")
fun AppCompatTextView.buildTextMetricsParams(): TextMetricsParams {
    if (Build.VERSION.SDK_INT >= 28) {
        return TextMetricsParams(this.textMetricsParams)
    } else {
        // TextPaint's copy constructor takes a separate paint, so later changes to the view's
        // paint do not alter the returned parameters.
        val paint = TextPaint(this.paint)
        var textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR
        val breakStrategy = this.breakStrategy
        val hyphenationFrequency = this.hyphenationFrequency
        // Password fields are always measured left to right.
        if (this.transformationMethod is PasswordTransformationMethod) {
            textDir = TextDirectionHeuristics.LTR
        } else {
            if (Build.VERSION.SDK_INT >= 28
                && (this.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE
            ) {
                // Phone input takes its direction from the locale's digits.
                val digitStrings = DecimalFormatSymbols.getInstance(
                    this.textLocale
                ).digitStrings
                val digitChar = digitStrings[0].codePointAt(0)
                when (Character.getDirectionality(digitChar)) {
                    Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                    Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ->
                        textDir = TextDirectionHeuristics.RTL
                    else ->
                        textDir = TextDirectionHeuristics.LTR
                }
            } else {
                // For any other view, the direction comes from textDirection, with the layout
                // direction breaking ties. For example, TEXT_DIRECTION_FIRST_STRONG with an RTL
                // layout gives FIRSTSTRONG_RTL.
                val isRtl = this.layoutDirection == View.LAYOUT_DIRECTION_RTL
                textDir = when (this.textDirection) {
                    View.TEXT_DIRECTION_FIRST_STRONG -> if (isRtl)
                        TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else
                        TextDirectionHeuristics.FIRSTSTRONG_LTR
                    View.TEXT_DIRECTION_ANY_RTL ->
                        TextDirectionHeuristics.ANYRTL_LTR
                    View.TEXT_DIRECTION_LTR ->
                        TextDirectionHeuristics.LTR
                    View.TEXT_DIRECTION_RTL ->
                        TextDirectionHeuristics.RTL
                    View.TEXT_DIRECTION_LOCALE ->
                        TextDirectionHeuristics.LOCALE
                    View.TEXT_DIRECTION_FIRST_STRONG_LTR ->
                        TextDirectionHeuristics.FIRSTSTRONG_LTR
                    View.TEXT_DIRECTION_FIRST_STRONG_RTL ->
                        TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else ->  // TEXT_DIRECTION_INHERIT and other values
                        if (isRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL
                        else TextDirectionHeuristics.FIRSTSTRONG_LTR
                }
            }
        }
        return TextMetricsParams(paint, textDir, breakStrategy, hyphenationFrequency)
    }
}

/**
 * Removing an element's own key leaves an empty context, while any other key leaves the element as
 * it is.
 */
fun minusElementKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
    if (element.key == key) EmptyCoroutineContext else element
