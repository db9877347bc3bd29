/*
 * Shows the file list for one media type and locks chosen files into the private folder.
 * viewScreen picks the view model's list for the type and keeps a selection, a loading flag and a
 * one-shot message in remembered state. It passes handlers to the top bar and the list, and those
 * handlers share that state. Locking runs lockSelectedFiles off the main thread, and that function
 * returns to Main to update the lists, clear the selection and lower the flag.
 */
package com.welroto.easy.files.finder.screen.main

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.welroto.easy.files.finder.component.dialog.DismissableDialog
import app.common.AppHelper
import app.support.SupportUtils
import com.welroto.easy.files.finder.component.dialog.hideMovingDialogSetter
import com.welroto.easy.files.finder.component.main.FileList
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.welroto.easy.files.finder.R

/** The visible files of one type, or its hidden files when the type ends in "H". */
object ViewScreenHost {
    @Composable
    fun viewScreen(navController: NavController, bannerViewModel: MediaViewModel, type: String) {
        // Any string outside the nine named types, including "zipH" and unknown values, falls
        // through to the hidden zip list.
        val files = when (type) {
            "video" -> bannerViewModel.videoFiles
            "image" -> bannerViewModel.imageFiles
            "audio" -> bannerViewModel.audioFiles
            "doc" -> bannerViewModel.docFiles
            "zip" -> bannerViewModel.zipFiles
            "videoH" -> bannerViewModel.videoHiddenFiles
            "imageH" -> bannerViewModel.imageHiddenFiles
            "audioH" -> bannerViewModel.audioHiddenFiles
            "docH" -> bannerViewModel.docHiddenFiles
            else -> bannerViewModel.zipHiddenFiles
        }.value
        val context = LocalContext.current
        // The cast throws if the composition's context is not itself an Activity.
        val activity = context as Activity
        val message = remember { mutableStateOf<String?>(null) }
        val selectList = remember { mutableStateListOf<FileModel>() }
        val scope = rememberCoroutineScope()
        val loading = remember { mutableStateOf(false) }
        DismissableDialog(loading.value, hideMovingDialogSetter(loading))
        // Keyed on the message, the effect reruns whenever a new text arrives. It shows a toast,
        // then resets the message to null, so the same text sent again still counts as a change.
        LaunchedEffect(message.value) {
            message.value?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
            message.value = null
        }
        Column(Modifier.fillMaxSize()) {
            // Example: "docH" gives "Doc (hidden)", and "video" gives "Video".
            val title = type.removeSuffix("H").replaceFirstChar { it.uppercase() } + if (type.endsWith("H")) " (hidden)" else ""
            // The lock action is offered only while something is selected.
            SupportUtils.ActionTopBar(
                title,
                selectList.isNotEmpty(),
                R.drawable.ic_privacy_action,
                LoadViewerAction(scope, loading, selectList, bannerViewModel, type),
                NavigateCallback(navController, 1)
            )
            if (files.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(text = "No file found")
                }
            } else {
                // Only the toggler is remembered, so the list keeps the same instance across
                // recompositions; the other handlers are rebuilt on each one.
                FileList(
                    activity,
                    type,
                    files,
                    PrivacyItemHandler(scope, loading, bannerViewModel, type),
                    selectList,
                    bannerViewModel,
                    remember { SelectionToggler(selectList, 0) },
                    FileOpener(type, context, activity, bannerViewModel, navController, message, 0)
                )
            }
        }
    }
}

/** Moves each selected file into the private folder, then drops them from the type's list. */
suspend fun lockSelectedFiles(
    selectList: SnapshotStateList<FileModel>,
    viewModel: MediaViewModel,
    type: String,
    loading: MutableState<Boolean>,
) {
    // Copying the selection gives the save loop and the later list update a fixed set, even if the
    // selection changes while the IO work runs.
    val files = selectList.toList()
    files.forEach { AppHelper.saveFileRecord(File(it.path)) }
    // The state lists and the loading flag are changed on Main. The files are saved before this
    // point, so they leave the list only after every save call has returned.
    withContext(Dispatchers.Main) {
        MediaViewModel.sortFilesByType(type, files)
        selectList.clear()
        loading.value = false
    }
}
