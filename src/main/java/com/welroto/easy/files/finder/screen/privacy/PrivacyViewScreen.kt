/*
 * Lists the privacy files of one type and lets the user run an action on a selection, delete
 * single files or open them. One visibleState drives LoadingDialog and is passed to both
 * PrivacyLaunchAction and PrivacyDeleteAction, which set it to true before starting their
 * background work. selectList holds the picked rows and enables the top-bar action.
 * showDeleteDialog is passed to FileOpener and watched by a LaunchedEffect that calls
 * privacyToastEffect.
 */
package com.welroto.easy.files.finder.screen.privacy

import app.ads.LoadingDialog
import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.welroto.easy.files.finder.component.dialog.hideMovingDialogSetter
import com.welroto.easy.files.finder.component.privacy.PrivacyFileList
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.screen.main.FileOpener
import com.welroto.easy.files.finder.screen.main.NavigateCallback
import com.welroto.easy.files.finder.screen.main.SelectionToggler
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import app.support.SupportUtils
import com.welroto.easy.files.finder.R

object PrivacyViewScreen {
    @Composable
    fun showPrivacyContent(
        navController: NavController,
        type: String,
        viewModel: MediaViewModel
        ) {
        // Refiltered on every recomposition. The match ignores case, so type "images" matches a
        // name "IMAGES".
        val files = viewModel.privacyFiles.value.filter { model ->
            model.typeFile.name.equals(type, true)
        }
        val context = LocalContext.current
        // Requires the composition's context to be an Activity; any other context makes this cast
        // throw.
        val activity = context as Activity
        // Only the first character changes: "images" becomes "Images".
        val scanType = type.replaceFirstChar { it.uppercase() }
        // null means nothing is pending; each new value restarts the effect below.
        val showDeleteDialog = remember { mutableStateOf<String?>(null) }
        val selectList = remember { mutableStateListOf<PrivacyModel>() }
        val scope = rememberCoroutineScope()
        val visibleState = remember { mutableStateOf(false) }
        // Remembered, so LoadingDialog gets the same callback instance on every recomposition.
        val callback = remember {
            hideMovingDialogSetter(visibleState)
        }
        LoadingDialog(visibleState.value, callback)
        // Keyed on the value: a change cancels the running effect and starts it again.
        LaunchedEffect(showDeleteDialog.value) {
            privacyToastEffect(showDeleteDialog, context)
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SupportUtils.ActionTopBar(
                scanType,
                selectList.isNotEmpty(),
                R.drawable.ic_privacy_action,
                PrivacyLaunchAction(scope, visibleState, selectList, viewModel, type),
                NavigateCallback(navController, 11)
            )

            // When the list is empty the top bar still shows; only the list area is replaced.
            if (files.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = "No file found"
                    )

                }
            } else {
                // Not remembered, so a new instance is made on each recomposition, unlike the
                // toggler below.
                val deleteCall = PrivacyDeleteAction(activity, viewModel, scope, visibleState, type)
                val onSelectionChange = remember { SelectionToggler(selectList, 1) }
                PrivacyFileList(activity,
                    type,
                    files,
                    selectList,
                    viewModel,
                    deleteCall,
                    onSelectionChange,
                    FileOpener(type, context, activity, viewModel, navController, showDeleteDialog, 1))
            }
        }

    }
}
