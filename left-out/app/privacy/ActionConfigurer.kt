/*
 * Supplies branches of a one-argument function object that picks its behaviour by opcode:
 * serializer lookups for a class, a JSON element descriptor, a key-value formatter, and graphics
 * and ad-banner actions. Each branch casts its argument to the one type it expects, so a wrong
 * argument throws ClassCastException. It then either returns a value or acts and returns Unit.
 */
package app.privacy

// The library and ad roles (opcodes 1 to 5, 7 and 8) of the merged ActionConfigurer; its navigation
// opcodes are built in src/main/java.
import app.descriptors.ClassSerialDescriptorBuilder
import app.internal.SerializerUtils
import app.json.JsonBlock
import app.json.JsonDescriptorWrapper
import app.json.JsonElementValue
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Z_2
import app.serialization.PolymorphicSerializer
import app.support.AdvertisingIdProvider
import kotlin.reflect.KClass
import kotlinx.serialization.json.internal.v_2
import ads.AdBannerView
import banners.AdBannerHolder

            /**
             * Uses the serializer AdvertisingIdProvider finds for the class. When there is none, a
             * class that SerializerUtils accepts gets a PolymorphicSerializer, and any other class
             * yields null.
             */
            1 -> {
                val kClass = p1 as KClass<*>
                return when (val findSerializer =
                    AdvertisingIdProvider.findSerializer(kClass)) {
                    null -> {
                        if (SerializerUtils.isSerializable(kClass))
                            PolymorphicSerializer(kClass as KClass<Any>)
                        else {
                            null
                        }
                    }
                    else -> findSerializer
                }
            }
            /**
             * Same lookup as opcode 1, but a found serializer is passed through b_2.y, while null
             * stays null through the safe call.
             */
            2 -> {
                val kClass = p1 as KClass<*>
                return (when (val serializer = AdvertisingIdProvider.findSerializer(kClass)) {
                    null -> {
                        if (SerializerUtils.isSerializable(kClass))
                            PolymorphicSerializer(kClass as KClass<Any>)
                        else {
                            null
                        }
                    }
                    else -> serializer
                })?.let { com.google.firebase.b_2.y(it) }
            }
            /**
             * Declares five elements, one per JSON element kind, each wrapping a JsonBlock
             * numbered 0 to 4 in the same order as the names.
             */
            3 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element(
                    elementName = "JsonPrimitive",
                    descriptor = JsonDescriptorWrapper(JsonBlock(0))
                )
                builder.element(
                    elementName = "JsonNull",
                    descriptor = JsonDescriptorWrapper(JsonBlock(1))
                )
                builder.element(
                    elementName = "JsonLiteral",
                    descriptor = JsonDescriptorWrapper(JsonBlock(2))
                )
                builder.element(
                    elementName = "JsonObject",
                    descriptor = JsonDescriptorWrapper(JsonBlock(3))
                )
                builder.element(
                    elementName = "JsonArray",
                    descriptor = JsonDescriptorWrapper(JsonBlock(4))
                )
                return Unit
            }
            /**
             * Formats a map entry: v_2.a appends the key to the builder, then a colon and the
             * value's string form follow. The casts require String keys and JsonElementValue
             * values.
             */
            4 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElementValue
                val builder = StringBuilder()
                v_2.a(key, builder)
                builder.append(':').append(value)
                return builder.toString()
            }
            5 -> {
                val alphaAnimatable = p1 as GraphicsLayerScope
                (alphaAnimatable as Z_2).b(0.99f)
                return Unit
            }
            7 -> {
                val adBannerView = p1 as AdBannerView
                return Unit
            }
            /**
             * Calls G on the holder's ad only when its b field is 4 and a_2.a returns false for
             * its J field; otherwise the branch does nothing.
             */
            8 -> {
                val holder = p1 as AdBannerHolder
                val ad = holder.ad
                if (ad.b == 4 && !com.cloud.hisavana.sdk.common.util.a_2.a(ad.J)) {
                    holder.ad.G()
                }
                return Unit
            }
