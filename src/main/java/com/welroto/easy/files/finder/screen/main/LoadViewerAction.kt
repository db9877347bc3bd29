/*
 * Starts the lock job for the selected files as a click handler, flagging loading before the work
 * moves to a background thread.
 */
package com.welroto.easy.files.finder.screen.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadViewerAction(val scope: CoroutineScope, val loading: MutableState<Boolean>, val selectList: SnapshotStateList<FileModel>, val viewModel: MediaViewModel, val type: String) : () -> Unit {
    override fun invoke() {
        // Set before launching, so progress shows before the IO job starts.
        loading.value = true
        scope.launch(Dispatchers.IO) { lockSelectedFiles(selectList, viewModel, type, loading) }
    }
}
