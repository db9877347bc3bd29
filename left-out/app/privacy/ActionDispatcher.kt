/*
 * Supplies branches of a one-argument function object that keeps a captured receiver and picks its
 * behaviour by opcode: serial descriptor builders, element and collection formatters, a seek
 * callback and ad-banner detachment. Each branch casts p1 and the receiver to the types it needs,
 * so a mismatch throws ClassCastException.
 */
package app.privacy

// The library and ad-banner roles (opcodes 1 to 10 and else) of the merged ActionDispatcher; its
// navigation opcode 0 is built in src/main/java.

import app.descriptors.ClassSerialDescriptorBuilder
import app.descriptors.SerialDescriptor
import app.descriptors.SerialDescriptorImpl
import app.descriptors.SerialKind
import app.internal.ClassDescriptorBuilder
import app.internal.PluginGeneratedSerialDescriptor
import app.internal.StringSerializer
import app.internal.TripleSerializer
import app.common.AppHelper
import app.serialization.PolymorphicSerializer
import android.content.Context
import android.view.ViewGroup
import com.welroto.easy.files.finder.seeker.SeekerState
import ads.AdBannerView
import banners.AdBannerHolder


            /**
             * Describes a polymorphic value as a string "type" element plus a "value" element
             * whose serial name embeds what c_2.b returns for the base class, then copies the
             * serializer's annotations.
             */
            1 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element("type", descriptor = StringSerializer.descriptor)
                val serializer = receiver as PolymorphicSerializer<*>
                builder.element(
                    elementName = "value",
                    descriptor = AppHelper.createSerialDescriptor(
                        serialName = "kotlinx.serialization.Polymorphic<${(serializer.baseClass as kotlin.jvm.internal.c_2).b()}>",
                        kind = SerialKind.POLYMORPHIC.INSTANCE,
                        typeParameters = arrayOfNulls<SerialDescriptor>(0) as Array<out SerialDescriptor>
                    )
                )
                builder.annotations = serializer.annotations
            }
            /**
             * Renders element i as its name, a colon, a space and its descriptor's serial name, so
             * an element "uid" whose descriptor is named S gives "uid: S". An index outside the
             * elements throws.
             */
            2 -> {
                val i = p1 as Int
                val serialDescriptor = receiver as SerialDescriptorImpl
                return "${serialDescriptor.names[i]}: ${serialDescriptor.elements[i].serialName}"
            }
            3 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.annotations = (receiver as ClassDescriptorBuilder).annotations
            }
            /**
             * Same rendering as opcode 2, read through elementNames and getElementDescriptor.
             */
            4 -> {
                val i = p1 as Int
                val serialDescriptor = receiver as PluginGeneratedSerialDescriptor
                return "${serialDescriptor.elementNames[i]}: ${serialDescriptor.getElementDescriptor(i).serialName}"
            }
            5 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                val tripleSerializer = receiver as TripleSerializer<*, *, *>
                builder.element("first", descriptor = tripleSerializer.firstSerializer.descriptor)
                builder.element("second", descriptor = tripleSerializer.secondSerializer.descriptor)
                builder.element("third", descriptor = tripleSerializer.thirdSerializer.descriptor)
            }
            /**
             * Forwards the progress to the receiver's drag callback; when no callback is set, the
             * value is dropped.
             */
            6 -> {
                val progress = p1 as Float
                val seekerState = receiver as SeekerState
                seekerState.dragState?.invoke(progress)
            }
            /**
             * The identity check keeps a collection that contains itself from calling its own
             * toString again without end.
             */
            7 -> {
                return if (p1 === receiver) "(this Collection)" else p1.toString()
            }
            8 -> {
                val entry = p1 as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Key and value are checked separately, so a map holding itself as a key with
                // value 1 prints "(this Map)=1"; a null key prints as null.
                val keyPart = builder.append(if (key === receiver) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return keyPart.append(if (value !== receiver) value.toString() else "(this Map)").toString()
            }
            9 -> {
                val index = p1 as Int
                val source = receiver as kotlin.text.l_2
                return source.a(index)
            }
            /**
             * Detaches the banner view from a ViewGroup parent before returning it, since Android
             * rejects adding a view that still has a parent.
             */
            10 -> {
                val context = p1 as Context
                val adBannerView = receiver as AdBannerView
                if (adBannerView.getParent() != null) {
                    (adBannerView.parent as? ViewGroup)?.removeView(adBannerView)
                }
                return adBannerView
            }
            else -> {
                val adBannerHolder = receiver as AdBannerHolder
                if (adBannerHolder.getParent() != null) {
                    (adBannerHolder.parent as? ViewGroup)?.removeView(adBannerHolder)
                }
                return adBannerHolder
            }
