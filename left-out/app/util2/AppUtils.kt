/*
 * Collects unrelated static helpers around one abstract base class. When its variant field is 5,
 * hashCode and toString depend on the simple class name. The helpers cover integer math under an
 * explicit RoundingMode (division and base-2 log), an overflow-checked add, wrapping into
 * 0..65535, and packing a float with a flag into a Long. They also build text, URLs and request
 * specs, decrypt Base64 AES-GCM input, create instances and the WebView provider factory by
 * reflection, look up serializers in a serializers module, and load ColorStateLists through a
 * global cache. getSharedComponent lazily builds ConfigHolder, then TaskHolder, then
 * SharedComponent, each handed to the next, so the three are created in that order.
 */
package app.util2

import android.app.UiModeManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import androidx.appcompat.widget.S0_2
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.FillElement
import androidx.compose.material3.l3_2
import androidx.compose.material3.n3_2
import androidx.compose.material3.o3_2
import androidx.compose.material3.q3_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import app.serialization.DeferredAction
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import common.HexUtils
import common.Worker
import component.SharedComponent
import app.athena.ConfigHolder
import app.athena.TaskHolder
import device.DeviceInfo
import handlers.AnswerChangeHandler
import holder.SharedValue
import app.navigation.NavigationAction
import passcode.SaveSecurityAnswerClick
import passcode.SecurityQuestionRestart
import passcode.SecurityQuestionSingletons
import app.navigation.routes.AppNavGraph
import support.reflect.SystemSettings
import theme.AppColors

import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale
import java.util.Objects

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * variant picks the identity behaviour: only 5 switches hashCode and toString to the class name,
 * and every other value keeps Object's.
 */
abstract class AppUtils(@JvmField val variant: Int) {

