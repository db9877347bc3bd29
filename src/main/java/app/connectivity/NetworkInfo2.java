/*
 * Holds one network's details in final fields and converts them to and from tagged protobuf-style
 * fields through MessageBuilder. newBuilder starts from empty defaults and toBuilder copies an
 * instance; withConfig starts from such a copy, applies each field it reads, and builds a new
 * instance, leaving the original unchanged. writeTo emits every field, repeated ones once per
 * entry, and equals compares all of them.
 */
package app.connectivity;

import android.util.SparseBooleanArray;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.codec.reader.TaggedHolder;
import support.reflect.MessageBuilder;
import support.reflect.ProtoWriter;

/**
 * One network of a snapshot. Field numbers: 1 connection types (one uint32 per type present), 2
 * capability bits, 3 and 4 downstream and upstream kbps, 5 link addresses (raw bytes, one each),
 * 6 proxy, 7 BSSID, 8 interface name, 9 interface MAC.
 */
public final class NetworkInfo2 implements MessageBuilder {
    /**
     * Only the keys are used: writeTo emits each key, and withConfig adds types with the value
     * true.
     */
    public final SparseBooleanArray connectionTypes;
    /**
     * Kept as a byte; writeTo masks it with 0xFF, so a stored (byte) 0x80 is written as 128 rather
     * than as the sign-extended -128.
     */
    public final byte capabilityFlags;
    public final int downstreamKbps;
    public final int upstreamKbps;
    /**
     * A raw list whose elements writeTo casts to InetAddress, so any other element type throws
     * ClassCastException there.
     */
    public final List linkNames;
    public final String httpProxyHost;
    public final String bssid;
    public final String interfaceName;
    public final String interfaceAddress;

    public NetworkInfo2(SparseBooleanArray connectionTypes, byte capabilityFlags, int downstreamKbps, int upstreamKbps, List linkNames, String httpProxyHost, String bssid, String interfaceName, String interfaceAddress) {
        this.connectionTypes = connectionTypes;
        this.capabilityFlags = capabilityFlags;
        this.downstreamKbps = downstreamKbps;
        this.upstreamKbps = upstreamKbps;
        this.linkNames = linkNames;
        this.httpProxyHost = httpProxyHost;
        this.bssid = bssid;
        this.interfaceName = interfaceName;
        this.interfaceAddress = interfaceAddress;
    }

    /**
     * Capabilities start cleared but set, the kbps values at 0 but set, no connection types or
     * addresses, and "" for every string.
     */
    public static NetworkInfoBuilder newBuilder() {
        NetworkInfoBuilder builder = new NetworkInfoBuilder();
        builder.setFlags = 7;
        builder.connectionTypes = new SparseBooleanArray();
        // The empty list cannot be modified; withConfig copies the list into a new ArrayList
        // before adding to it.
        builder.linkNames = Collections.emptyList();
        builder.httpProxyHost = "";
        builder.bssid = "";
        builder.interfaceName = "";
        builder.interfaceAddress = "";
        return builder;
    }

    public NetworkInfoBuilder toBuilder() {
        NetworkInfoBuilder builder = new NetworkInfoBuilder();
        builder.setFlags = 7;
        // The sparse array is cloned so that setting types on the builder cannot change this
        // instance; the address list is shared, which stays harmless because withConfig swaps in a
        // new list instead of adding to the shared one.
        builder.connectionTypes = connectionTypes.clone();
        builder.capabilityFlags = capabilityFlags;
        builder.downstreamKbps = downstreamKbps;
        builder.upstreamKbps = upstreamKbps;
        builder.linkNames = linkNames;
        builder.httpProxyHost = httpProxyHost;
        builder.bssid = bssid;
        builder.interfaceName = interfaceName;
        builder.interfaceAddress = interfaceAddress;
        return builder;
    }

    @Override
    public MessageBuilder withConfig(TaggedHolder reader) {
        NetworkInfoBuilder builder = toBuilder();
        // Addresses read here go after the existing ones, so repeated field-5 entries pile up,
        // while the scalar and string fields keep the last value read.
        List addresses = new ArrayList(linkNames);
        while (reader.payload.hasRemaining()) {
            switch (reader.readTag()) {
                case 1:
                    // Each field-1 entry adds one type; types already present stay set.
                    builder.setConnectionType(reader.readInt32(), true);
                    break;
                case 2:
                    // Only the low 8 bits survive the cast: a value of 0x1FF is stored as the byte
                    // 0xFF.
                    builder.capabilityFlags = (byte) reader.readInt32();
                    break;
                case 3:
                    builder.downstreamKbps = reader.readInt32();
                    break;
                case 4:
                    builder.upstreamKbps = reader.readInt32();
                    break;
                case 5:
                    ByteBuffer raw = reader.readBytes();
                    byte[] bytes = new byte[raw.remaining()];
                    raw.get(bytes);
                    try {
                        // getByAddress takes 4 bytes for IPv4 or 16 for IPv6; any other length
                        // throws, and that is rethrown as IllegalArgumentException, aborting the
                        // whole read.
                        addresses.add(InetAddress.getByAddress(bytes));
                    } catch (UnknownHostException e) {
                        throw new IllegalArgumentException("malformed address", e);
                    }
                    break;
                case 6:
                    builder.httpProxyHost = reader.readString();
                    break;
                case 7:
                    builder.bssid = reader.readString();
                    break;
                case 8:
                    builder.interfaceName = reader.readString();
                    break;
                case 9:
                    builder.interfaceAddress = reader.readString();
                    break;
                default:
                    // Field numbers outside 1 to 9 are skipped, so extra fields do not stop the
                    // read.
                    reader.skipField();
                    break;
            }
        }
        builder.linkNames = addresses;
        return builder.build();
    }

    @Override
    public void writeTo(ProtoWriter writer) {
        for (int i = 0; i < connectionTypes.size(); i++) {
            // keyAt walks the keys in ascending order, so types stored as {3, 1} are written as 1
            // and then 3.
            writer.writeUInt32(1, connectionTypes.keyAt(i));
        }
        writer.writeUInt32(2, capabilityFlags & 0xFF);
        writer.writeUInt32(3, downstreamKbps);
        writer.writeUInt32(4, upstreamKbps);
        for (Object address : linkNames) {
            writer.writeBytes(5, ((InetAddress) address).getAddress());
        }
        writer.writeString(6, httpProxyHost);
        writer.writeString(7, bssid);
        writer.writeString(8, interfaceName);
        writer.writeString(9, interfaceAddress);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkInfo2)) {
            return false;
        }
        NetworkInfo2 other = (NetworkInfo2) o;
        // SparseBooleanArray does not compare its contents in equals, so the text form of each
        // array, keys and values in key order, is compared instead.
        return connectionTypes.toString().equals(other.connectionTypes.toString())
                && capabilityFlags == other.capabilityFlags
                && downstreamKbps == other.downstreamKbps && upstreamKbps == other.upstreamKbps
                && linkNames.equals(other.linkNames) && httpProxyHost.equals(other.httpProxyHost)
                && bssid.equals(other.bssid) && interfaceName.equals(other.interfaceName)
                && interfaceAddress.equals(other.interfaceAddress);
    }

    @Override
    public int hashCode() {
        // connectionTypes is left out of the hash; objects that are equal still hash the same,
        // because every hashed field is also compared in equals.
        return Objects.hash(capabilityFlags, downstreamKbps, upstreamKbps, linkNames, httpProxyHost, bssid, interfaceName, interfaceAddress);
    }
}
