/*
 * Shows a looping Lottie animation from a raw resource, centered in a box that fills all the space
 * it is given.
 */
package com.welroto.easy.files.finder.component.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.welroto.easy.files.finder.R
import util.dimenResToDp

@Composable
fun showLoading() {
    // The delegated value stays null until the raw resource is parsed, and LottieAnimation draws
    // nothing until then.
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.transitions_animation1))
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // IterateForever keeps the animation looping until the composable leaves composition.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(dimenResToDp(R.dimen.thirty_dp)),
            iterations = LottieConstants.IterateForever
        )
    }
}
