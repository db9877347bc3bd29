/*
 * Encodes and decodes SelectTypeScreenRoutes as a structure with a single required String element,
 * "type". serialize always writes the element. deserialize collects it either in one sequential
 * pass or through an index loop, then ends the structure before building the route. If the element
 * never arrives, decoding fails rather than producing a route with a made-up type.
 */
package app.navigation.routes

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SelectTypeScreenRoutesSerializer : GeneratedSerializer<SelectTypeScreenRoutes> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.welroto.easy.files.finder.graph.SelectTypeScreenRoutes") {
            // Because the element is marked as not optional, formats treat input without "type" as
            // incomplete.
            element<String>("type", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: SelectTypeScreenRoutes) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.type)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SelectTypeScreenRoutes {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        // Null means nothing has been read yet, which lets the end of decoding tell an absent
        // field apart from an empty string.
        var type: String? = null
        if (input.decodeSequentially()) {
            type = input.decodeStringElement(descriptor, 0)
        } else {
            var loop = true
            while (loop) {
                // The loop runs until the decoder returns -1. Index 0 may appear more than once,
                // and the last value read wins; any other index throws.
                when (val idx = input.decodeElementIndex(descriptor)) {
                    -1 -> loop = false
                    0 -> type = input.decodeStringElement(descriptor, 0)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        input.endStructure(descriptor)
        // For example, input that decodes as an empty object leaves type null, and this throws
        // MissingFieldException naming "type" and the descriptor's serial name.
        return SelectTypeScreenRoutes(type ?: throw MissingFieldException("type", descriptor.serialName))
    }
}
