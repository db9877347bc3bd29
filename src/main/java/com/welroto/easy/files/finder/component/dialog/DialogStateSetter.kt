/*
 * Curried helpers that build event handlers for dialog visibility. Each one takes a
 * MutableState<Boolean> and returns a no-argument lambda. Calling the outer lambda changes
 * nothing; only invoking the returned lambda writes the state. That lets
 * hideDialogSetter(showDialog) be passed straight as an onDismiss callback.
 */
package com.welroto.easy.files.finder.component.dialog

import androidx.compose.runtime.MutableState

// region Dialog State Setters
val hideDialogSetter =
    { showDialog: MutableState<Boolean> ->
        {
            showDialog.value = false
        }
    }

/**
 * The show and hide variants differ only in the constant they write and keep no state of their
 * own. Any MutableState can therefore be given to any of them.
 */
val showAppSortDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = true
        }
    }

val hideAppSortDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = false
        }
    }

val showMediaSortDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = true
        }
    }

val hideMediaSortDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = false
        }
    }

val showAppUninstallDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = true
        }
    }

val hideAppUninstallDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = false
        }
    }

val showAppContextDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = true
        }
    }

val hideAppContextDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = false
        }
    }

val showMediaContextDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = true
        }
    }

val hideMediaContextDialogSetter =
    { isVisible: MutableState<Boolean> ->
        {
            isVisible.value = false
        }
    }

val hideMovingDialogSetter =
    { showMovingDialog: MutableState<Boolean> ->
        {
            showMovingDialog.value = false
        }
    }

val toggleControlsSetter =
    { showControls: MutableState<Boolean> ->
        {
            // The current value is read on every invocation, not captured when the handler is
            // built, so each call flips whatever the state holds at that moment.
            showControls.value = !showControls.value
        }
    }

// End Region
