/*
 * Keeps a navigation controller, five media lists and a view model so that a Compose restart scope
 * can call MainScreen again with the same values. The runtime supplies the Composer on each call.
 */
package com.welroto.easy.files.finder.screen.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

// Restart callback that re-runs MainScreen with the captured arguments when its scope recomposes.
class MainScreenContent(
    @JvmField val navHostController: NavHostController,
    @JvmField val videoList: List<Any?>,
    @JvmField val imageList: List<Any?>,
    @JvmField val audioList: List<Any?>,
    @JvmField val docList: List<Any?>,
    @JvmField val zipList: List<Any?>,
    @JvmField val bannerViewModel: MediaViewModel,
    changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The runtime passes the composer here for each recomposition of the scope.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The stored values go to MainScreen in constructor order. The composer and a flags value
        // from updateChangedFlags come last.
        MainScreen(
            navHostController,
            videoList,
            imageList,
            audioList,
            docList,
            zipList,
            bannerViewModel,
            composer,
            updateChangedFlags(2396745)
        )
    }
}
