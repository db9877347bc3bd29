package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.welroto.easy.files.finder.screen.main.MainScreenContent
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Each call builds the main screen from the current values of these state holders.
 */
class MainScreenDestination(
    val navController: NavHostController,
    val viewModel: MediaViewModel,
    val pinnedItems: MutableState<List<Any?>>,
    val recentItems: MutableState<List<Any?>>,
    val starredItems: MutableState<List<Any?>>,
    val selectedItems: MutableState<List<Any?>>,
    val searchResults: MutableState<List<Any?>>
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        // Reading each .value during composition makes a later change to that state recompose this
        // destination.
        MainScreenContent(navController, pinnedItems.value, recentItems.value, starredItems.value, selectedItems.value, searchResults.value, viewModel, composer, 2396744)
    }
}
