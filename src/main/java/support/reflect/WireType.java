package support.reflect;

/**
 * Protobuf wire-format limits shared by ProtoWriter and TaggedHolder.
 */
public final class WireType {
    /** Low bits of a field key that hold the wire type. */
    public static final int TAG_TYPE_BITS = 3;
    /**
     * (1 << 3) - 1 = 7, binary 111. key & 7 gives the wire type and key >>> 3 gives the field
     * number.
     */
    public static final int TAG_TYPE_MASK = (1 << TAG_TYPE_BITS) - 1;
    /** Largest field number a key can carry. */
    public static final int MAX_FIELD_NUMBER = (1 << 29) - 1;
    /** A 64-bit varint takes at most 10 bytes. */
    public static final int MAX_VARINT_SIZE = 10;
    /** A 32-bit varint (a key or a length) takes at most 5 bytes. */
    public static final int LENGTH_PREFIX_SIZE = 5;

    private WireType() {
    }
}
