package com.welroto.easy.files.finder.screen.privacy

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Top-bar action that shows the loading flag and then runs privacyMoveSelected on the current
 * selection in the background.
 */
class PrivacyLaunchAction(
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val selectList: SnapshotStateList<PrivacyModel>,
    private val viewModel: MediaViewModel,
    private val type: String
): () -> Unit {
    override fun invoke() {
        // Set before launch, so the dialog shows even before the coroutine starts. The same state
        // object is passed to privacyMoveSelected.
        visibleState.value = true
        scope.launch(Dispatchers.IO) {
            privacyMoveSelected(selectList, viewModel, type, visibleState)
        }
    }
}
