/*
 * A Result case that carries the Throwable from a failed operation.
 */
package app.result

data class Failure(val exception: Throwable) : Result()
