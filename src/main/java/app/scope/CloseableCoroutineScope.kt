/*
 * Lets a coroutine scope be closed as an AutoCloseable; closing it cancels the scope's context.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : AutoCloseable, CoroutineScope {

  override fun close() = coroutineContext.cancel()

}
