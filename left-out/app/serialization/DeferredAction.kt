package app.serialization

import app.common.AppHelper
import app.function.Action
import app.navigation.NavigationAction
import app.privacy.ActionDispatcher
import app.serialization.builders.ClassDescriptorBuilder
import app.serialization.builders.SerializerUtils
import app.serialization.builders.TypeProvider
import app.serialization.types.PolymorphicKind
import app.serialization.types.PolymorphicSerializer
import app.serialization.types.SerialDescriptor
import app.serialization.types.SerialElement
import app.serialization.types.UnitSerialHolder
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.activity.PlayActivity
import com.welroto.easy.files.finder.activity.PrivacyPlayActivity

// Runs the action selected by [caseIndex] on [payload].
class DeferredAction(
    val payload: Any?,
    val caseIndex: Int,
) : Action {
    /**
     * Each case casts payload to the type that case expects; a payload of another type throws
     * ClassCastException.
     */
    override operator fun invoke(): Any? =
        when (caseIndex) {
            // Builds a polymorphic descriptor with no elements and pairs it with the builder's
            // base class.
            0 -> run {
                val builder = payload as PolymorphicBuilder
                val sd =
                    AppHelper.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic",
                        PolymorphicKind.e,
                        emptyArray<SerialElement>(),
                        ActionDispatcher(builder, 1),
                    )
                PolymorphicSerializer(sd, builder.baseClass)
            }
            // Only the first list entry is used; an empty list throws IndexOutOfBoundsException.
            1 -> run {
                val types = payload as ArrayList<*>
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
            // The case returns Unit explicitly so that every branch yields a value from invoke.
            4 -> run {
                val activity = payload as MainActivity
                activity.requestStoragePermission()
                Unit
            }
            5 -> run {
                val values = payload as Array<*>
                kotlin.jvm.internal.h_2.h(values)
            }
            6 -> run {
                payload
            }
            7 -> run {
                val activity = payload as PlayActivity
                activity.finish()
            }
            8 -> run {
                val activity = payload as PrivacyPlayActivity
                activity.finish()
            }
            9 -> run {
                val action = payload as NavigationAction
                action.invoke()
                Unit
            }
            else -> run {
                val action = payload as NavigationAction
                action.invoke()
                Unit
            }
        }
}
