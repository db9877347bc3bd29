package com.welroto.easy.files.finder.screen.other

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.w0_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.b_2
import androidx.compose.ui.layout.i_2
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.welroto.easy.files.finder.screen.main.NavigateCallback
import kotlin.reflect.v_2
import app.support.SupportUtils

/**
 * Shows a title row above the image at path, which Glide loads directly from the path string.
 */
object ImageScreen {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun showImageScreen(
        navController: NavController,
        title: String,
        path: String
    ) {
        Column(verticalArrangement = k_2.c, horizontalAlignment = b_2.z) {
            SupportUtils.titleActionRow(
                title = title,
                textStyle = TextStyle(fontSize = v_2.R(15), fontWeight = FontWeight.f),
                onHomeClick = NavigateCallback(navController, 2)
            )
            // The title doubles as the image's content description for accessibility.
            GlideImage(
                model = path,
                contentDescription = title,
                modifier = w0_2.c,
                contentScale = i_2.b
            )
        }
    }
}
