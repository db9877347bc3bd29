/*
 * Fixed dialog button labels, written as RowScope composable lambdas so they can be passed
 * directly as button content.
 */
package com.welroto.easy.files.finder.component.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// region Dialog Buttons
val allowButton: @Composable RowScope.() -> Unit =
    {
        Text("Allow")
    }

val cancelButton: @Composable RowScope.() -> Unit =
    {
        Text("Cancel")
    }
// endregion
