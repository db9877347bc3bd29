package com.welroto.easy.files.finder.component.dialog

import app.ads.LoadingDialog
import androidx.compose.runtime.Composable

@Composable
fun DismissableDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    // Passes visibility and dismissal straight to LoadingDialog (the "Moving..." dialog) and draws
    // nothing else.
    LoadingDialog(visible = visible, onDismiss = onDismiss)
}
