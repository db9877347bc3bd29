/*
 * Sends long presses and taps on an audio item to the given callbacks, each receiving the pointer
 * offset.
 */
package com.welroto.easy.files.finder.component.main

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectAudioItemTaps(
    onLongClick: (Offset) -> Unit ,
    onClick: (Offset) -> Unit,
) {
    detectTapGestures(
        onLongPress = onLongClick,
        onTap = onClick
    )
}
