package com.welroto.easy.files.finder.screen.other

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay

/**
 * Stopping first drops whatever is loaded, so the new item replaces it rather than queueing;
 * playWhenReady starts playback once preparation finishes.
 */
private fun prepareVideo(path: String, exoPlayer: ExoPlayer) {
    val mediaItem = MediaItem.fromUri(path)
    with(exoPlayer) {
        stop()
        setMediaItem(mediaItem)
        prepare()
        playWhenReady = true
    }
}

private fun showToastMessage(toastMessage: MutableState<String?>, context: Context) {
    toastMessage.value?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        // Cleared after showing so a later call does not show the same message again.
        toastMessage.value = null
    }
}

private suspend fun trackPlaybackPosition(
    currentPosition: MutableLongState,
    exoPlayer: ExoPlayer
) {
    while (true) {
        currentPosition.longValue = exoPlayer.currentPosition
        // Refresh the position fifteen times a second
        delay(1.toDuration(DurationUnit.SECONDS) / 15)
    }
}

private suspend fun hideControlsAfterDelay(
    showControls: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>
) {
    // Controls stay visible while paused; they hide only if still playing when checked.
    if (showControls.value && isPlaying.value) {
        delay(3000)
        showControls.value = false
    }
}
