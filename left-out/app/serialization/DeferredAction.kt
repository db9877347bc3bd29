/*
 * Supplies serialization results for a no-argument action chosen by caseIndex, with each case
 * casting payload to the type it needs. The results are a polymorphic serializer for a builder's
 * base class, a serializer from the first type provider in a list, one chosen by a descriptor's
 * category, the Unit descriptor, or a call on an array.
 */
package app.serialization

// The kotlinx.serialization roles (cases 0 to 3 and 5) of the merged DeferredAction; its app
// roles are built in src/main/java.
import app.common.AppHelper
import app.function.Action
import app.privacy.ActionDispatcher
import app.serialization.builders.ClassDescriptorBuilder
import app.serialization.builders.SerializerUtils
import app.serialization.builders.TypeProvider
import app.serialization.types.PolymorphicKind
import app.serialization.types.PolymorphicSerializer
import app.serialization.types.SerialDescriptor
import app.serialization.types.SerialElement
import app.serialization.types.UnitSerialHolder

            0 -> run {
                val builder = payload as PolymorphicBuilder
                // Built with an empty element array under the fixed serial name
                // kotlinx.serialization.Polymorphic.
                val sd =
                    AppHelper.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic",
                        PolymorphicKind.e,
                        emptyArray<SerialElement>(),
                        ActionDispatcher(builder, 1),
                    )
                PolymorphicSerializer(sd, builder.baseClass)
            }
            1 -> run {
                val types = payload as ArrayList<*>
                // An empty list throws IndexOutOfBoundsException here, and only element 0 is used.
                val type = types[0] as TypeProvider
                type.toSerializer()
            }
            2 -> run {
                val sourceDescriptor = payload as SerialDescriptor
                SerializerUtils.serializerByCategory(sourceDescriptor, sourceDescriptor.k)
            }
            3 -> run {
                val self = payload as ClassDescriptorBuilder
                AppHelper.buildSerialDescriptor("kotlin.Unit", UnitSerialHolder.descriptor, emptyArray<SerialElement>(), ActionDispatcher(self, 3))
            }
            5 -> run {
                val values = payload as Array<*>
                kotlin.jvm.internal.h_2.h(values)
            }
