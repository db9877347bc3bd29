package com.welroto.easy.files.finder.screen.other

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.welroto.easy.files.finder.component.dialog.PlaybackScreenLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.support.SupportUtils
import com.welroto.easy.files.finder.R
import com.welroto.easy.files.finder.admob.CallbackRunner
import layout.HorizontalSpacer
import theme.DefaultColors

/**
 * Draws the player overlay: a dimmed box holding a controls column (a time row with the seek bar,
 * then rewind, play/pause and forward) and a title bar. position and duration hold milliseconds.
 */
@Composable
fun PlayerScreenContent(
    position: MutableLongState,
    duration: MutableFloatState,
    player: ExoPlayer,
    showDialog: Boolean,
    isPlaying: Boolean,
    title: String,
    onClick: () -> Unit,
) {
    val textColor = Color.White
    val lightColor = DefaultColors.secondary
    // The same spacing value is used for the 16 dp gaps between the playback buttons.
    val spacing = 16f
    // Dimmed overlay box
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f))) {
        // Controls column
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(spacing.dp)) {
            // Time and seek bar row
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Milliseconds become whole seconds by truncation, so 125999 ms gives 125 s, shown as
                // 02:05. Past an hour an hours field is added, so 3725 s shows as 1:02:05.
                Text(DateUtils.formatElapsedTime(position.longValue / DateUtils.SECOND_IN_MILLIS), color = textColor)
                HorizontalSpacer(7)
                Box(Modifier.weight(1f).height(SupportUtils.dimenResToDp(R.dimen.corner_radius))) {
                    // The seek value is clamped to 0..duration. Until the player is ready, the
                    // listener holds the duration at 1f, and a position ahead of that still stays
                    // inside the range.
                    Slider(
                        value = position.longValue.toFloat().coerceIn(0f, duration.floatValue),
                        onValueChange = ScreenCallback(duration, player, position, 1)::invoke,
                        valueRange = 0f..duration.floatValue,
                        colors = SliderDefaults.colors(thumbColor = DefaultColors.primary, activeTrackColor = DefaultColors.primary, inactiveTrackColor = lightColor),
                    )
                }
                HorizontalSpacer(7)
                // The float milliseconds are truncated to whole seconds, so the 1f placeholder
                // duration shows as 00:00.
                Text(DateUtils.formatElapsedTime(duration.floatValue.toLong() / DateUtils.SECOND_IN_MILLIS), color = textColor)
            }
            // Playback buttons row
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // Rewind
                IconButton(onClick = PlayerSeekAction(player, 0)) {
                    Icon(painterResource(R.drawable.ic_rewind), "Rewind", Modifier.size(SupportUtils.dimenResToDp(R.dimen.player_seek_icon)), tint = textColor)
                }
                Spacer(Modifier.width(spacing.dp))
                // Play/Pause
                IconButton(onClick = { if (player.isPlaying) player.pause() else player.play() }) {
                    PlaybackScreenLambda(rememberUpdatedState(isPlaying), 1)()
                }
                Spacer(Modifier.width(spacing.dp))
                // Forward loads the same drawable as rewind, turned by 180 degrees.
                IconButton(onClick = PlayerSeekAction(player, 1)) {
                    Icon(painterResource(R.drawable.ic_rewind), "Forward", Modifier.rotate(180f).size(SupportUtils.dimenResToDp(R.dimen.player_seek_icon)), tint = textColor)
                }
            }
        }
        // Title bar row
        Row(
            Modifier.padding(top = SupportUtils.dimenResToDp(R.dimen.player_title_top)).fillMaxWidth().height(SupportUtils.dimenResToDp(R.dimen.title_bar_height)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Remembered click handler, recreated when the callback changes
            val onBackClick = remember(onClick) { CallbackRunner(onClick, 5) }
            IconButton(onClick = onBackClick) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = textColor)
            }
            HorizontalSpacer(7)
            Text(title, color = lightColor, fontSize = 15.sp, maxLines = 2)
        }
    }
}
