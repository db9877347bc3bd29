package app.result

/**
 * Outcome of a background task handed to its callback: Success with the value, or Failure with what
 * was thrown.
 */
sealed class Result
