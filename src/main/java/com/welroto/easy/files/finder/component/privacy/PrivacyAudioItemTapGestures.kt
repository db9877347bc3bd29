/*
 * Suspends inside pointer input for an audio row: detectTapGestures calls onClick for a short tap,
 * or onLongClick once the press is held long enough, each with the touch Offset.
 */
package com.welroto.easy.files.finder.component.privacy

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 🔹 Tap Gestures
 * Handles short tap + long press
 */
suspend fun PointerInputScope.privacyAudioItemTapGestures(
    onLongClick: (Offset) -> Unit,
    onClick: (Offset) -> Unit
) {
    detectTapGestures(
        onLongPress = onLongClick,
        onTap = onClick
    )
}
