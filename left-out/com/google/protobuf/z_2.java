/*
 * Computes the encoded byte size of protocol buffer fields and declares the writes that subclasses
 * implement. Each field size adds the tag size from u to a value size: a fixed 1, 4 or 8 bytes, a
 * varint length from w or y, or a length prefix plus payload. The size methods are static and
 * touch no instance state, so output can be sized before any writer exists. z is the one concrete
 * write, used for strings with ill-formed UTF-16.
 */
package com.google.protobuf;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class z_2 extends h_2 {
    public static final Logger b = Logger.getLogger(z_2.class.getName());
    public static final boolean c = W0_2.e;

    public h0_2 a;

    public static int c(int fieldNumber) {
        return u(fieldNumber) + 1;
    }

    public static int d(int fieldNumber, ByteString value) {
        int tagSize = u(fieldNumber);
        return e(value) + tagSize;
    }

    /**
     * The size is the length prefix plus the bytes. A 200-byte value needs w(200) = 2 prefix
     * bytes, 202 in all, and an empty value still costs 1.
     */
    public static int e(ByteString value) {
        int size = value.size();
        return w(size) + size;
    }

    public static int f(int fieldNumber) {
        return u(fieldNumber) + 8;
    }

    public static int g(int fieldNumber, int value) {
        int tagSize = u(fieldNumber);
        return m(value) + tagSize;
    }

    public static int h(int fieldNumber) {
        return u(fieldNumber) + 4;
    }

    public static int i(int fieldNumber) {
        return u(fieldNumber) + 8;
    }

    public static int j(int fieldNumber) {
        return u(fieldNumber) + 4;
    }

    /**
     * The tag size is counted twice because the value sits between two tags; the body size is
     * whatever the value's c(schema) returns.
     */
    public static int k(int fieldNumber, n0_2 value, D0_2 schema) {
        return (u(fieldNumber) * 2)
                + ((a_2) value).c(schema);
    }

    public static int l(int fieldNumber, int value) {
        int tagSize = u(fieldNumber);
        return m(value) + tagSize;
    }

    /**
     * Values from 0 up use w, so 300 gives 2, while -1 gives 10 because the int is widened to 64
     * bits before encoding.
     */
    public static int m(int value) {
        if (value >= 0) {
            return w(value);
        } else {
            // Must sign-extend.
            return 10;
        }
    }

    public static int n(int fieldNumber, long value) {
        int tagSize = u(fieldNumber);
        return y(value) + tagSize;
    }

    public static int o(int fieldNumber) {
        return u(fieldNumber) + 4;
    }

    public static int p(int fieldNumber) {
        return u(fieldNumber) + 8;
    }

    /**
     * ZigZag maps -1 to 1, 1 to 2 and -64 to 127, so small values of either sign take 1 byte; 64
     * maps to 128 and takes 2.
     */
    public static int q(int fieldNumber, int value) {
        int tagSize = u(fieldNumber);
        // ZigZag-encoded value
        return w(value >> 31 ^ value << 1) + tagSize;
    }

    public static int r(int fieldNumber, long value) {
        int tagSize = u(fieldNumber);
        // ZigZag-encoded value
        return y(value >> 63 ^ value << 1) + tagSize;
    }

    public static int s(int fieldNumber, String value) {
        int tagSize = u(fieldNumber);
        return t(value) + tagSize;
    }

    /**
     * The size is the length prefix plus the encoded length. If Y0_2.d throws
     * Utf8$UnpairedSurrogateException, the length of getBytes(Y_2.a) is used instead, which
     * matches the bytes z writes for such strings.
     */
    public static int t(String value) {
        int length;
        try {
            length = Y0_2.d(value);
        } catch (Utf8$UnpairedSurrogateException e) {
            length = value.getBytes(Y_2.a).length;
        }
        return w(length) + length;
    }

    /**
     * Only the field number affects the varint length, since the 3 shifted-in bits stay zero:
     * field 15 gives 120 and 1 byte, field 16 gives 128 and 2.
     */
    public static int u(int fieldNumber) {
        return w(fieldNumber << 3);
    }

    /**
     * w sizes the value as unsigned 32 bits, so a negative int counts as 5 bytes here, not the 10
     * that m gives.
     */
    public static int v(int fieldNumber, int value) {
        int tagSize = u(fieldNumber);
        return w(value) + tagSize;
    }

    /**
     * Each byte holds 7 payload bits: 127 gives 1, 128 gives 2, 16384 gives 3, and any negative
     * int gives 5.
     */
    public static int w(int value) {
        if ((value & (~0 << 7)) == 0) {
            return 1;
        }
        if ((value & (~0 << 14)) == 0) {
            return 2;
        }
        if ((value & (~0 << 21)) == 0) {
            return 3;
        }
        if ((value & (~0 << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    public static int x(int fieldNumber, long value) {
        int tagSize = u(fieldNumber);
        return y(value) + tagSize;
    }

    /**
     * Negative longs take 10. Otherwise, starting from 2, it adds 4 if any bit from 35 up is set,
     * then 2 from bit 21 and 1 from bit 14, shifting between tests: 2^35 reaches 6, shifts to 128
     * and stays at 6.
     */
    public static int y(long value) {
        int n = 2;
        if ((value & (~0L << 7)) == 0) {
            n = 1;
        } else {
            if (value < 0L) {
                return 10;
            }
            if ((value & (~0L << 35)) != 0) {
                n += 4;
                value >>>= 28;
            }
            if ((value & (~0L << 21)) != 0) {
                n += 2;
                value >>>= 14;
            }
            if ((value & (~0L << 14)) != 0) {
                n += 1;
            }
        }
        return n;
    }

    /**
     * Fallback write for a string that comes with its Utf8$UnpairedSurrogateException. It logs a
     * warning, writes the byte count through R and then the bytes through a, and rethrows an
     * IndexOutOfBoundsException from either call as CodedOutputStream$OutOfSpaceException.
     */
    public final void z(
            final String inputString, final Utf8$UnpairedSurrogateException exception)
            throws IOException {
        b.log(
                Level.WARNING,
                "Converting ill-formed UTF-16. Your Protocol Buffer will not round trip correctly!",
                exception);
        byte[] bytes = inputString.getBytes(Y_2.a);
        try {
            R(bytes.length);
            a(0, bytes, bytes.length);
        } catch (IndexOutOfBoundsException e) {
            throw new CodedOutputStream$OutOfSpaceException(e);
        }
    }

    public abstract void A(byte value) throws IOException;

    public abstract void B(int fieldNumber, boolean value) throws IOException;

    public abstract void C(int fieldNumber, byte[] value) throws IOException;

    public abstract void D(int fieldNumber, ByteString value) throws IOException;

    public abstract void E(ByteString value) throws IOException;

    public abstract void F(int fieldNumber, int value) throws IOException;

    public abstract void G(int value) throws IOException;

    public abstract void H(int fieldNumber, long value) throws IOException;

    public abstract void I(long value) throws IOException;

    public abstract void J(int fieldNumber, int value) throws IOException;

    public abstract void K(int value) throws IOException;

    public abstract void L(int fieldNumber, n0_2 value, D0_2 schema)
            throws IOException;

    public abstract void M(n0_2 value) throws IOException;

    public abstract void N(int fieldNumber, String value) throws IOException;

    public abstract void O(String value) throws IOException;

    public abstract void P(int fieldNumber, int value) throws IOException;

    public abstract void Q(int fieldNumber, int value) throws IOException;

    public abstract void R(int value) throws IOException;

    public abstract void S(int fieldNumber, long value) throws IOException;

    public abstract void T(long value) throws IOException;
}
