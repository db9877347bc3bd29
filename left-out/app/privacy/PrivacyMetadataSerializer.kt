/*
 * Writes and reads PrivacyMetadata as a structure of three required strings at indices 0 to 2.
 * Serialization emits them in index order. Deserialization reads them in that order when the
 * decoder allows sequential decoding. Otherwise it loops over whatever indices the decoder reports
 * and records each in a bit mask. It then fails when any field was not read.
 */
package app.privacy

import app.descriptors.SerialDescriptor
import app.encoding.CompositeEncoder
import app.encoding.Decoder
import app.encoding.Encoder
import app.internal.GeneratedSerializer
import app.internal.PluginGeneratedSerialDescriptor
import app.internal.SerializerUtils
import app.internal.StringSerializer
import app.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException

object PrivacyMetadataSerializer : GeneratedSerializer<PrivacyMetadata> {
    /**
     * The element count 3 must match the three addElement calls, whose false marks each element as
     * required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.welroto.easy.files.finder.utils.PrivacyMetadata", this, 3).apply {
        addElement("uid", false)
        addElement("originalName", false)
        addElement("originalPath", false)
    }

    override fun serialize(encoder: Encoder, value: PrivacyMetadata) {
        val serialDesc = descriptor
        val output: CompositeEncoder = encoder.beginStructure(serialDesc)
        output.encodeStringElement(serialDesc, 0, value.uid)
        output.encodeStringElement(serialDesc, 1, value.originalName)
        output.encodeStringElement(serialDesc, 2, value.originalPath)
        output.endStructure(serialDesc)
    }

    override fun deserialize(decoder: Decoder): PrivacyMetadata {
        val serialDesc = descriptor
        val supportedDecoder = decoder.beginStructure(serialDesc)
        var uid: String? = null
        var originalName: String? = null
        var originalPath: String? = null
        val seen: Int
        if (supportedDecoder.decodeSequentially()) {
            uid = supportedDecoder.decodeStringElement(serialDesc, 0)
            originalName = supportedDecoder.decodeStringElement(serialDesc, 1)
            originalPath = supportedDecoder.decodeStringElement(serialDesc, 2)
            // 7 is the mask with all three field bits set, as sequential decoding reads every
            // field.
            seen = 7
        } else {
            var reading = true
            var mask = 0
            while (reading) {
                // -1 ends the structure; a repeated index overwrites the earlier value but sets
                // the same bit.
                val index = supportedDecoder.decodeElementIndex(serialDesc)
                when (index) {
                    -1 -> reading = false
                    0 -> { uid = supportedDecoder.decodeStringElement(serialDesc, 0); mask = mask or 1 }
                    1 -> { originalName = supportedDecoder.decodeStringElement(serialDesc, 1); mask = mask or 2 }
                    2 -> { originalPath = supportedDecoder.decodeStringElement(serialDesc, 2); mask = mask or 4 }
                    else -> throw UnknownFieldException(index)
                }
            }
            seen = mask
        }
        supportedDecoder.endStructure(serialDesc)
        // All three fields are required; each read field sets one bit.
        if (7 != (seen and 7)) {
            // Example: reading only uid and originalPath leaves mask 1 or 4 = 5, and 5 and 7 is 5,
            // not 7, so this is reached with seen 5 and required 7.
            SerializerUtils.throwMissingFieldException(serialDesc, seen, 7)
        }
        // The non-null assertions depend on the mask check above having thrown for any unread
        // field.
        return PrivacyMetadata(uid!!, originalName!!, originalPath!!)
    }

    /**
     * Order matches the element indices, one string serializer per field.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, StringSerializer, StringSerializer)
}
