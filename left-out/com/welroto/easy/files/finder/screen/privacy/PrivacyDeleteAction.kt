package com.welroto.easy.files.finder.screen.privacy

import android.app.Activity
import android.support.v4.media.session.g_2
import androidx.compose.runtime.MutableState
import callbacks.SharedCallback
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.J_2
import kotlinx.coroutines.launch

/**
 * Delete handler for a single file. It wraps the file in a list so it can share
 * privacyDeleteSelection with multi-select.
 */
class PrivacyDeleteAction(
    private val activity: Activity,
    private val viewModel: AppViewModel,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val type: String
): (PrivacyModel) -> Unit {
    override fun invoke(file: PrivacyModel) {
        // This call returns before the loading flag is set and before the delete coroutine is
        // launched.
        g_2.p(activity, viewModel, SharedCallback(6))
                visibleState.value = true
                // A one-element list, such as [file], feeds the list-based delete path.
                val list = listOf(file)
                scope.launch(J_2.c) {
                    privacyDeleteSelection(list, viewModel, type, visibleState)
                }
    }
}
