/*
 * Handles one row's lock action: it raises the shared loading flag, wraps the file in a one-item
 * state list and hands that list to lockSelectedFiles on the IO dispatcher, which clears the flag
 * when it finishes.
 */
package com.welroto.easy.files.finder.screen.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A row's "lock in private folder": moves that one file into the private folder. */
class PrivacyItemHandler(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val viewModel: MediaViewModel,
    private val type: String,
) : (FileModel) -> Unit {
    override fun invoke(file: FileModel) {
        loading.value = true
        // A fresh list keeps the screen's own selection unchanged, because lockSelectedFiles
        // clears the list it is given.
        val one: SnapshotStateList<FileModel> = mutableStateListOf(file)
        scope.launch(Dispatchers.IO) { lockSelectedFiles(one, viewModel, type, loading) }
    }
}
