/*
 * Encodes a latitude and longitude into geohash bits by splitting the longitude and latitude
 * ranges in turn, starting with longitude, one bit per split. The bits are left-aligned in a long,
 * and toBase32String turns each 5-bit group into one character. For example, encode(1, 0.0, 0.0)
 * gives longitude 1, latitude 1, longitude 0, latitude 0 and longitude 0, which is 11000, or 24,
 * and that prints as "s".
 */
package app.athena;

import java.util.HashMap;

public final class GeoHash {
    public static final char[] BASE32;
    public static final HashMap charIndex;
    public long bits;
    public byte precision;

    static {
        // The 32-symbol alphabet leaves out a, i, l and o, so the index of a character is its
        // 5-bit value.
        BASE32 = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
        charIndex = new HashMap();
        for (int i = 0; i < GeoHash.BASE32.length; ++i) {
            GeoHash.charIndex.put(GeoHash.BASE32[i], i);
        }
    }

    // Halves the interval and appends one bit for the half that holds the value.
    public final void refine(final double n, final double[] array) {
        final double n2 = (array[0] + array[1]) / 2.0;
        if (n >= n2) {
            ++this.precision;
            this.bits = ((this.bits << 1 | 0x1L) & -1L);
            array[0] = n2;
        }
        else {
            ++this.precision;
            this.bits <<= 1;
            array[1] = n2;
        }
    }

    public final String toBase32String() {
        // Each character needs exactly 5 bits, so any precision that is not a multiple of 5 is
        // rejected.
        if (this.precision % 5 != 0) {
            throw new IllegalStateException("Cannot convert a geohash to base32 if the precision is not a multiple of 5.");
        }
        final StringBuilder sb = new StringBuilder();
        long bits = this.bits;
        final int n = (int)Math.ceil(this.precision / 5.0);
        for (int i = 0; i < n; ++i) {
            // Masks the top 5 bits and shifts them down by 59, which gives an index from 0 to 31,
            // and the next shift brings up the following group.
            sb.append(GeoHash.BASE32[(int)((0xF800000000000000L & bits) >>> 64 - 5)]);
            bits <<= 5;
        }
        return sb.toString();
    }

    public static GeoHash encode(int n, final double n2, final double n3) {
        // The first argument is a count of characters, each worth 5 bits, and a count of 0 or less
        // adds no bits, so the result is an empty string.
        if (n > 12) {
            throw new IllegalArgumentException("A geohash can only be 12 character long.");
        }
        n *= 5;
        if (n > 60) {
            n = 60;
        }
        final GeoHash geoHash = new GeoHash();
        geoHash.bits = 0L;
        geoHash.precision = 0;
        final int min = Math.min(n, 64);
        final double[] array = { -90.0, 90.0 };
        final double[] array2 = { -180.0, 180.0 };
        int i = 1;
        // Because i starts at 1, the first bit splits longitude, and after that latitude and
        // longitude take turns.
        while (geoHash.precision < min) {
            if (i != 0) {
                geoHash.refine(n3, array2);
            }
            else {
                geoHash.refine(n2, array);
            }
            i ^= 0x1;
        }
        // Moves the first bit to bit 63, which is where toBase32String reads from.
        geoHash.bits <<= 64 - min;
        return geoHash;
    }
}
