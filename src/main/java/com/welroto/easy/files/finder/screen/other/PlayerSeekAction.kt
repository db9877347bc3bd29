package com.welroto.easy.files.finder.screen.other

import androidx.media3.exoplayer.ExoPlayer

/**
 * Kind 0 seeks [player] back; any other kind seeks it forward.
 */
class PlayerSeekAction(
    val player: ExoPlayer,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The step size is the player's configured seek-back or seek-forward increment.
            0 -> player.seekBack()
            else -> player.seekForward()
        }
    }
}
