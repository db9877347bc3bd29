/*
 * Takes the user's selection through the same steps. Each selected item goes through
 * AppHelper.copyFileTo from path to originalPath. Then, on the main thread, the selection updates
 * the view model, is emptied, and the moving dialog is hidden.
 */
package com.welroto.easy.files.finder.screen.privacy

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.common.AppHelper
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun privacyMoveSelected(selectList: SnapshotStateList<PrivacyModel>,
                                 viewModel: MediaViewModel,
                                 type: String,
                                 showMovingDialog: MutableState<Boolean>) {
    selectList.forEach { priv ->
        AppHelper.copyFileTo(File(priv.path), priv.originalPath)
    }

    withContext(Dispatchers.Main) {
        viewModel.updateFileLists(type, selectList)
        // Clearing must come after updateFileLists, because that call receives this same list;
        // clearing first would pass an empty selection.
        selectList.clear()
        showMovingDialog.value = false
    }
}
