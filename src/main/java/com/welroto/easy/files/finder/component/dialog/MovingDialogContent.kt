/*
 * Supplies Compose content for dialogs. movingContent draws a centered surface card with a
 * spinning progress indicator and a "Moving" label whose trailing dots cycle from one to three.
 * permissionTitle and permissionMessage provide fixed text for a storage-permission prompt. The
 * spin and the dot count run on separate clocks, an infinite transition and a LaunchedEffect loop,
 * and both stop when the content leaves composition.
 */
package com.welroto.easy.files.finder.component.dialog

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.welroto.easy.files.finder.R
import kotlinx.coroutines.delay
import theme.ColorScheme
import app.support.SupportUtils.dimenResToDp

val movingContent =
    @Composable {
        // Filling the whole area centers the card both horizontally and vertically, whatever the
        // card's own size.
        Box(
            modifier =
                Modifier
                    .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The width comes from the dialog_width resource; the height follows the spinner and
            // the label.
            Column(
                modifier =
                    Modifier
                        .width(dimenResToDp(id = R.dimen.dialog_width))
                        .background(
                            color = MaterialTheme.colorScheme.surface,
                            shape = MaterialTheme.shapes.medium,
                        ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                val infiniteTransition = rememberInfiniteTransition()
                // Goes from 0 to 360 degrees over 1000 ms, then restarts. Because 360 and 0 are
                // the same orientation, the wrap at each second does not show.
                val angle =
                    infiniteTransition.animateFloat(
                        initialValue = 0f,
                        targetValue = 360f,
                        animationSpec =
                            infiniteRepeatable(
                                animation =
                                    tween(
                                        durationMillis = 1000,
                                    ),
                                repeatMode = RepeatMode.Restart,
                            ),
                    )
                // This rotation is applied on top of the indicator's own indeterminate animation.
                CircularProgressIndicator(
                    modifier =
                        Modifier
                            .padding(bottom = dimenResToDp(id = R.dimen.global_padding))
                            .rotate(
                                angle.value,
                            ),
                    color = ColorScheme.primary,
                )
                // Holds the number of dots, always between 1 and 3. remember keeps it across
                // recompositions.
                val loadingText = remember { mutableStateOf(1) }
                // Keyed on Unit, so the loop starts once when the content enters composition and
                // is cancelled at delay when the content leaves.
                LaunchedEffect(Unit) {
                    while (true) {
                        delay(500)
                        // Every 500 ms the count steps 1 to 2, 2 to 3, then 3 back to 1. The label
                        // shows one, two and three dots in turn, repeating every 1.5 s.
                        loadingText.value = if (loadingText.value == 3) 1 else loadingText.value + 1
                    }
                }
                Text(
                    text =
                        buildString {
                            append("Moving")
                            // Reading the state here makes the Text recompose each time the count
                            // changes.
                            repeat(loadingText.value) {
                                append(".")
                            }
                        },
                    color = ColorScheme.primary,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }

/**
 * Plain Text with no style, so the text style of the surrounding dialog applies.
 */
val permissionTitle =
    @Composable {
        Text("Storage Permission Required")
    }

val permissionMessage =
    @Composable {
        Text(
            text = "This app needs access to your storage to view files. Please grant the permission.",
        )
    }
