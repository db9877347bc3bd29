/*
 * Plays a video from a path with ExoPlayer in a full-screen black box. A tap toggles overlay
 * controls, and a spinner shows while the player buffers and is not playing. One remembered player
 * and a set of remembered states are shared: PlayerEventListener receives the playing, buffering
 * and duration states, the controls read position and duration, and a polling loop writes
 * position. Effects tie the player to the screen: a path change prepares new media, lifecycle
 * events go to handleLifecycleEvent, and leaving composition releases the player.
 */
package com.welroto.easy.files.finder.screen.other

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

@OptIn(UnstableApi::class)
@Composable
fun VideoPlayScreen(
    title: String,
    path: String,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val toastMessage = remember { mutableStateOf<String?>(null) }
    val isPlayingState = remember { mutableStateOf(false) }
    val isPlaying by isPlayingState
    val isBufferingState = remember { mutableStateOf(true) }
    val isBuffering by isBufferingState
    var showDialog by remember { mutableStateOf(false) }
    var showControls by remember { mutableStateOf(true) } // controls start shown
    val position = remember { mutableLongStateOf(0L) }
    val duration = remember { mutableFloatStateOf(1f) }

    // remember with no key builds the player once for as long as this composable stays in
    // composition. Skip back and skip forward each move 5000 ms.
    val player = remember {
        ExoPlayer.Builder(context)
            .setSeekBackIncrementMs(5000L)
            .setSeekForwardIncrementMs(5000L)
            .build()
            .apply {
                // this is the player itself, passed to the listener along with the shared states.
                addListener(
                    PlayerEventListener(
                        isPlayingState,
                        onClick,
                        isBufferingState,
                        this,
                        duration
                    )
                )
            }
    }

    // Show Toast messages
    LaunchedEffect(toastMessage.value) {
        toastMessage.value?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            toastMessage.value = null
        }
    }

    // Handle media playback setup
    LaunchedEffect(path) {
        // Keyed on path, so a new path cancels the old run and loads the new item into the same
        // player.
        prepareVideo(path, player)
    }

    // Lifecycle management
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // showDialog is a delegated state, so each event reads its current value and not the value
        // from registration time.
        val observer = LifecycleEventObserver { _, event ->
            handleLifecycleEvent(event, player, showDialog)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Keyed on player, which never changes, so this effect releases the player when the screen
    // leaves composition.
    DisposableEffect(player) {
        onDispose { player.release() }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black)
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }) {
                showControls = !showControls
            }
    ) {
        // Player View
        AndroidView(
            factory = { PlayerViewFactory(player, 0)(it) as PlayerView },
            modifier = Modifier.fillMaxSize(),
            update = { PlayerViewFactory(player, 1)(it) }
        )

        AnimatedVisibility(
            visible = showControls,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            PlayerScreenContent(
                position = position,
                duration = duration,
                player = player,
                showDialog = showDialog,
                isPlaying = isPlaying,
                title = title,
                onClick = onClick
            )
        }

        if (isBuffering && !isPlaying) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.White
            )
        }

    }

    if (isPlaying && showControls) {
        // This effect exists only while playing and controls are visible. When either turns false
        // it leaves composition and its coroutine is cancelled, which ends the otherwise endless
        // polling loop. It starts again once both are true.
        LaunchedEffect(Unit) {
            trackPlaybackPosition(position, player)
        }
    }

    // A change to either key cancels a pending delay and starts over. So when controls are shown
    // again during playback, they get a fresh five seconds.
    LaunchedEffect(showControls, isPlaying) {
        if (showControls && isPlaying) {
            delay(5000)
            showControls = false
        }
    }
}

private fun prepareVideo(path: String, exoPlayer: ExoPlayer) {
    val mediaItem = MediaItem.fromUri(path)
    with(exoPlayer) {
        // stop comes first so the item already loaded halts before it is replaced. playWhenReady
        // then starts playback as soon as preparation finishes.
        stop()
        setMediaItem(mediaItem)
        prepare()
        playWhenReady = true
    }
}

private fun showToastMessage(toastMessage: MutableState<String?>, context: Context) {
    toastMessage.value?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        toastMessage.value = null
    }
}

private suspend fun trackPlaybackPosition(
    currentPosition: MutableLongState,
    exoPlayer: ExoPlayer
) {
    // The loop has no exit of its own and ends only when the calling coroutine is cancelled at the
    // delay. One fifteenth of a second is about 66.7 ms.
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
    if (showControls.value && isPlaying.value) {
        delay(3000)
        showControls.value = false
    }
}

/** Pauses the player while the screen is away, resumes it on return and releases it at the end. */
internal fun handleLifecycleEvent(event: Lifecycle.Event, player: ExoPlayer, showDialog: Boolean) {
    // The event's ordinal indexes a mapping array. Events whose mapped value is not 1 to 4 do
    // nothing.
    when (LifecycleEventMappings.`$SwitchMap$androidx$lifecycle$Lifecycle$Event`[event.ordinal]) {
        // Play is skipped while showDialog is true. ScreenCallback kind 0 passes its pause-button
        // flag in this position.
        1 -> if (!showDialog) player.play()
        2, 3 -> player.pause()
        4 -> player.release()
    }
}
