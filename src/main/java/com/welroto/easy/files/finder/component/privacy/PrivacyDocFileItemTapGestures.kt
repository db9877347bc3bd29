/*
 * Listens for taps on a document row through detectTapGestures. A held press calls onLongClick and
 * then skips onTap for that gesture; a quick release calls onClick.
 */
package com.welroto.easy.files.finder.component.privacy

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Tap Gestures
 * Handles short tap + long press
 */
suspend fun PointerInputScope.privacyDocFileItemTapGestures(
    onLongClick: (Offset) -> Unit,
    onClick: (Offset) -> Unit
) {
    detectTapGestures(
        onLongPress = onLongClick,
        onTap = onClick
    )
}