    override fun hashCode(): Int {
        return when (variant) {
            // Two instances of the same class with variant 5 hash alike, because the hash comes
            // from the class's simple name rather than the object.
            5 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (variant) {
            // The !! throws for an anonymous or local class whose simpleName is null.
            5 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Volatile, so a value written by one thread is visible to readers on other threads
         * without locking.
         */
        @Volatile
        @JvmField
        var primaryInstance: SharedValue? = null

        @Volatile
        @JvmField
        var secondaryInstance: SharedValue? = null

        @JvmField
        var vectorCache: androidx.compose.ui.graphics.vector.f? = null

        @JvmStatic
        fun positiveMod65536(value: Int): Int {
            // Kotlin's % keeps the dividend's sign, so -1 % 65536 is -1; adding 65536 gives 65535,
            // and the result always lands in 0..65535.
            val remainder = value % 65536
            return if (remainder < 0) remainder + 65536 else remainder
        }

        @JvmStatic
        fun applyAlpha(f: Float, color: Long): Long =
            if (!f.isNaN() && f < 1.0f) {
                androidx.compose.ui.graphics.w_2.b(androidx.compose.ui.graphics.w_2.d(color) * f, color)
            } else {
                color
            }

        @JvmStatic
        fun buildUrlString(url: okhttp3.t_2): String {
            val base = url.d()
            val query = url.f()
            // The '?' is added only when url.f() gives a query; a null query leaves the base
            // string alone.
            return if (query != null) "$base?$query" else base
        }

        @JvmStatic
        fun getSharedComponent(): SharedComponent? {
            // Double-checked creation: the unlocked read skips the lock once the instance exists,
            // and the second check under the lock stops two threads from both constructing one.
            if (ConfigHolder.instance == null) {
                synchronized(ConfigHolder::class.java) {
                    if (ConfigHolder.instance == null) {
                        ConfigHolder.instance = ConfigHolder(0)
                    }
                }
            }
            val configHolder = ConfigHolder.instance
            // TaskHolder is wired to the ConfigHolder read above, so that holder must be created
            // first.
            if (TaskHolder.instance == null) {
                synchronized(TaskHolder::class.java) {
                    if (TaskHolder.instance == null) {
                        val holder = TaskHolder(0)
                        holder.worker = Worker(1)
                        holder.configHolder = configHolder
                        // The instance is assigned only after worker and configHolder are filled
                        // in.
                        TaskHolder.instance = holder
                    }
                }
            }
            val taskHolder = TaskHolder.instance
            if (SharedComponent.instance == null) {
                synchronized(SharedComponent::class.java) {
                    if (SharedComponent.instance == null) {
                        // SharedComponent captures whatever TaskHolder.instance held when it was
                        // read above.
                        SharedComponent.instance = SharedComponent(taskHolder)
                    }
                }
            }
            return SharedComponent.instance
        }

        /** Packs the float's bits into the high half and the flag into the low half. */
        @JvmStatic
        fun packFloatAndFlag(value: Float, flag: Boolean): Long {
            // Example: value 1.0f has bits 0x3F800000 and flag true gives 1, so the result is
            // 0x3F80000000000001.
            return ((if (flag) 1L else 0L) and 0xffffffffL) or (value.toBits().toLong() shl 32)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendValue(builder: StringBuilder, value: Any?, transform: Function1<Any?, *>?) {
            // The transform wins even for a null value, and its result must be a CharSequence or
            // null, or the cast throws ClassCastException.
            if (transform != null) {
                builder.append(transform.invoke(value) as CharSequence?)
            } else if (value == null || value is CharSequence) {
                // A null value goes through append(CharSequence) and so appends the text "null".
                builder.append(value as CharSequence?)
            } else if (value is Char) {
                // A Char is appended as one character, not through toString.
                builder.append(value)
            } else {
                builder.append(value.toString())
            }
        }

        @JvmStatic
        fun buildRequestSpec(representation: p2.m_2, baseUrl: String, range: p2.j_2, flags: Int): H2.o_2 {
            val builder = H2.n_2()
            builder.c = 1
            builder.e = Collections.emptyMap<Any, Any>()
            // This -1 is overwritten two lines below by range.b.
            builder.g = -1L
            builder.a = J2.b_2.K(baseUrl, range.c)
            builder.f = range.a
            builder.g = range.b
            val cacheKey = representation.a()
            builder.h = cacheKey
                ?: J2.b_2.K((representation.b.get(0) as p2.b_2).a, range.c).toString()
            builder.i = flags
            return builder.a()
        }

        @JvmStatic
        fun checkedAdd(first: Int, second: Int): Int {
            // The addition is done in Long so the true sum cannot wrap. Int.MAX_VALUE + 1 is
            // 2147483648 as a Long but -2147483648 as an Int, so the flag passed on is false.
            val sum = first.toLong() + second
            val result = sum.toInt()
            F7.a_2.n("checkedAdd", first, second, sum == result.toLong())
            return result
        }

        @JvmStatic
        fun createViewModel(cls: Class<*>): androidx.lifecycle.o0_2 {
            return try {
                // Needs an accessible no-argument constructor, and the result must be an o0_2 or
                // the cast throws. An exception thrown inside the constructor arrives wrapped in
                // InvocationTargetException, which is not caught here.
                cls.getDeclaredConstructor().newInstance() as androidx.lifecycle.o0_2
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $cls", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $cls", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $cls", e)
            }
        }

        /** The input is Base64 of a 12-byte IV followed by the ciphertext; the key is the first 16 characters. */
        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun decryptAesGcm(encoded: String, key: String): String {
            val bytes = Base64.decode(encoded, Base64.NO_WRAP)
            val iv = ByteArray(12)
            // Decoded input shorter than 12 bytes makes this length negative, and the array
            // allocation below then throws.
            val cipherLength = bytes.size - 12
            val cipherText = ByteArray(cipherLength)
            System.arraycopy(bytes, 0, iv, 0, 12)
            System.arraycopy(bytes, 12, cipherText, 0, cipherLength)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(key.substring(0, 16).toByteArray(StandardCharsets.UTF_8), "AES"),
                GCMParameterSpec(128, iv)
            )
            // The plaintext bytes are read with the platform default charset, which is UTF-8 on
            // Android.
            return String(cipher.doFinal(cipherText), Charset.defaultCharset())
        }

        @JvmStatic
        fun divideRounded(dividend: Int, divisor: Int, roundingMode: RoundingMode): Int {
            if (divisor == 0) {
                throw ArithmeticException("/ by zero")
            }
            // Int division truncates toward zero, so quotient is already the DOWN result and the
            // remainder takes the dividend's sign; -7 / 2 gives -3 with remainder -1.
            val quotient = dividend / divisor
            val remainder = dividend - (divisor * quotient)
            if (remainder == 0) {
                return quotient
            }
            // +1 or -1, the sign of the exact quotient
            val sign = ((dividend xor divisor) shr 31) or 1
            when (roundingMode) {
                RoundingMode.UNNECESSARY -> {
                    F7.a_2.q(remainder == 0)
                    return quotient
                }

                RoundingMode.DOWN -> return quotient
                RoundingMode.FLOOR -> {
                    if (sign >= 0) {
                        return quotient
                    }
                    // For -7 / 2 the sign is -1, so the floor is -3 + -1 = -4.
                    return quotient + sign
                }

                // Rounds away from zero: 7 / 2 gives 4 and -7 / 2 gives -4.
                RoundingMode.UP -> return quotient + sign

                RoundingMode.CEILING -> {
                    if (sign <= 0) {
                        return quotient
                    }
                    // For 7 / 2 the sign is +1, so the ceiling is 4; for -7 / 2 it stays -3.
                    return quotient + sign
                }

                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val abs = Math.abs(remainder)
                    // comparison is |remainder| minus its distance to |divisor|: zero at an exact
                    // half and positive past it. For 7 / 2 it is 1 - (2 - 1) = 0, a tie, so
                    // HALF_UP gives 4, HALF_DOWN gives 3, and HALF_EVEN gives 4 because 3 is odd.
                    val comparison = abs - (Math.abs(divisor) - abs)
                    if (comparison == 0) {
                        if (roundingMode == RoundingMode.HALF_UP || (roundingMode == RoundingMode.HALF_EVEN && (quotient and 1) != 0)) {
                            return quotient + sign
                        }
                        return quotient
                    }
                    if (comparison <= 0) {
                        return quotient
                    }
                    return quotient + sign
                }

                else -> throw AssertionError()
            }
        }

        @JvmStatic
        fun intsEqual(i: Int, i2: Int): Boolean {
            return i == i2
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun getWebViewProviderFactory(): InvocationHandler {
            // From API 28 the loader comes from K0.f.b(). Before that, it is the class loader of
            // the object returned by WebView's non-public static getFactory, reached by
            // reflection.
            val loader = if (Build.VERSION.SDK_INT >= 28) {
                K0.f.b()
            } else {
                try {
                    val method = WebView::class.java.getDeclaredMethod("getFactory")
                    method.setAccessible(true)
                    // The !! throws if getFactory returns null.
                    method.invoke(null)!!.javaClass.classLoader
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
            }
            // The glue class is loaded without being initialized and its static no-argument
            // factory is invoked. ClassNotFoundException escapes if the loader lacks the class,
            // and ClassCastException if the result is not an InvocationHandler.
            return Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                loader
            ).getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler
        }

        @JvmStatic
        fun findDeserializer(serializer: M7.e_2, decoder: P7.c_2, className: String?): M7.a_2 {
            val serializersModule = decoder.serializersModule as kotlinx.serialization.modules.a_2
            val baseClass = serializer.a
            // The lookup order is the base class's named map keyed by className, then the base
            // class's default provider called with className. Only if both give nothing does
            // Q7.c0_2.k(className, baseClass) supply the result.
            val named = serializersModule.d.get(baseClass) as Map<*, *>?
            var found: M7.a_2? = if (named != null) named.get(className) as M7.b_2? else null
            if (found == null) {
                val provider = serializersModule.e.get(baseClass)
                @Suppress("UNCHECKED_CAST")
                val defaultProvider = if (provider is Function1<*, *>) provider as Function1<String?, *> else null
                found = if (defaultProvider != null) defaultProvider.invoke(className) as M7.a_2? else null
            }
            return found ?: Q7.c0_2.k(className, baseClass)
        }

        @JvmStatic
        fun findSerializer(serializer: M7.e_2, encoder: P7.f, value: Any): M7.g_2 {
            val serializersModule = encoder.serializersModule as kotlinx.serialization.modules.a_2
            val baseClass = serializer.a
            var found: M7.g_2? = null
            // The by-class map, keyed by the value's KClass, and then the default provider are
            // consulted only when baseClass's c(value) holds.
            if ((baseClass as kotlin.jvm.internal.c_2).c(value)) {
                val byClass = serializersModule.b.get(baseClass) as Map<*, *>?
                found = if (byClass != null) byClass.get(value::class) as M7.b_2? else null
                if (found == null) {
                    val provider = serializersModule.c.get(baseClass)
                    @Suppress("UNCHECKED_CAST")
                    val defaultProvider = if (provider is Function1<*, *>) provider as Function1<Any, *> else null
                    found = if (defaultProvider != null) defaultProvider.invoke(value) as M7.g_2? else null
                }
            }
            if (found == null) {
                val valueClass = value::class
                val simpleName = valueClass.simpleName
                Q7.c0_2.k(simpleName ?: valueClass.toString(), baseClass)
            }
            return found
        }

        @JvmStatic
        fun getColorStateList(context: Context, id: Int): ColorStateList? {
            val resources = context.resources
            val theme = context.theme
            val key = a0.i_2(resources, theme)
            var result: ColorStateList? = null
            // The cache map is shared, so both the lookup and the eviction of stale entries happen
            // under the a0.l_2.c lock.
            synchronized(a0.l_2.c) {
                val cache = a0.l_2.b.get(key) as SparseArray<*>?
                if (cache != null && cache.size() > 0) {
                    val entry = cache.get(id) as a0.h_2?
                    if (entry != null) {
                        // A cached entry counts only if it was made under an equal configuration
                        // and the same theme, compared by hashCode with 0 standing for no theme. A
                        // mismatching entry is removed so the slow path below refills it.
                        if (entry.b.equals(resources.configuration)
                            && (theme == null && entry.c == 0 || theme != null && entry.c == theme.hashCode())
                        ) {
                            result = entry.a
                        } else {
                            cache.remove(id)
                        }
                    }
                }
            }
            if (result == null) {
                val typedValues = a0.l_2.a
                // The TypedValue held in a0.l_2.a is reused; one is created and stored on first
                // use.
                var value = typedValues.get() as TypedValue?
                if (value == null) {
                    value = TypedValue()
                    typedValues.set(value)
                }
                // Passing true resolves resource references, so type describes the final value.
                resources.getValue(id, value, true)
                val type = value.type
                var inflated: ColorStateList? = null
                // Color literals are left to the framework; everything else is inflated from XML
                if (type < 28 || type > 31) {
                    val xml = resources.getXml(id)
                    try {
                        inflated = a0.c_2.a(resources, xml, theme)
                    } catch (e: Exception) {
                        // A failed inflation is only logged, and the code falls through to the
                        // framework call below.
                        Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                    }
                }
                if (inflated != null) {
                    synchronized(a0.l_2.c) {
                        val caches = a0.l_2.b
                        @Suppress("UNCHECKED_CAST")
                        var cache = caches.get(key) as SparseArray<Any?>?
                        if (cache == null) {
                            cache = SparseArray()
                            caches.put(key, cache)
                        }
                        // The entry records key.a's configuration and the theme, so the validity
                        // check above rejects it after either changes.
                        cache.append(id, a0.h_2(inflated, key.a.configuration, theme))
                        result = inflated
                    }
                } else {
                    // The framework path serves color literals and failed inflations, and its
                    // result is not added to the cache.
                    result = resources.getColorStateList(id, theme)
                }
            }
            return result
        }

        @JvmStatic
        fun getDrawable(context: Context, id: Int): Drawable? {
            return S0_2.b().c(context, id)
        }

        @JvmStatic
        fun log2(x: Int, roundingMode: RoundingMode): Int {
            // Zero and negative x have no logarithm, so they throw with x in the message.
            if (x <= 0) {
                throw IllegalArgumentException(androidx.compose.foundation.draganddrop.e_2.h(x, "x (", ") must be > 0"))
            }
            when (roundingMode) {
                // UNNECESSARY passes whether x is a power of two to F7.a_2.q, then falls through
                // to the floor result, like DOWN and FLOOR.
                RoundingMode.UNNECESSARY -> F7.a_2.q((x > 0) and (((x - 1) and x) == 0))
                RoundingMode.DOWN, RoundingMode.FLOOR -> {
                }

                // The ceiling comes from the bit length of x - 1: x = 5 gives 3 and x = 8 gives 3,
                // while x = 1 gives 32 - 32 = 0.
                RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(x - 1)
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val numberOfLeadingZeros = Integer.numberOfLeadingZeros(x)
                    // -1257966797 is 0xB504F333, sqrt(2) scaled to 2^31; adds one when x lies above it
                    return 31 - numberOfLeadingZeros + (((-1257966797 ushr numberOfLeadingZeros) - x) ushr 31)
                }

                else -> throw AssertionError()
            }
            // The floor is the index of the highest set bit: x = 5 gives 2, and x = 1 gives 0.
            return 31 - Integer.numberOfLeadingZeros(x)
        }
    }
}
