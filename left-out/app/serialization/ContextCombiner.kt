/*
 * Dispatches one of eight two-argument operations chosen by caseIndex, which is fixed at
 * construction. Each call casts p1 and p2 to the types that case expects and returns its result,
 * so a wrong argument type throws ClassCastException. Cases 0 and 1 look up a serializer for a
 * class and its type arguments, cases 2 and 4 return an item's path, case 3 and the default call a
 * content function and return Unit, and cases 5 and 6 fold coroutine context parts.
 */
package app.serialization

import ads.AdvertisingIdProvider
import androidx.compose.runtime.k_2
import app.function.Callback2
import app.support.SupportUtils
import com.welroto.easy.files.finder.component.main.LoadingIndicator
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.model.PrivacyModel
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.d_2
import kotlin.coroutines.e_2
import kotlin.coroutines.f
import kotlin.coroutines.h_2
import kotlin.reflect.KClass

class ContextCombiner(
    val caseIndex: Int,
) : Callback2 {
    // Only the second argument selects the case; the first is not used.
    constructor(ignored: Int, caseIndex: Int) : this(caseIndex)

    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (caseIndex) {
            0 -> run {
                val kClass = p1 as KClass<*>
                val args = p2 as List<*>
                // The !! throws if collectSerializers returns null; case 1 repeats this lookup and
                // differs only in the TypeMatcher index and in wrapping the result.
                val serializers = AdvertisingIdProvider.collectSerializers(kotlinx.serialization.modules.c_2.a, args, true)!!
                AdvertisingIdProvider.lookupSerializer(kClass, serializers, TypeMatcher(args, 0))
            }
            1 -> run {
                val kClass = p1 as KClass<*>
                val args = p2 as List<*>
                val serializers = AdvertisingIdProvider.collectSerializers(kotlinx.serialization.modules.c_2.a, args, true)!!
                // A null lookup result stays null because of ?.let and is not wrapped.
                AdvertisingIdProvider.lookupSerializer(kClass, serializers, TypeMatcher(args, 1))?.let { com.google.firebase.b_2.y(it) }
            }
            2 -> run {
                // The index argument is unused; only the item's path is returned.
                val i = p1 as Int
                val item = p2 as FileModel
                item.path
            }
            3 -> run {
                val context = p1 as k_2
                val flags = p2 as Int
                LoadingIndicator.showLoading(context, androidx.compose.runtime.c_2.c0(1))
                Unit
            }
            4 -> run {
                val i = p1 as Int
                val item = p2 as PrivacyModel
                item.path
            }
            5 -> run {
                val accumulator = p1 as String
                val fragment = p2 as f
                CombinedContext.d(accumulator, fragment)
            }
            6 -> run {
                val context = p1 as h_2
                val element = p2 as f
                // Folds element into context so any interceptor stays last: with context [A, I]
                // and element B, the result is ((A, B), I).
                var result = context
                val removed = context.minusKey(element.key)
                // If context held only an element with element's key, the new element replaces it
                // and is returned alone.
                if (removed === EmptyCoroutineContext) {
                    result = element
                } else {
                    // keep the interceptor element last in the combined context
                    val interceptor = removed[d_2.a] as e_2?
                    if (interceptor == null) {
                        result = CombinedContext(removed, element)
                    } else {
                        val left = removed.minusKey(d_2.a)
                        // With only the interceptor left, element goes before it.
                        if (left === EmptyCoroutineContext) {
                            result = CombinedContext(element, interceptor)
                        } else {
                            result = CombinedContext(CombinedContext(left, element), interceptor)
                        }
                    }
                }
                result
            }
            else -> run {
                val context = p1 as k_2
                val flags = p2 as Int
                SupportUtils.spacerContent(context, androidx.compose.runtime.c_2.c0(1))
                Unit
            }
        }
}
