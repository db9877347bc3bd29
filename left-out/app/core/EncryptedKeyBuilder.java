/*
 * Builds a KeysetProto from a key type URL, the raw key bytes and an output prefix type, then
 * wraps the finished message in a new EncryptedKeyBuilder. c() is called on the builder before
 * every setter touches its message b, and a() produces the result.
 */
package app.core;

import app.proto.KeysetProto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.C_2;

public final class EncryptedKeyBuilder {
    private KeysetProto keysetProto;

    public static EncryptedKeyBuilder create(
            String typeUrl, byte[] value, KeyTemplate.OutputPrefixType outputPrefixType) {

        C_2 keysetBuilder = KeysetProto.newBuilder();
        keysetBuilder.c();
        KeysetProto.setTypeUrl((KeysetProto) keysetBuilder.b, typeUrl);
        // ByteString.copyFrom copies the array, so later writes to value do not change the stored
        // key.
        ByteString valueBytes = ByteString.copyFrom(value);
        keysetBuilder.c();
        KeysetProto.setValue((KeysetProto) keysetBuilder.b, valueBytes);
        OutputPrefixType outputPrefixType2;
        // Maps the KeyTemplate enum one-to-one onto the proto enum; any other constant throws
        // IllegalArgumentException before a message is built.
        switch (outputPrefixType) {
            case TINK:
                outputPrefixType2 = OutputPrefixType.TINK;
                break;
            case LEGACY:
                outputPrefixType2 = OutputPrefixType.LEGACY;
                break;
            case RAW:
                outputPrefixType2 = OutputPrefixType.RAW;
                break;
            case CRUNCHY:
                outputPrefixType2 = OutputPrefixType.CRUNCHY;
                break;
            default:
                throw new IllegalArgumentException("Unknown output prefix type");
        }
        keysetBuilder.c();
        KeysetProto.setOutputPrefixType((KeysetProto) keysetBuilder.b, outputPrefixType2);
        KeysetProto result = (KeysetProto) keysetBuilder.a();
        EncryptedKeyBuilder builder = new EncryptedKeyBuilder();
        builder.keysetProto = result;
        return builder;
    }
}
