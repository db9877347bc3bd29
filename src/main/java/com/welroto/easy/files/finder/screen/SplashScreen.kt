/*
 * Shows the app name centred in the primary colour, and from a one-time effect waits 1.5 seconds
 * before going to the home route.
 */
package com.welroto.easy.files.finder.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.welroto.easy.files.finder.R
import kotlinx.coroutines.delay
import theme.primaryColor

/** Shows the app's name, then opens the home screen and leaves the back stack. */
@Composable
fun SplashScreen(navController: NavHostController) {
    // Keyed on Unit, the effect starts once when the screen enters composition and does not
    // restart on recomposition; if the screen leaves before the delay ends, the coroutine is
    // cancelled and no navigation happens.
    LaunchedEffect(Unit) {
        delay(1500)
        navController.navigate("home_screen", SplashNavOptionsAction(1))
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.app_name), color = primaryColor, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}
