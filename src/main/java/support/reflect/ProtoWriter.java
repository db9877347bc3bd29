package support.reflect;

import com.google.common.base.Preconditions;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Emit protobuf messages to a byte buffer.
 */
public final class ProtoWriter {
    public ByteBuffer buffer;

    public ProtoWriter() {
        // Little-endian order matches the protobuf fixed32 and fixed64 wire layout. The buffer
        // grows on demand.
        this.buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Helper to begin writing a length-delimited field. */
    public int startLengthDelimited() {
        // Leaves a gap of two prefix sizes where finishLengthDelimited later writes the tag and
        // length. Returns the gap's start.
        ensureCapacity(WireType.LENGTH_PREFIX_SIZE + WireType.LENGTH_PREFIX_SIZE);
        int sizePos = buffer.position();
        buffer.position(sizePos + WireType.LENGTH_PREFIX_SIZE + WireType.LENGTH_PREFIX_SIZE);
        return sizePos;
    }

    /** Ensures {@code buffer} has capacity for at least n more bytes. */
    public ByteBuffer ensureCapacity(int n) {

        // Check if we have enough capacity.
        // If yes, just return the buffer.
        // If no, we have to expand the current buffer. We copy the existing buffer into a new buffer
        //        of size `allocate`, and then set this instance's buffer to the new one.
        if (buffer.remaining() >= n) {
            return buffer;
        }

        // Will need to allocate a new buffer.
        final int capacity = buffer.capacity();
        final int allocate;
        // Grows to double plus one, or to capacity + n if that is larger. For example, capacity 64
        // needing 200 more gives max(129, 264) = 264. addExact throws on int overflow instead of
        // wrapping.
        allocate = Math.max(2 * capacity + 1, Math.addExact(capacity, n));

        // flip() limits the copy to the bytes written so far. The new buffer's position ends right
        // after them, so writing continues there.
        ByteBuffer newCarrierBuffer = ByteBuffer
                .allocate(allocate)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put((ByteBuffer) this.buffer.flip());

        //  Set the member-wide buffer to be the newly-allocated buffer.
        buffer = newCarrierBuffer;
        return this.buffer;
    }

    /** Helper to finish writing a length-delimited field. */
    public void finishLengthDelimited(int fieldNumber, int sizePos) {
        int contentStartPos = sizePos + WireType.LENGTH_PREFIX_SIZE + WireType.LENGTH_PREFIX_SIZE;
        int size = buffer.position() - contentStartPos;
        // An empty message writes nothing: rewinding drops the reserved gap as well.
        if (size == 0) {
            buffer.position(sizePos);
            return;
        }
        // The duplicate shares content but has its own position and limit, so the content can be
        // read while the tag and length are written at sizePos.
        var sliceBuffer = buffer.duplicate();
        sliceBuffer.position(contentStartPos);
        sliceBuffer.limit(contentStartPos + size);
        buffer.position(sizePos);
        writeTag(fieldNumber, 2); // length-delimited
        writeVarint64(size);
        buffer.put(sliceBuffer);
    }

    /** Helper to write a varint64. */
    public void writeVarint64(long val) {
        ByteBuffer buffer = ensureCapacity(WireType.MAX_VARINT_SIZE);
        for (int i = 0; i < WireType.MAX_VARINT_SIZE; i++) {
            // Unsigned compare, so negative values keep emitting 7-bit groups instead of stopping
            // early. For example, 300 becomes 0xAC 0x02.
            if (Long.compareUnsigned(val, 0x80L) < 0) {
                buffer.put((byte) (val & 255));
                break;
            } else {
                buffer.put((byte) ((val & 0x7fL) | 0x80L));
                // Unsigned shift, so the high bits fill with zeros and the loop can end.
                val >>>= 7;
            }
        }
    }

    public ByteBuffer flushBuffer() {
        // The returned view is flipped for reading but shares content with this writer. After
        // clear(), later writes can overwrite those bytes.
        ByteBuffer out = buffer.duplicate();
        out.flip();
        buffer.clear();
        return out;
    }

    /** Helper to write a protocol buffer tag that specifies a wire type. */
    public void writeTag(int fieldNumber, int wireType) {

        Preconditions.checkArgument(
                1 <= fieldNumber && fieldNumber <= WireType.MAX_FIELD_NUMBER);

        // The field number is shifted left by TAG_TYPE_BITS and OR'd with the wire type. The
        // expression above requires field numbers in 1..MAX_FIELD_NUMBER. The mask keeps the tag
        // unsigned 32-bit, never sign-extended.
        writeVarint64(
                (fieldNumber << WireType.TAG_TYPE_BITS | wireType)
                        & 0x00000000_ffffffffL /* unsigned int32 */
        );
    }

    /** Writes a length-delimited field. */
    public void writeBytes(int fieldNumber, byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, bytes.length);
        this.writeByteBuffer(fieldNumber, buffer);
    }

    /**
     * ZigZag keeps small negatives short: 0→0, -1→1, 1→2, -2→3.
     */
    public void writeSInt32(int fieldNumber, int intValue) {
        // Reserves room for the tag varint and the value varint together.
        ensureCapacity(2 * WireType.MAX_VARINT_SIZE);
        writeTag(fieldNumber, 0); // varint
        // ZigZag encoding
        writeVarint64((intValue >> 31 ^ intValue << 1) & 0x00000000_ffffffffL);
    }

    public void writeUInt32(int fieldNumber, int intValue) {

        ensureCapacity(2 * WireType.MAX_VARINT_SIZE);
        writeTag(fieldNumber, 0); // varint
        // Cast, then mask, so a negative int encodes as a 5-byte unsigned value, not a 10-byte
        // sign-extended one.
        writeVarint64(
                ((long) intValue) & 0x00000000_ffffffffL /* unsigned int32 */
        );
    }

    /**
     * Takes the value before the field number, unlike the other writers.
     */
    public void writeFloat(float fl, int fieldNumber) {
        int intBits = Float.floatToIntBits(fl);

        ensureCapacity(4 + WireType.MAX_VARINT_SIZE);
        writeTag(fieldNumber, 5); // fixed32
        buffer.putInt(intBits);
    }

    /**
     * @see ProtoWriter#writeBytes(int, byte[])
     */
    public void writeByteBuffer(int fieldNumber, ByteBuffer buf) {
        // A zero-length payload writes no field at all, not even the tag.
        if (!buf.hasRemaining()) {
            return;
        }
        ensureCapacity(2 * WireType.MAX_VARINT_SIZE + buf.remaining());
        writeTag(fieldNumber, 2); // length-delimited
        writeVarint64(buf.remaining());
        // put consumes buf, so buf has no remaining bytes afterwards.
        this.buffer.put(buf);
    }

    public void writeString(int fieldNumber, String s) {
        var byteBuf = s.getBytes(StandardCharsets.UTF_8);
        this.writeBytes(fieldNumber, byteBuf);
    }

    public void writeFixed64(int fieldNumber, long fixed64) {
        ensureCapacity(8 + WireType.MAX_VARINT_SIZE);
        writeTag(fieldNumber, 1); // fixed64
        this.buffer.putLong(fixed64);
    }

    /**
     * The nested message is written in place, then prefixed with its tag and length. An empty
     * message leaves no bytes.
     */
    public void writeMessage(int fieldNumber, MessageBuilder messageBuilder) {
        var marker = startLengthDelimited();
        messageBuilder
                .writeTo(this);
        finishLengthDelimited(fieldNumber, marker);
    }

}
