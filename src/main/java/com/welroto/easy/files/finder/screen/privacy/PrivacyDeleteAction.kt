package com.welroto.easy.files.finder.screen.privacy

import android.app.Activity
import app.ads.HiInterstitial
import androidx.compose.runtime.MutableState
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Delete handler for a single file. It wraps the file in a list so it can share
 * privacyMoveNewList with multi-select.
 */
class PrivacyDeleteAction(
    private val activity: Activity,
    private val viewModel: MediaViewModel,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Boolean>,
    private val type: String
): (PrivacyModel) -> Unit {
    override fun invoke(file: PrivacyModel) {
        // The in-house SDK's interstitial comes first: it is shown over the screen, and the
        // restore goes on below it.
        HiInterstitial.show(activity, viewModel) { }
                visibleState.value = true
                // A one-element list, such as [file], feeds the list-based delete path.
                val list = listOf(file)
                scope.launch(Dispatchers.IO) {
                    privacyMoveNewList(viewModel, list, type, visibleState)
                }
    }
}
