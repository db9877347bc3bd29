/*
 * Carries an operation's `ExecutionResult` with optional id translations, follow-up operations and
 * retry delay, each null by default.
 */
package operations.response

import com.onesignal.core.internal.operations.ExecutionResult

class ExecutionResponse(
    val result: ExecutionResult,
    val idTranslations: Map<String, String>? = null,
    val operations: List<Operation>? = null,
    val retryAfterSeconds: Int? = null,
)
