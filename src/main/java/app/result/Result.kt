package app.result

/** Outcome of a piece of work: a [Success] with its value, or a [Failure] with its exception. */
sealed class Result
