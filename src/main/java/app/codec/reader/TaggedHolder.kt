/*
 * Reads protocol buffer fields from a ByteBuffer in little-endian order. The call order is fixed:
 * readTag stores the wire type in offset, then exactly one matching read or skipField consumes the
 * value and resets offset to -1. Reading without a tag, reading twice or reading with the wrong
 * type throws IllegalStateException. Length-delimited values come back as slices over the same
 * bytes, and readMessage wraps such a slice in a nested reader.
 */
package app.codec.reader

import android.os.Build
import com.google.common.base.Preconditions
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import support.reflect.MessageBuilder
import support.reflect.WireType

/**
 * Reads protobuf wire-format fields from a little-endian buffer (kind 15). The merged roles of the
 * first commit stay in left-out/app/codec/reader/TaggedHolder.kt.
 */
class TaggedHolder {

    @JvmField
    val kind: Int
    @JvmField
    var offset: Int = 0
    @JvmField
    var payload: ByteBuffer

    /** Direct buffer/bytes reader (auto-orders to LITTLE_ENDIAN). */
    constructor(buf: ByteBuffer) {
        this.kind    = 15
        // A buffer that is already little-endian is used as is, so reads advance the caller's
        // position. Any other buffer is sliced from its current position, which leaves the
        // caller's buffer where it was.
        this.payload = if (buf.order() == ByteOrder.LITTLE_ENDIAN) buf
                       else buf.slice().order(ByteOrder.LITTLE_ENDIAN)
        this.offset  = -1
    }

    fun skipField() {
        // Wire types 0, 1, 2 and 5 are skipped by reading and discarding the value; 3, 4 and -1
        // throw.
        when (offset) {
            0    -> readUnsignedVarint()
            1    -> readLong()
            2    -> readBytes()
            5    -> {
                Preconditions.checkState(offset == 5)
                offset = -1
                (payload as ByteBuffer).getInt()
            }
            else -> throw IllegalStateException()
        }
    }

    fun readBytes(): ByteBuffer {
        Preconditions.checkState(offset == 2)
        var sliceLength = -1
        offset = -1
        val rawLength = readUnsignedVarint()
        try {
            // A length above Int.MAX_VALUE, including an unsigned value that reads as a negative
            // long, keeps -1 and fails the check with IllegalArgumentException.
            sliceLength = Math.toIntExact(rawLength)
        } catch (e: ArithmeticException) {
            // stays -1 so the length check below fails
        }
        Preconditions.checkArgument(sliceLength >= 0, "malformed length: %s", rawLength)
        val buf: ByteBuffer = payload as ByteBuffer
        val res: ByteBuffer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            res = buf.slice(buf.position(), sliceLength)
        } else {
            val dup = buf.duplicate()
            (dup as Buffer).limit(dup.position() + sliceLength)
            res = dup.slice()
        }
        (buf as Buffer).position(buf.position() + res.remaining())
        // The source has already been advanced past the slice. A slice starts out big-endian, so
        // the result is reordered here.
        return res.order(ByteOrder.LITTLE_ENDIAN)
    }

    fun readFloat(): Float {
        Preconditions.checkState(offset == 5)
        offset = -1
        val bits = (payload as ByteBuffer).getInt()
        return java.lang.Float.intBitsToFloat(bits)
    }

    fun readLong(): Long {
        Preconditions.checkState(offset == 1)
        offset = -1
        return (payload as ByteBuffer).getLong()
    }

    fun readMessage(builder: MessageBuilder): MessageBuilder {
        return builder.withConfig(TaggedHolder(readBytes()))
    }

    /** Reads a field key, keeps its wire type in [offset] and returns the field number. */
    fun readTag(): Int {
        val tag = readUnsignedVarint()
        // The low bits give the wire type and the higher bits the field number. A key above 32
        // bits, a type above 5 or a field number of 0 throws IllegalArgumentException.
        val i   = (tag and WireType.TAG_TYPE_MASK.toLong()).toInt()
        val fn  = (tag ushr WireType.TAG_TYPE_BITS).toInt()
        Preconditions.checkArgument(
            java.lang.Long.compareUnsigned(tag, 0xFFFFFFFFL) <= 0 &&
            i >= 0 && i <= 5 &&
            fn >= 1 && fn <= WireType.MAX_FIELD_NUMBER,
            "malformed key: %s", tag,
        )
        this.offset = i
        return fn
    }

    fun readInt32(): Int {
        // Keeps only the low 32 bits, so a negative int32 written as a ten-byte varint maps back
        // to the same Int.
        return (readRawVarint() and 0xFFFFFFFFL).toInt()
    }

    fun readRawVarint(): Long {
        Preconditions.checkState(offset == 0)
        offset = -1
        return readUnsignedVarint()
    }

    /** Reads a base-128 varint; the last allowed byte may only carry the lowest bit. */
    fun readUnsignedVarint(): Long {
        // Example: 0xAC 0x02 gives 44 from the first byte plus 2 shl 7 = 256, so 300 when the size
        // limit exceeds two. Running out of bytes throws BufferUnderflowException from get.
        val buf = payload as ByteBuffer
        val b1 = buf.get().toInt() and 0xff
        if (b1 < 128) return b1.toLong()
        var value = (b1 and 127).toLong()
        var f = 1
        while (true) {
            val c = WireType.MAX_VARINT_SIZE
            if (f < c) {
                val b = buf.get().toInt() and 0xff
                value = value or ((b and 127).toLong() shl (f * 7))
                if (b >= 128) {
                    f++
                    continue
                }
                // A byte without the continuation bit ends the number. At index c - 1 that byte
                // must be 0 or 1; any other value falls through to the throw.
                if (f != c - 1 || b < 2) return value
            }
            throw IllegalStateException("malformed varint")
        }
    }

    fun readString(): String {
        return StandardCharsets.UTF_8.decode(readBytes()).toString()
    }

    fun readZigzagInt(): Int {
        val varint = (readRawVarint() and 0xFFFFFFFFL).toInt()
        // Zigzag decoding maps 0, 1, 2, 3, 4 to 0, -1, 1, -2, 2; for 3, -(1) xor 1 = -2.
        return -(varint and 1) xor (varint ushr 1)
    }
}
