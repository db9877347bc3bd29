/*
 * Holds one carrier's subscription and operator data in final fields and converts it to and from a
 * tagged binary message through the MessageBuilder contract. newBuilder seeds a CarrierInfoBuilder
 * with default values. withConfig copies the current values into a new builder and overlays
 * whatever fields a TaggedHolder supplies. writeTo emits every field to a ProtoWriter, and equals
 * and hashCode both cover all ten fields.
 */
package app.connectivity;

import app.codec.reader.TaggedHolder;
import support.reflect.MessageBuilder;
import support.reflect.ProtoWriter;

import java.util.Objects;

/**
 * Immutable carrier record. writeTo and withConfig must agree on field numbers: 1 subscriptionId, 2
 * connectionType, 500 carrierId, and 3 to 9 for the strings in declaration order.
 */
public final class CarrierInfo implements MessageBuilder {
    /**
     * Bit 1 of the builder's setFlags tracks this field, and newBuilder gives it the default -1.
     */
    public final int subscriptionId;
    /**
     * Bit 2 of setFlags tracks this field, and newBuilder gives it the default 0.
     */
    public final int connectionType;
    /**
     * Bit 4 of setFlags tracks this field, and newBuilder gives it the default -1.
     */
    public final int carrierId;
    /**
     * The constructor does not check these strings, so they may be null here; equals and hashCode
     * use Objects helpers that accept null.
     */
    public final String carrierName;
    public final String operatorCode;
    public final String operatorName;
    public final String countryCode;
    public final String networkOperatorCode;
    public final String networkOperatorName;
    public final String networkCountryCode;

    public CarrierInfo(int subscriptionId, int connectionType, int carrierId, String carrierName, String operatorCode, String operatorName, String countryCode, String networkOperatorCode, String networkOperatorName, String networkCountryCode) {
        this.subscriptionId = subscriptionId;
        this.connectionType = connectionType;
        this.carrierId = carrierId;
        this.carrierName = carrierName;
        this.operatorCode = operatorCode;
        this.operatorName = operatorName;
        this.countryCode = countryCode;
        this.networkOperatorCode = networkOperatorCode;
        this.networkOperatorName = networkOperatorName;
        this.networkCountryCode = networkCountryCode;
    }

    /**
     * Every field gets a default, and setFlags gains bits 1, 2 and 4, the same marks withConfig
     * uses for subscriptionId, connectionType and carrierId. A builder from here therefore counts
     * all three ints as set even though they hold only defaults.
     */
    public static CarrierInfoBuilder newBuilder() {
        CarrierInfoBuilder builder = new CarrierInfoBuilder();
        builder.subscriptionId = -1;
        // The subscriptionId bit is combined into a local first and written back together with
        // bits 2 and 4 below; if setFlags starts at 0, the stored value ends as 7.
        byte flags = (byte)(builder.setFlags | 1);
        builder.connectionType = 0;
        builder.carrierId = -1;
        builder.setFlags = (byte)(flags | 2 | 4);
        builder.carrierName = "";
        builder.operatorCode = "";
        builder.operatorName = "";
        builder.countryCode = "";
        builder.networkOperatorCode = "";
        builder.networkOperatorName = "";
        builder.networkCountryCode = "";
        return builder;
    }

