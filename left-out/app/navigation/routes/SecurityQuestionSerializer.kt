/*
 * Encodes and decodes SecurityQuestionRoute as a structure with one optional Boolean element,
 * "change", at index 0. serialize writes the element only when the format asks for defaults or the
 * value is true. deserialize starts from false, so input that leaves the element out still yields
 * a route. It reads either in one fixed-order pass or through an index loop, depending on what the
 * decoder supports. The descriptor is built once and shared by both directions.
 */
package app.navigation.routes

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object SecurityQuestionSerializer : GeneratedSerializer<SecurityQuestionRoute> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.welroto.easy.files.finder.graph.SecurityQuestion") {
            element<Boolean>("change", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer())

    override fun serialize(encoder: Encoder, value: SecurityQuestionRoute) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // Leaving out false is only safe because deserialize below uses the same false default, so
        // encoding a route and decoding it again gives back an equal value.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.change != false) {
            output.encodeBooleanElement(descriptor, 0, value.change)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SecurityQuestionRoute {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var change = false
        // In sequential mode the decoder promises every element in declared order, so index 0 is
        // read directly with no index loop.
        if (input.decodeSequentially()) {
            change = input.decodeBooleanElement(descriptor, 0)
        } else {
            var loop = true
            while (loop) {
                // -1 means the structure has ended; any index other than 0 is rejected, because
                // the descriptor declares only one element.
                when (val idx = input.decodeElementIndex(descriptor)) {
                    -1 -> loop = false
                    0 -> change = input.decodeBooleanElement(descriptor, 0)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        input.endStructure(descriptor)
        return SecurityQuestionRoute(change)
    }
}
