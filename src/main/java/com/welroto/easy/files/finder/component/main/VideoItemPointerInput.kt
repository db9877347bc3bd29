package com.welroto.easy.files.finder.component.main

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input block for video items - handles long press and tap gestures
 */
internal class VideoItemPointerInput(
    private val onLongClick: (Offset) -> Unit,
    private val onClick: (Offset) -> Unit
) : suspend (PointerInputScope) -> Unit {

    /**
     * detectTapGestures suspends while this pointer input block is active. A long press calls
     * onLongClick, and onClick is not called for that same gesture.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = onLongClick,
            onTap = onClick
        )
    }
}
