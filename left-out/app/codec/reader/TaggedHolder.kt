/*
 * Packs many unrelated roles into one holder, and each role reads the shared kind, integer offset
 * and untyped payload in its own way. Constructors pick a role by storing a kind and a payload.
 * Every method then casts payload to the one type it expects, so calling a method on a holder
 * built for another role throws. The roles include inflating XML colors into a shader, peeking
 * marker-length integers, a growable char buffer, a locked countdown, a per-track sample stream
 * over an RtspPeriod, JSON and report output, and hashing word runs into a Base64 string.
 */
package app.codec.reader

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Build
import android.util.AttributeSet
import android.util.Base64OutputStream
import android.util.JsonWriter
import android.util.Xml
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.C_2
import com.google.android.gms.internal.ads.O2_2
import com.google.android.gms.internal.ads.Sl
import com.google.android.gms.internal.ads.Xh
import com.google.android.gms.internal.ads.f2_2
import com.google.android.gms.internal.ads.f3
import com.google.android.gms.internal.ads.fu
import com.google.android.gms.internal.ads.m3_2
import com.google.android.gms.internal.ads.o5_2
import com.google.android.gms.internal.ads.p5_2
import com.google.android.gms.internal.ads.pp
import com.google.android.gms.internal.ads.u3_2
import com.google.android.gms.internal.ads.vr
import com.google.android.gms.internal.ads.y3_2
import com.google.android.gms.internal.measurement.S1_2
import com.google.firebase.encoders.proto.Protobuf.IntEncoding
import app.ads.AdsLog
import app.ads.JsonMaps
import app.ads.JsonWritable
import app.bytes.ByteScratch
import app.decoder.SampleBuffer
import app.dispatch2.CountdownAction
import app.dispatch2.TaskContinuation
import app.dispatch2.TaskHandle
import app.encoding.ProtobufTag
import app.extractor.PeekableInput
import app.media.TrackSampleStream
import app.reporting.ReportRequest
import app.res.Styleables
import app.rescompat.ColorStateLists
import app.rescompat.TypedArrays
import app.rtsp.RtspPeriod
import app.rtsp.RtspTrackLoader
import app.services.AdsServices
import support.reflect.MessageBuilder
import app.util2.NameFilter
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.PriorityQueue
import java.util.regex.Pattern
import org.xmlpull.v1.XmlPullParserException

class TaggedHolder : JsonWritable, fu, TaskContinuation, TrackSampleStream {

    /**
     * Role selector set by the constructors; only toString reads it back, and only for kinds 11
     * and 14.
     */
    var kind: Int = 0
    /**
     * Integer whose meaning depends on the role: a running count of peeked bytes, a char count, a
     * color, a track index into loaders, a countdown, a status or a queue capacity.
     */
    var offset: Int = 0
    /**
     * Role object that each method casts to its own expected type; it stays null for the kind-only
     * constructor and for the selector case of inflate.
     */
    var payload: Any? = null

    /** Sets only the kind. */
    constructor(marker: Char, kind: Int) {
        // marker is ignored, and payload stays null until the caller sets it, as builder does.
        this.kind = kind
    }

    /** Picks the 8-byte scratch buffer by kind; kind 12 only resets the offset. */
    constructor(kind: Int, scratchSize: Byte) {
        this.kind = kind
        // Kind 12 leaves payload null, so neither varint reader works on it; kind 6 suits
        // peekAdsVarint and any other kind suits peekVarint.
        when (kind) {
            12   -> this.offset = 0
            6    -> this.payload = Sl(8)
            else -> this.payload = ByteScratch(8)
        }
    }

    /** Holds a value together with an offset. */
    constructor(value: Any?, size: Int, code: Int) {
        // Stores the same three fields as the next constructor; only the parameter order differs.
        this.kind    = code
        this.payload = value
        this.offset  = size
    }

    /** Holds an offset together with a value. */
    constructor(size: Int, value: Any?, code: Int) {
        this.kind    = code
        this.offset  = size
        this.payload = value
    }

    /** Pairs a compiled [Shader] with a color; the state list itself is not kept. */
    constructor(leaf: Shader?, states: ColorStateList?, code: Int) {
        // offset takes the color passed in: inflate passes the selector's default color, or 0 for
        // a gradient.
        this.kind    = 5
        this.payload = leaf
        this.offset  = code
    }

    /** Holds a list, offset starting at zero. */
    constructor(positions: ArrayList<*>) {
        this.kind    = 2
        this.offset  = 0
        this.payload = positions
    }

