/*
 * Mirrors ExoPlayer callbacks into Compose state that the player screen reads: playing and
 * buffering flags, the duration in milliseconds, and an error callback.
 */
package com.welroto.easy.files.finder.screen.other

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerEventListener(
    val isPlayingState: MutableState<Boolean>,
    val onError: () -> Unit,
    val isBufferingState: MutableState<Boolean>,
    val player: ExoPlayer,
    val durationState: MutableFloatState,
) : Player.Listener {
    override fun onIsPlayingChanged(value: Boolean) {
        isPlayingState.value = value
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                isBufferingState.value = false
                // A duration of 0 or less becomes 1f, keeping the slider range 0f..duration
                // non-empty; a duration of 90000 ms stays 90000f.
                durationState.floatValue = player.duration.toFloat()
                    .takeIf { it > 0f } ?: 1f
            }

            Player.STATE_BUFFERING -> isBufferingState.value = true
            // Playback reaching its end calls the same onError callback as a player error.
            Player.STATE_ENDED -> onError.invoke()
            Player.STATE_IDLE -> isBufferingState.value = false
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        onError.invoke()
    }
}
