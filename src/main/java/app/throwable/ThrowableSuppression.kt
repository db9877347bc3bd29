/*
 * Finds Throwable.addSuppressed by reflection once, when the companion loads, and publishes it as
 * a static field.
 */
package app.throwable

import java.lang.reflect.Method

abstract class ThrowableSuppression {
	companion object {
		// Throwable.addSuppressed(Throwable), or null where the runtime lacks it
		@JvmField
		val addSuppressedMethod: Method? =
			Throwable::class.java.methods.firstOrNull {
				// The name and a single Throwable parameter must both match.
				it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
			}

		init {
			Throwable::class.java.methods.firstOrNull {
				it.name == "getSuppressed"
			}
		}
	}

}
