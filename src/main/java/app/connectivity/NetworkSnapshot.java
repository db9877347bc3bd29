/*
 * Holds one snapshot of networks and SIM subscriptions and converts it to and from a tagged binary
 * form. withConfig layers fields read from a TaggedHolder over this instance's values and returns
 * a new snapshot, leaving this one untouched. writeTo emits the same field numbers through a
 * ProtoWriter, with the two indexes as zigzag ints so the -1 defaults from newBuilder stay small
 * on the wire.
 */
package app.connectivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.codec.reader.TaggedHolder;
import support.reflect.MessageBuilder;
import support.reflect.ProtoWriter;

/**
 * The networks and SIM records at one moment. Field numbers: 1 timestamp (fixed64 seconds), 2 one
 * NetworkInfo2 per network, 3 active network index, 4 one CarrierInfo per subscription, 5 active
 * subscription index, 6 MMS user agent.
 */
public final class NetworkSnapshot implements MessageBuilder {
    public final long timestampSeconds;
    /**
     * Raw list whose elements writeTo casts to MessageBuilder; a non-MessageBuilder element makes
     * writeTo throw ClassCastException.
     */
    public final List networks;
    /**
     * Position in networks; newBuilder starts it at -1.
     */
    public final int activeNetworkIndex;
    public final List subscriptions;
    /**
     * Position in subscriptions; newBuilder starts it at -1.
     */
    public final int activeSubscriptionIndex;
    public final String mmsUserAgent;

    public NetworkSnapshot(long timestampSeconds, List networks, int activeNetworkIndex, List subscriptions, int activeSubscriptionIndex, String mmsUserAgent) {
        this.timestampSeconds = timestampSeconds;
        this.networks = networks;
        this.activeNetworkIndex = activeNetworkIndex;
        this.subscriptions = subscriptions;
        this.activeSubscriptionIndex = activeSubscriptionIndex;
        this.mmsUserAgent = mmsUserAgent;
    }

    /** An empty snapshot: no networks, no subscriptions, both indexes -1. */
    public static NetworkSnapshotBuilder newBuilder() {
        NetworkSnapshotBuilder builder = new NetworkSnapshotBuilder();
        builder.timestampSeconds = 0;
        // Raises bit 1 of initBits by hand, because the timestamp is assigned directly rather than
        // through a setter.
        builder.initBits |= 1;
        builder.networks = Collections.emptyList();
        builder.setActiveNetworkIndex(-1);
        builder.setSubscriptions(Collections.emptyList());
        builder.setActiveSubscriptionIndex(-1);
        builder.mmsUserAgent = "";
        return builder;
    }

    @Override
    public MessageBuilder withConfig(TaggedHolder reader) {
        long timestamp = timestampSeconds;
        // Copied into an ArrayList because the source may be the immutable Collections.emptyList
        // from newBuilder, and add on it would throw; the copy also keeps this instance's list
        // unchanged.
        List networks = new ArrayList(this.networks);
        int activeNetwork = activeNetworkIndex;
        List subscriptions = new ArrayList(this.subscriptions);
        int activeSubscription = activeSubscriptionIndex;
        String userAgent = mmsUserAgent;
        // Reads until the payload buffer is used up. Repeated fields 2 and 4 append to the
        // existing entries, while scalar fields keep the last value seen: two tag-3 values 1 then
        // 2 leave activeNetwork at 2.
        while (reader.payload.hasRemaining()) {
            switch (reader.readTag()) {
                case 1:
                    timestamp = reader.readLong();
                    break;
                case 2:
                    // Each entry is read against a fresh default NetworkInfo2 as its template.
                    networks.add(reader.readMessage(NetworkInfo2.newBuilder().build()));
                    break;
                case 3:
                    // Zigzag decoding matches writeSInt32 in writeTo, so a negative index such as
                    // -1 survives.
                    activeNetwork = reader.readZigzagInt();
                    break;
                case 4:
                    subscriptions.add(reader.readMessage(CarrierInfo.newBuilder().build()));
                    break;
                case 5:
                    activeSubscription = reader.readZigzagInt();
                    break;
                case 6:
                    userAgent = reader.readString();
                    break;
                default:
                    // Unknown tags are skipped, so newer fields in the input do not stop the
                    // parse.
                    reader.skipField();
                    break;
            }
        }
        // A new snapshot is returned; the receiver is never modified.
        return new NetworkSnapshot(timestamp, networks, activeNetwork, subscriptions, activeSubscription, userAgent);
    }

    @Override
    public void writeTo(ProtoWriter writer) {
        // Every field is written in field-number order, even at its default value. Each list is
        // written in its current order, so the indexes in fields 3 and 5 still point at the same
        // entries.
        writer.writeFixed64(1, timestampSeconds);
        for (Object network : networks) {
            writer.writeMessage(2, (MessageBuilder) network);
        }
        writer.writeSInt32(3, activeNetworkIndex);
        for (Object subscription : subscriptions) {
            writer.writeMessage(4, (MessageBuilder) subscription);
        }
        writer.writeSInt32(5, activeSubscriptionIndex);
        writer.writeString(6, mmsUserAgent);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetworkSnapshot)) {
            return false;
        }
        NetworkSnapshot other = (NetworkSnapshot) o;
        // Lists are compared element by element in order, so the same networks in another order
        // make two snapshots unequal.
        return timestampSeconds == other.timestampSeconds && networks.equals(other.networks)
                && activeNetworkIndex == other.activeNetworkIndex && subscriptions.equals(other.subscriptions)
                && activeSubscriptionIndex == other.activeSubscriptionIndex && mmsUserAgent.equals(other.mmsUserAgent);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping the two consistent.
        return Objects.hash(timestampSeconds, networks, activeNetworkIndex, subscriptions, activeSubscriptionIndex, mmsUserAgent);
    }
}
