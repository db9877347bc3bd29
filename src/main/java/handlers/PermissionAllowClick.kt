package handlers

import androidx.compose.runtime.MutableState

/**
 * The click of the storage-permission dialog's Allow button (kind 1, the only one its caller
 * builds): closes the dialog, then runs the action, which asks for storage access.
 */
class PermissionAllowClick(
    private val action: () -> Any?,
    private val kind: Int,
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = false
        action()
    }
}
