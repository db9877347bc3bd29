/*
 * Builds the screen for one file type: a title row with a back action, two clickable cards for
 * visible and hidden files, then video content and a banner ad fed by the view model. Each card's
 * click goes through TypeNavigateCallback to the view screen, and its body comes from CardContent.
 */
package com.welroto.easy.files.finder.screen.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.support.SupportUtils
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import layout.VerticalSpacer
import theme.AppColors
import com.welroto.easy.files.finder.R

object TypeScreenContent {

    @Composable
    fun showContent(navController: NavController, bannerViewModel: MediaViewModel, type: String) {
        // The title capitalizes only the first letter, so "doc" shows as "Doc".
        val sbRootTitle = type.replaceFirstChar { it.uppercase() }
        Column(Modifier.fillMaxSize()) {
            // Kind 0 of NavigateCallback pops back one screen.
            SupportUtils.titleActionRow(sbRootTitle, onHomeClick = NavigateCallback(navController, 0))
            // The inner column takes the free height, so the video content and banner ad land
            // under the cards, at the bottom.
            Column(Modifier.weight(1f)) {
                VerticalSpacer(10)
                // Visible card first, hidden second; one kind picks both the card wording and the
                // route word.
                TypeCard(type, 0, TypeNavigateCallback(navController, type, 0))
                TypeCard(type, 1, TypeNavigateCallback(navController, type, 1))
            }
            SupportUtils.videoScreenContent(bannerViewModel)
            SupportUtils.BannerContent(bannerViewModel)
        }
    }

    @Composable
    private fun TypeCard(type: String, kind: Int, onClick: () -> Unit) {
        // The whole padded card is the click target, and its padding, corners and elevation come
        // from dimension resources.
        Card(
            modifier = Modifier.padding(SupportUtils.dimenResToDp(R.dimen.tile_spacing)).fillMaxWidth().clickable(onClick = onClick),
            shape = RoundedCornerShape(SupportUtils.dimenResToDp(R.dimen.card_corner)),
            colors = CardDefaults.cardColors(containerColor = AppColors.cardColor),
            elevation = CardDefaults.cardElevation(defaultElevation = SupportUtils.dimenResToDp(R.dimen.small_corner)),
        ) {
            CardContent(type, kind)()
        }
    }
}
