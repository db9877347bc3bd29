/*
 * Renders one of three screens as a composable function value, picking the body by kind and
 * forwarding the navigation controller, view model and type word unchanged.
 */
package com.welroto.easy.files.finder.screen.main

import androidx.navigation.NavController
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import com.welroto.easy.files.finder.screen.privacy.PrivacyViewScreen

// marker is accepted but not used; recomposition always passes fixed flags
class BannerScreenContent(val navController: NavController, val bannerViewModel: MediaViewModel, val type: String, marker: Int, val kind: Int) : (androidx.compose.runtime.k_2, Int) -> Unit {

    /**
     * This shorter constructor always sets kind to 2, so it always shows the privacy content.
     */
    constructor(navController: NavController, type: String, bannerViewModel: MediaViewModel, marker: Int) : this(navController, bannerViewModel, type, marker, 2)

    override fun invoke(composer: androidx.compose.runtime.k_2, changed: Int) {
        // Kinds 0 and 1 pass the same flag value; other kinds pass another.
        when (kind) {
            0 -> TypeScreenContent.showContent(androidx.compose.runtime.c_2.c0(73), composer, navController, bannerViewModel, type)
            1 -> ViewScreenHost.viewScreen(androidx.compose.runtime.c_2.c0(73), composer, navController, bannerViewModel, type)
            else -> PrivacyViewScreen.showPrivacyContent(androidx.compose.runtime.c_2.c0(521), composer, navController, bannerViewModel, type)
        }
    }
}