    /** Hashing holder; the size bounds the hash queue. */
    constructor(size: Int) {
        // offset later becomes the PriorityQueue initial capacity in putNulls, so a size below 1
        // makes putNulls throw IllegalArgumentException.
        this.kind    = 7
        this.payload = o5_2(2)
        this.offset  = size
    }

    /** Wraps a connection result with a code. */
    constructor(level: ConnectionResult, code: Int) {
        this.kind    = 13
        com.google.android.gms.common.internal.t_2.i(level)
        this.payload = level
        this.offset  = code
    }

    companion object {

        @JvmStatic
        fun builder(): TaggedHolder {
            // Kind-4 holder for build: payload starts as IntEncoding.DEFAULT and offset, the first
            // ProtobufTag argument, stays 0 until the caller changes it.
            val holder = TaggedHolder('\u0000', 4)
            holder.payload = IntEncoding.DEFAULT
            return holder
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflate(theme: Resources.Theme?, resources: Resources, id: Int): TaggedHolder {
            // A selector root becomes a holder with no shader and the list's default color in
            // offset. A gradient root becomes a holder with a compiled Shader and offset 0. Any
            // other root tag throws XmlPullParserException.
            val xml: XmlResourceParser = resources.getXml(id)
            val attrs: AttributeSet = Xml.asAttributeSet(xml)
            var next: Int
            // Advances to the first START_TAG (2); reaching END_DOCUMENT (1) first means the
            // resource has no root element.
            do {
                next = xml.next()
            } while (next != 2 && next != 1)
            if (next != 2) {
                throw XmlPullParserException("No start tag found")
            }
            val name: String = xml.name
            if (name != "gradient") {
                if (name != "selector") {
                    throw XmlPullParserException(xml.positionDescription + ": unsupported complex color tag " + name)
                }
                val list: ColorStateList = ColorStateLists.inflate(resources, xml, attrs, theme)
                return TaggedHolder(null, list, list.defaultColor)
            }
            val gradientName = xml.name
            if (gradientName != "gradient") {
                throw XmlPullParserException(xml.positionDescription + ": invalid gradient color tag " + gradientName)
            }
            val array: TypedArray = TypedArrays.obtainAttributes(resources, theme, attrs, Styleables.gradientColor)
            // Each attribute is read only when the XML names it, so absent coordinates, colors and
            // modes become 0 even if the typed array could supply a value.
            val startX = if (!TypedArrays.hasAttribute(xml, "startX")) 0.0f else array.getFloat(8, 0.0f)
            val startY = if (!TypedArrays.hasAttribute(xml, "startY")) 0.0f else array.getFloat(9, 0.0f)
            val endX = if (!TypedArrays.hasAttribute(xml, "endX")) 0.0f else array.getFloat(10, 0.0f)
            val endY = if (!TypedArrays.hasAttribute(xml, "endY")) 0.0f else array.getFloat(11, 0.0f)
            val centerX = if (!TypedArrays.hasAttribute(xml, "centerX")) 0.0f else array.getFloat(3, 0.0f)
            val centerY = if (!TypedArrays.hasAttribute(xml, "centerY")) 0.0f else array.getFloat(4, 0.0f)
            val type = if (!TypedArrays.hasAttribute(xml, "type")) 0 else array.getInt(2, 0)
            val startColor = if (!TypedArrays.hasAttribute(xml, "startColor")) 0 else array.getColor(0, 0)
            // Chooses between the two-color and the three-color fallback below.
            val hasCenterColor = TypedArrays.hasAttribute(xml, "centerColor")
            val centerColor = if (!TypedArrays.hasAttribute(xml, "centerColor")) 0 else array.getColor(7, 0)
            val endColor = if (!TypedArrays.hasAttribute(xml, "endColor")) 0 else array.getColor(1, 0)
            val tileMode = if (!TypedArrays.hasAttribute(xml, "tileMode")) 0 else array.getInt(6, 0)
            val gradientRadius = if (!TypedArrays.hasAttribute(xml, "gradientRadius")) 0.0f else array.getFloat(5, 0.0f)
            array.recycle()

            // Collect the <item> children one level below the gradient tag.
            val innerDepth = xml.depth + 1
            val offsets = ArrayList<Float>(20)
            val colors = ArrayList<Int>(20)
            while (true) {
                val event = xml.next()
                if (event == 1) {
                    break
                }
                val depth = xml.depth
                // Ends at the gradient's own closing tag, the first END_TAG (3) shallower than its
                // children.
                if (depth < innerDepth && event == 3) {
                    break
                }
                // Only elements at child depth count, anything nested deeper is passed over, and
                // items keep their document order.
                if (event == 2 && depth <= innerDepth && xml.name == "item") {
                    val item = TypedArrays.obtainAttributes(resources, theme, attrs, Styleables.gradientColorItem)
                    val hasColor = item.hasValue(0)
                    val hasOffset = item.hasValue(1)
                    // Both attributes are required on every item, and one missing value fails the
                    // whole inflation.
                    if (!hasColor || !hasOffset) {
                        throw XmlPullParserException(
                            xml.positionDescription
                                + ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                        )
                    }
                    val color = item.getColor(0, 0)
                    val stop = item.getFloat(1, 0.0f)
                    item.recycle()
                    colors.add(color)
                    offsets.add(stop)
                }
            }
            // Any item list replaces the start, center and end colors entirely. For example, three
            // items give three stops, while no items plus a centerColor give startColor,
            // centerColor and endColor.
            var stops: S1_2? = if (colors.size > 0) S1_2(colors, offsets) else null
            if (stops == null) {
                stops = if (hasCenterColor) {
                    S1_2(startColor, centerColor, endColor)
                } else {
                    S1_2(startColor, endColor)
                }
            }
            val shader: Shader
            // type 1 is radial, 2 is sweep and any other value is linear. Only radial needs a
            // positive gradientRadius, and sweep ignores tileMode.
            if (type != 1) {
                if (type != 2) {
                    // tileMode 1 repeats, 2 mirrors and any other value clamps.
                    val mode = when (tileMode) {
                        1    -> Shader.TileMode.REPEAT
                        2    -> Shader.TileMode.MIRROR
                        else -> Shader.TileMode.CLAMP
                    }
                    // stops.b and stops.c are cast to the color and position arrays that the
                    // Shader constructors take.
                    shader = LinearGradient(startX, startY, endX, endY, stops.b as IntArray, stops.c as FloatArray, mode)
                } else {
                    shader = SweepGradient(centerX, centerY, stops.b as IntArray, stops.c as FloatArray)
                }
            } else {
                if (gradientRadius <= 0.0f) {
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                }
                val mode = when (tileMode) {
                    1    -> Shader.TileMode.REPEAT
                    2    -> Shader.TileMode.MIRROR
                    else -> Shader.TileMode.CLAMP
                }
                shader = RadialGradient(centerX, centerY, gradientRadius, stops.b as IntArray, stops.c as FloatArray, mode)
            }
            return TaggedHolder(shader, null, 0)
        }
    }

    /** Peeks a length-prefixed variable integer and adds its byte count to the offset. */
    @Throws(IOException::class)
    fun peekAdsVarint(input: C_2): Long {
        // The number of zero bits before the first set bit of the first byte is the count of bytes
        // that follow. Example: 0x42 then 0x10 gives one extra byte and a marker-cleared value of
        // 0x02, so the result is 0x10 + (2 shl 8) = 528 and offset grows by 2.
        val scratch = payload as Sl
        input.u(scratch.a, 0, 1, false)
        val first = scratch.a[0].toInt() and 0xff
        // A zero first byte holds no marker bit, so Long.MIN_VALUE comes back with offset
        // unchanged. Past this check extra is at most 7, which fits the 8-byte scratch array.
        if (first == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extra = 0
        while (first and mask == 0) {
            mask = mask shr 1
            extra++
        }
        // Clears the marker bit so that only the value bits of the first byte remain.
        var value = first and mask.inv()
        input.u(scratch.a, 1, extra, false)
        var i = 0
        while (i < extra) {
            i++
            value = (scratch.a[i].toInt() and 0xff) + (value shl 8)
        }
        // offset accumulates across calls and holds the total byte count of every integer read so
        // far.
        offset += extra + 1
        return value.toLong()
    }

    /** Same as [peekAdsVarint], reading from a [PeekableInput]. */
    fun peekVarint(input: PeekableInput): Long {
        // Follows the same decoding steps, zero-byte case and offset accounting as peekAdsVarint,
        // through ByteScratch.data and peekFully.
        val scratch = payload as ByteScratch
        input.peekFully(scratch.data, 0, 1, false)
        val first = scratch.data[0].toInt() and 0xff
        if (first == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extra = 0
        while (first and mask == 0) {
            mask = mask shr 1
            extra++
        }
        var value = first and mask.inv()
        input.peekFully(scratch.data, 1, extra, false)
        var i = 0
        while (i < extra) {
            i++
            value = (scratch.data[i].toInt() and 0xff) + (value shl 8)
        }
        offset = extra + 1 + offset
        return value.toLong()
    }

    fun build(): ProtobufTag {
        // Requires payload to still be an IntEncoding, as builder sets it.
        return ProtobufTag(offset, payload as IntEncoding)
    }

    fun newPool() {
        // Under e's lock, the char array in payload is added to the deque in e.b and its length to
        // e.a. When the new total would reach b_2.a the array is not kept, which caps the pooled
        // chars.
        val e = kotlinx.serialization.json.internal.c_2.c
        val chars = payload as CharArray
        synchronized(e) {
            val total = e.a
            if (chars.size + total < kotlinx.serialization.json.internal.b_2.a) {
                e.a = total + chars.size
                (e.b as kotlin.collections.ArrayDeque<CharArray>).addLast(chars)
            }
        }
    }

    fun grow(floor: Int, needed: Int) {
        // Copies only when size is not above floor + needed, and the new size is at least double
        // floor. Example: size 16, floor 10, needed 8 gives target 18; 16 is not above 18, so the
        // copy gets 20 slots, while needed 12 would give 22.
        val target = floor + needed
        val pool = payload as CharArray
        if (pool.size > target) return
        payload = pool.copyOf(if (target < floor * 2) floor * 2 else target)
    }

    fun append(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        // offset is both the write position and the char count, so kind 14's toString returns
        // exactly what was appended.
        grow(offset, length)
        text.toCharArray(payload as CharArray, offset, 0, text.length)
        offset += length
    }

    /**
     * Both bump and consume lock this holder, so increments cannot interleave with the
     * decrement-and-check.
     */
    @Synchronized
    fun bump() { offset++ }

    override fun skipData(checkpoint: Long): Int {
        // offset selects the track in period.loaders. While reads are suppressed nothing is
        // skipped and -3 is returned. Otherwise the queue computes how many samples up to
        // checkpoint can go, given the loader's finished flag, and skips exactly that many.
        val period = payload as RtspPeriod
        val skipped: Int
        if (period.readSuppressed) {
            skipped = -3
        } else {
            val track = period.loaders[offset] as RtspTrackLoader
            val queue = track.sampleQueue
            skipped = queue.skipCount(checkpoint, track.finished)
            queue.skip(skipped)
        }
        return skipped
    }

    override fun j(e1: Throwable) {
        // The failure is only reported under a fixed label; nothing is returned or rethrown.
        AdsServices.instance.errorReporter.report("BufferingUrlPinger.attributionReportingManager", e1)
    }

    @Synchronized
    fun consume() {
        // The CountdownAction runs on each decrement that leaves the count at or below zero, not
        // only the first one, and a null payload skips the run.
        offset--
        if (offset <= 0) {
            (payload as CountdownAction?)?.run()
        }
    }

    @Throws(IOException::class)
    override fun writeJson(writer: JsonWriter) {
        // Writes params containing firstline {code: offset}, then each entry of the payload map.
        // JsonWriter.name needs the writer to be inside an open object already.
        writer.name("params").beginObject()
        writer.name("firstline").beginObject()
        writer.name("code").value(offset.toLong())
        writer.endObject()
        JsonMaps.writeMap(writer, payload as Map<*, *>)
        writer.endObject()
    }

    override fun apply(container: TaskHandle): Any {
        var changed = false
        // Only a successful handle produces a submitted ReportRequest with offset as its status,
        // and that outcome is returned boxed as a Boolean.
        if (container.succeeded()) {
            val client = container.result() as vr
            val parsed = ((payload as u3_2).b() as y3_2).d()
            val decoded = ReportRequest(client, parsed)
            decoded.status = offset
            decoded.submit()
            changed = true
        }
        return changed
    }

    override fun isReady(): Boolean {
        // Ready only when reads are not suppressed and the sample queue of the track at offset
        // reports ready, given the loader's finished flag.
        with(payload as RtspPeriod) {
            if (!readSuppressed) {
                val track = loaders[offset] as RtspTrackLoader
                if (track.sampleQueue.isReady(track.finished)) return true
            }
            return false
        }
    }

    override fun maybeThrowError() {
        // Rethrows the error stored on the period, or returns normally when none is recorded.
        val error = (payload as RtspPeriod).playbackException
        if (error != null) {
            throw error
        }
    }

    override fun read(formatHolder: S1_2, buffer: SampleBuffer, flags: Int): Int {
        with(payload as RtspPeriod) {
            // Returns -3 while reads are suppressed, as skipData does; otherwise the read is
            // delegated to the sample queue of the track at offset.
            if (readSuppressed) {
                return -3
            }
            val track = loaders[offset] as RtspTrackLoader
            return track.sampleQueue.read(formatHolder, buffer, flags, track.finished)
        }
    }

    override fun c(result: Any?) {
        val text = result as String
        val callback = payload as pp
        // When callback.a.i0 is false, the string goes straight to callback.c.b. When it is true,
        // the string is wrapped in an f3 with the current time, callback.b.b and offset, and
        // handed to queue.b inside an Xh tagged 12.
        if (!callback.a.i0) {
            callback.c.b(text, callback.a.x0, callback.e)
        } else {
            val b1 = callback.b.b
            val queue = callback.d.a
            queue.b(Xh(
                queue, 12,
                f3(System.currentTimeMillis(), b1, text, offset)
            ))
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 14 shows only the first offset chars, so spare capacity left by grow never
            // appears.
            11   -> "ExistenceFilter{count=" + offset + ", unchangedNames=" + (payload as NameFilter) + "}"
            14   -> String(payload as CharArray, 0, offset)
            else -> super.toString()
        }
    }

    fun putNulls(list: ArrayList<*>): String {
        val builder1 = StringBuilder()
        // Lowercases each element in the US locale and joins them with newlines, so each element
        // yields at least one line. A non-String element fails the cast.
        val size = list.size
        for (i in 0 until size) {
            builder1.append((list[i] as String).lowercase(Locale.US))
            builder1.append('\n')
        }
        val arrayOfString = Pattern.compile("\n").split(builder1.toString())
        // Pattern.split drops trailing empty strings, so a list of only empty strings leaves
        // nothing and the result is an empty string.
        if (arrayOfString.isEmpty()) return ""

        val byteArrayOutputStream = ByteArrayOutputStream(4_096)
        val gZIPOutputStream = Base64OutputStream(byteArrayOutputStream, 10)
        val myIntComparator1 = f2_2(3)
        // The initial capacity comes from offset, which PriorityQueue requires to be at least 1.
        val arrayOfInt = PriorityQueue<p5_2>(offset, myIntComparator1)
        for (i in arrayOfString.indices) {
            val words = m3_2.I(arrayOfString[i], false)
            if (words.isEmpty()) continue
            val count = words.size
            val limit = offset
            // A line of six or more words gives one entry per six-word window, and a shorter line
            // gives one entry for the whole line. For 8 words the windows start at 0, 1 and 2.
            if (count >= 6) {
                // Rolling hash over every run of six consecutive words.
                var hash = O2_2.T(words, 6)
                O2_2.Q(limit, hash, O2_2.y(words, 0, 6), 6, arrayOfInt)
                var j = 1
                while (j < words.size - 5) {
                    val l3 = m3_2.c(words[j - 1])
                    val l4 = m3_2.c(words[j + 5])
                    val str1 = O2_2.y(words, j, 6)
                    val l5 = O2_2.d(5, 16785407L)
                    // Rolling update modulo 1073807359. The outgoing word's term, shifted by
                    // 2147483647 and scaled by l5, is subtracted after the modulus is added. The
                    // result is multiplied by 16785407, and the incoming word's term is added on
                    // the next line.
                    val rolled = (hash + 1073807359L - (l3 + 2147483647L) % 1073807359L * l5 % 1073807359L) %
                        1073807359L * 16785407L % 1073807359L
                    hash = ((l4 + 2147483647L) % 1073807359L + rolled) % 1073807359L
                    O2_2.Q(limit, hash, str1, words.size, arrayOfInt)
                    j++
                }
            } else {
                O2_2.Q(limit, O2_2.T(words, count), O2_2.y(words, 0, count), count, arrayOfInt)
            }
        }
        // PriorityQueue iteration follows heap layout, not sorted order. A write failure stops
        // further writes, but the partial output is still returned.
        val priorityQueue = arrayOfInt.iterator()
        while (priorityQueue.hasNext()) {
            val longValue2 = priorityQueue.next().b
            try {
                gZIPOutputStream.write((payload as o5_2).e1(longValue2))
            } catch (iOException: IOException) {
                AdsLog.error("Error while writing hash to byteStream", iOException)
                break
            }
        }
        try {
            // Closing flushes the last encoded bytes into the byte stream, so it must come before
            // toString.
            gZIPOutputStream.close()
        } catch (iOException: IOException) {
            AdsLog.error("HashManager: Unable to convert to Base64.", iOException)
        }
        try {
            byteArrayOutputStream.close()
            return byteArrayOutputStream.toString()
        } catch (iOException: IOException) {
            AdsLog.error("HashManager: Unable to convert to Base64.", iOException)
            return ""
        }
    }
}
