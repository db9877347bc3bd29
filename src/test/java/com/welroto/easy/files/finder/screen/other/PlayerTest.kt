/*
 * Robolectric tests of the video screen's player wiring, driving ScreenCallback in two modes,
 * PlayerEventListener and VideoPlayScreen. Kind 1 of ScreenCallback is used as a seek function,
 * and kind 0 as a lifecycle effect on an ExoPlayer. The first test also checks that the listener
 * tracks buffering and closes the screen on end or error. The second test counts the player's
 * playback threads to prove that removing the screen releases its player.
 */
package com.welroto.easy.files.finder.screen.other

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.welroto.easy.files.finder.ComposeTree
import com.welroto.easy.files.finder.awaitTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own player and must
     * release it itself.
     */
    private val player = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()

    @Test
    fun seekingClampsToTheTrackAndTheEndOrAnErrorClosesThePlayer() {
        val duration = mutableFloatStateOf(120_000f)
        val position = mutableLongStateOf(0L)
        // The assertions expect seeks to be clamped to zero through duration and cut to whole
        // milliseconds: 130000 gives 120000, -5 gives 0 and 1500.7 gives 1500.
        val seek = ScreenCallback(duration, player, position, 1)
        seek(130_000f)
        assertEquals(120_000L, position.longValue)
        seek(-5f)
        assertEquals(0L, position.longValue)
        seek(1500.7f)
        assertEquals(1500L, position.longValue)

        var closed = 0
        val buffering = mutableStateOf(true)
        // The close lambda counts calls, and both the ended state and the error are expected to
        // call it, giving 2.
        val listener = PlayerEventListener(mutableStateOf(false), { closed++ }, buffering, player, duration)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        assertFalse(buffering.value)
        // Before the media is known the duration is unset, so the seek range falls back to 1.
        assertEquals(1f, duration.floatValue)
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertTrue(buffering.value)
        listener.onPlaybackStateChanged(Player.STATE_ENDED)
        listener.onPlayerError(androidx.media3.common.PlaybackException("bad file", null, 0))
        assertEquals(2, closed)
        player.release()
    }

    @Test
    fun leavingTheVideoScreenReleasesItsPlayer() {
        // Threads named "ExoPlayer:Playback" stand for live players, so a snapshot taken before
        // setContent separates the screen's own thread from any older ones.
        fun playbackThreads() = Thread.getAllStackTraces().keys.filter { it.name == "ExoPlayer:Playback" }.toSet()
        player.release()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val before = playbackThreads()
        val shown = mutableStateOf(true)
        activity.setContent { if (shown.value) VideoPlayScreen("a.mp4", "/nothing/a.mp4") { } }
        ComposeTree(activity).settle()
        // The set difference leaves only threads started by the screen, and exactly one is
        // expected.
        val screens = playbackThreads() - before
        assertEquals(1, screens.size)
        shown.value = false
        ComposeTree(activity).settle()
        // A released player's thread ends asynchronously, so awaitTrue polls before the final
        // check.
        awaitTrue { !screens.single().isAlive }
        assertFalse(screens.single().isAlive)
    }

    @Test
    fun thePlayersLifecycleEffectFollowsTheScreenAndTheSetPauseAndReleasesOnDispose() {
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        val buttonPaused = mutableStateOf(false)
        // Kind 0 called with null is expected to return a DisposableEffectResult and to start
        // playback while the owner is resumed.
        val effect = ScreenCallback(player, owner, buttonPaused, 0)(null) as DisposableEffectResult
        assertTrue(player.playWhenReady)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        assertFalse(player.playWhenReady)
        buttonPaused.value = true
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Resuming must not restart playback while buttonPaused is true.
        assertFalse(player.playWhenReady)
        effect.dispose()
        // Disposing is expected to remove the lifecycle observer and release the player.
        assertEquals(0, owner.lifecycle.observerCount)
        assertTrue(player.isReleased)
    }
}
