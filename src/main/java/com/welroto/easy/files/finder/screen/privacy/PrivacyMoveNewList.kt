/*
 * Calls AppHelper.copyFileTo for each item, from its path to its originalPath, one at a time. It
 * then switches to the main thread to pass the same list to updateFileLists and close the moving
 * dialog.
 */
package com.welroto.easy.files.finder.screen.privacy

import androidx.compose.runtime.MutableState
import app.common.AppHelper
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun privacyMoveNewList(viewModel: MediaViewModel,
                                newList: List<PrivacyModel>,
                                type: String,
                                showMovingDialog: MutableState<Boolean>) {
    newList.forEach { priv ->
        AppHelper.copyFileTo(File(priv.path), priv.originalPath)
    }

    // The switch happens only after the loop ends, so the dialog flag stays true while every copy
    // runs.
    withContext(Dispatchers.Main) {
        viewModel.updateFileLists(type, newList)
        showMovingDialog.value = false
    }
}
