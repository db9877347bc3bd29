package app.privacy

import app.descriptors.ClassSerialDescriptorBuilder
import app.internal.SerializerUtils
import app.json.JsonBlock
import app.json.JsonDescriptorWrapper
import app.json.JsonElementValue
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Z_2
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.navigation.routes.ConfirmPassword
import app.navigation.routes.ResetConfirmPassword
import app.navigation.routes.SecurityQuestionRoute
import app.serialization.PolymorphicSerializer
import app.support.AdvertisingIdProvider
import kotlin.reflect.KClass
import kotlinx.serialization.json.internal.v_2
import ads.AdBannerView
import banners.AdBannerHolder

// Lambda bodies without captured values, selected by [opcode].
class ActionConfigurer(
    val opcode: Int,
) : (Any?) -> Any? {
    /**
     * Every builder branch returns Unit, and opcode 6 returns a Boolean.
     */
    override fun invoke(p1: Any?): Any? {
        when (opcode) {
            0 -> {
                val builder = p1 as PopUpToBuilder
                // Saving state lets a later navigation with restoreState bring these destinations
                // back.
                builder.saveState = true
                return Unit
            }
            1 -> {
                val kClass = p1 as KClass<*>
                // The registered lookup wins. If it finds nothing, a PolymorphicSerializer is used
                // only when the class passes isSerializable, and null means no serializer.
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
            2 -> {
                val kClass = p1 as KClass<*>
                // Same lookup as opcode 1. Only a non-null result is passed to b_2.y, and null is
                // returned unchanged.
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
            3 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                // Element order fixes indices 0 to 4, and each index matches the JsonBlock
                // argument of its own descriptor.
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
            4 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElementValue
                val builder = StringBuilder()
                // The key goes through v_2.a into the builder first, then ':' is added, then the
                // value's toString.
                v_2.a(key, builder)
                builder.append(':').append(value)
                return builder.toString()
            }
            5 -> {
                val alphaAnimatable = p1 as GraphicsLayerScope
                (alphaAnimatable as Z_2).b(0.99f)
                return Unit
            }
            6 -> {
                // This returns true only for null.
                return p1 == null
            }
            7 -> {
                val adBannerView = p1 as AdBannerView
                return Unit
            }
            8 -> {
                val holder = p1 as AdBannerHolder
                val ad = holder.ad
                if (ad.b == 4 && !com.cloud.hisavana.sdk.common.util.a_2.a(ad.J)) {
                    holder.ad.G()
                }
                return Unit
            }
            9 -> {
                val builder = p1 as NavOptionsBuilder
                // Pops back to "enter_password", and opcode 11 also removes that entry itself.
                builder.popUpTo("enter_password", ActionConfigurer(11) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            10 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo("enter_password", ActionConfigurer(12) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            11 -> {
                val builder = p1 as PopUpToBuilder
                // With inclusive set, the popUpTo target is removed along with everything above
                // it.
                builder.inclusive = true
                return Unit
            }
            12 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            13 -> {
                val builder = p1 as NavOptionsBuilder
                // This is the type-safe route form, which matches the ConfirmPassword destination
                // by class.
                builder.popUpTo(ConfirmPassword::class, ActionConfigurer(14) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            14 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            15 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo("reset_enter_password", ActionConfigurer(16) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            16 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            17 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo(ResetConfirmPassword::class, ActionConfigurer(18) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            18 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            19 -> {
                val builder = p1 as NavOptionsBuilder
                // Opcode 22 has no branch of its own, so the else branch handles it and sets
                // inclusive like the others.
                builder.popUpTo("enter_password", ActionConfigurer(22) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            20 -> {
                val builder = p1 as NavOptionsBuilder
                builder.popUpTo(SecurityQuestionRoute::class, ActionConfigurer(21) as PopUpToBuilder.() -> Unit)
                return Unit
            }
            21 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
            else -> {
                // This branch is reached by opcode 22 and by any unknown opcode. In every case p1
                // must be a PopUpToBuilder.
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                return Unit
            }
        }
    }
}
