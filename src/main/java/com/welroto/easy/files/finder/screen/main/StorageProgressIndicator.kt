package com.welroto.easy.files.finder.screen.main

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.textColor

/** The storage ring: [progress] is the used share of the partition, from 0 to 1. */
@Composable
fun StorageProgressIndicator(progress: Float) {
    // The track uses the same color at 15% opacity, so the unused share stays visible behind the
    // used arc.
    CircularProgressIndicator(
        progress = { progress },
        modifier = Modifier.fillMaxSize(),
        color = textColor,
        strokeWidth = 10.dp,
        trackColor = textColor.copy(alpha = 0.15f),
    )
}