    @Override
    public final MessageBuilder withConfig(TaggedHolder buffer) {
        CarrierInfoBuilder builder = new CarrierInfoBuilder();
        builder.subscriptionId = this.subscriptionId;
        builder.connectionType = this.connectionType;
        builder.carrierId = this.carrierId;
        builder.carrierName = this.carrierName;
        builder.operatorCode = this.operatorCode;
        builder.operatorName = this.operatorName;
        builder.countryCode = this.countryCode;
        builder.networkOperatorCode = this.networkOperatorCode;
        builder.networkOperatorName = this.networkOperatorName;
        builder.networkCountryCode = this.networkCountryCode;
        builder.setFlags = 7;

        // Each tag is followed by its value, so every case consumes exactly one value; without
        // skipField in the default case, an unknown tag's value would be read as the next tag.
        while (buffer.payload.hasRemaining()) {
            switch (buffer.readTag()) {
                case 1:
                    // Tags 1 and 500 are read as zigzag integers, matching writeSInt32 in writeTo.
                    builder.subscriptionId = buffer.readZigzagInt();
                    builder.setFlags |= 1;
                    break;

                case 2:
                    builder.connectionType = buffer.readInt32();
                    builder.setFlags |= 2;
                    break;

                case 500:
                    builder.carrierId = buffer.readZigzagInt();
                    builder.setFlags |= 4;
                    break;

                case 3:
                    String carrierName = buffer.readString();
                    // A null from readString ends the merge with a NullPointerException naming the
                    // field, so no message is built from that buffer.
                    if (carrierName == null) {
                        throw new NullPointerException("Null carrierName");
                    } else {
                        builder.carrierName = carrierName;
                        break;
                    }

                case 4:
                    String operatorCode = buffer.readString();
                    if (operatorCode == null) {
                        throw new NullPointerException("Null operatorCode");
                    } else {
                        builder.operatorCode = operatorCode;
                        break;
                    }

                case 5:
                    String operatorName = buffer.readString();
                    if (operatorName == null) {
                        throw new NullPointerException("Null operatorName");
                    } else {
                        builder.operatorName = operatorName;
                        break;
                    }

                case 6:
                    String countryCode = buffer.readString();
                    if (countryCode == null) {
                        throw new NullPointerException("Null countryCode");
                    } else {
                        builder.countryCode = countryCode;
                        break;
                    }

                case 7:
                    String networkOperatorCode = buffer.readString();
                    if (networkOperatorCode == null) {
                        throw new NullPointerException("Null networkOperatorCode");
                    } else {
                        builder.networkOperatorCode = networkOperatorCode;
                        break;
                    }

                case 8:
                    String networkOperatorName = buffer.readString();
                    if (networkOperatorName == null) {
                        throw new NullPointerException("Null networkOperatorName");
                    } else {
                        builder.networkOperatorName = networkOperatorName;
                        break;
                    }

                case 9:
                    String networkCountryCode = buffer.readString();
                    if (networkCountryCode == null) {
                        throw new NullPointerException("Null networkCountryCode");
                    } else {
                        builder.networkCountryCode = networkCountryCode;
                        break;
                    }

                default:
                    buffer.skipField();
                    break;
            }
        }

        return builder.build();
    }

    @Override
    public final void writeTo(ProtoWriter message) {
        // subscriptionId and carrierId use zigzag encoding, so the -1 default is written as 1 and takes a
        // single byte.
        message.writeSInt32(1, this.subscriptionId);
        message.writeUInt32(2, this.connectionType);
        message.writeSInt32(500, this.carrierId);
        message.writeString(3, this.carrierName);
        message.writeString(4, this.operatorCode);
        message.writeString(5, this.operatorName);
        message.writeString(6, this.countryCode);
        message.writeString(7, this.networkOperatorCode);
        message.writeString(8, this.networkOperatorName);
        message.writeString(9, this.networkCountryCode);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CarrierInfo)) {
            return false;
        } else {
            CarrierInfo other = (CarrierInfo) o;
            return this.subscriptionId == other.subscriptionId && this.connectionType == other.connectionType && this.carrierId == other.carrierId && Objects.equals(this.carrierName, other.carrierName) && Objects.equals(this.operatorCode, other.operatorCode) && Objects.equals(this.operatorName, other.operatorName) && Objects.equals(this.countryCode, other.countryCode) && Objects.equals(this.networkOperatorCode, other.networkOperatorCode) && Objects.equals(this.networkOperatorName, other.networkOperatorName) && Objects.equals(this.networkCountryCode, other.networkCountryCode);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.subscriptionId, this.connectionType, this.carrierId, this.carrierName, this.operatorCode, this.operatorName, this.countryCode, this.networkOperatorCode, this.networkOperatorName, this.networkCountryCode);
    }
}
