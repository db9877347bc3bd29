/*
 * Draws the privacy category picker: a top bar, a grid of five tiles in two rows, and banner and
 * video content at the bottom. The top bar and every tile get their own NavigateCallback built
 * from the same navController and a distinct integer code, so the screen never navigates during
 * composition, only when a callback fires. The MediaViewModel is used only by the two bottom
 * SupportUtils calls.
 */
package com.welroto.easy.files.finder.screen.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.welroto.easy.files.finder.component.privacy.PrivacyActionButton
import com.welroto.easy.files.finder.screen.main.NavigateCallback
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import app.support.SupportUtils
import layout.VerticalSpacer
import com.welroto.easy.files.finder.R

object PrivacyCategoryScreen {
    /**
     * Stateless: it remembers nothing, so every recomposition builds fresh callback objects with
     * the same codes.
     */
    @Composable
    fun drawCategories(navController: NavController, bannerViewModel: MediaViewModel) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The three top-bar callbacks use codes 3, 4 and 5; what each code opens is decided
            // inside NavigateCallback.
            SupportUtils.TopBar(
                NavigateCallback(navController, 3),
                NavigateCallback(navController, 4),
                NavigateCallback(navController, 5)
            )
            VerticalSpacer(20)
            // weight(1f) gives this column all the height left over once the top bar, spacer and
            // bottom content are measured, so the banner and video content sit at the bottom of
            // the screen.
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth()
                    .padding(horizontal = SupportUtils.dimenResToDp(R.dimen.screen_padding)),
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                // Three tiles with weight 1f share the row equally after the gaps: with row width
                // W and spacing s, each tile gets (W − 2s) / 3.
                Row(
                    modifier = Modifier
                        .padding(top = SupportUtils.dimenResToDp(R.dimen.section_top))
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(SupportUtils.dimenResToDp(R.dimen.tile_spacing))
                ) {
                    // The tiles use codes 6 to 10 in reading order; their labels are fixed
                    // strings, not string resources.
                    PrivacyActionButton(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_videos,
                        text = "Videos",
                        onClick = NavigateCallback(navController, 6)
                    )

                    PrivacyActionButton(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_images,
                        text = "Images",
                        onClick = NavigateCallback(navController, 7)
                    )

                    PrivacyActionButton(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_audio,
                        text = "Audio",
                        onClick = NavigateCallback(navController, 8),
                    )
                }
                // Top padding uses tile_spacing rather than section_top, so the gap between the
                // rows equals the gap between the tiles.
                Row(
                    modifier = Modifier
                        .padding(top = SupportUtils.dimenResToDp(R.dimen.tile_spacing))
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(SupportUtils.dimenResToDp(R.dimen.tile_spacing))
                ) {
                    PrivacyActionButton(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_documents,
                        text = "Documents",
                        onClick = NavigateCallback(navController, 9)
                    )
                    PrivacyActionButton(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_zips,
                        text = "Zips",
                        onClick = NavigateCallback(navController, 10)
                    )

                    // Empty slot keeps the two buttons aligned with the three-button row above
                    Box(modifier = Modifier.weight(1f))


                }

            }

            // Placed after the weighted column, so it takes its own height first; both calls
            // receive the same view model.
            SupportUtils.BannerContent(bannerViewModel)
            SupportUtils.videoScreenContent(bannerViewModel)


        }
        }

}
