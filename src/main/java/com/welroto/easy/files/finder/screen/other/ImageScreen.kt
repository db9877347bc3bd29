/*
 * Shows one image full-screen beneath a title bar. A Column places the SupportUtils title row
 * above a Glide image that loads from the path string. The row's home action is a NavigateCallback
 * built from the NavController with kind 2.
 */
package com.welroto.easy.files.finder.screen.other

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.welroto.easy.files.finder.screen.main.NavigateCallback
import app.support.SupportUtils

object ImageScreen {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun showImageScreen(
        navController: NavController,
        title: String,
        path: String
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SupportUtils.titleActionRow(
                title = title,
                textStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium),
                onHomeClick = NavigateCallback(navController, 2)
            )
            // ContentScale.Fit keeps the aspect ratio and shows the whole image inside the
            // remaining space. The title doubles as the image's accessibility description.
            GlideImage(
                model = path,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
