/*
 * A Result case that holds the value from an operation that succeeded.
 */
package app.result

data class Success<T>(val value: T) : Result()
