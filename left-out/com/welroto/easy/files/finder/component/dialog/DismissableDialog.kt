package com.welroto.easy.files.finder.component.dialog

import app.ads.BannerAd
import androidx.compose.runtime.Composable

@Composable
fun DismissableDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    // Passes visibility and dismissal straight to BannerAd and draws nothing else.
    BannerAd(visible = visible, onDismiss = onDismiss)
}
