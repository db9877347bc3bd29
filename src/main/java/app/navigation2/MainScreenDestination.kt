/*
 * Bundles the main screen's dependencies so the screen can be passed around as one composable call
 * that forwards the current lists to MainScreenContent.
 */
package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.screen.main.MainScreenContent
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

class MainScreenDestination(
    val navController: NavHostController,
    val viewModel: MediaViewModel,
    val pinnedItems: MutableState<List<FileModel>>,
    val recentItems: MutableState<List<FileModel>>,
    val starredItems: MutableState<List<FileModel>>,
    val selectedItems: MutableState<List<FileModel>>,
    val searchResults: MutableState<List<FileModel>>
) {

    @Composable
    operator fun invoke() {
        // Reading each value inside the composable makes it recompose whenever any of these states
        // changes.
        MainScreenContent(navController, pinnedItems.value, recentItems.value, starredItems.value, selectedItems.value, searchResults.value, viewModel)
    }
}
