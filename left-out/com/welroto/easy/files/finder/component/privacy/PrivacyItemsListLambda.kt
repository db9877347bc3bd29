/*
 * Holds every argument PrivacyFileList needs as constructor fields and exposes them through a
 * class implementing the composable function type. Callers can pass one object instead of building
 * a lambda during composition, and invoke forwards each field to the parameter of the same name.
 */
package com.welroto.easy.files.finder.component.privacy

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.screen.main.FileOpener
import com.welroto.easy.files.finder.screen.privacy.PrivacyDeleteAction
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Provides a stable lambda composable to replace remember+lambda pattern.
 */
class PrivacyItemsListLambda(
    private val activity: Activity,
    private val type: String,
    private val items: ArrayList<PrivacyModel>,
    private val selectedItems: SnapshotStateList<PrivacyModel>,
    private val bannerViewModel: MediaViewModel,
    private val privacyScreenState: PrivacyDeleteAction,
    private val onItemSelection: (PrivacyModel) -> Unit,
    private val mainScreenState: FileOpener
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // selectedItems is a SnapshotStateList, so reads of it inside PrivacyFileList are tracked
        // as snapshot state. Changes to the plain ArrayList items do not trigger recomposition by
        // themselves.
        PrivacyFileList(
            activity = activity,
            type = type,
            items = items,
            selectedItems = selectedItems,
            bannerViewModel = bannerViewModel,
            privacyScreenState = privacyScreenState,
            onItemSelection = onItemSelection,
            mainScreenState = mainScreenState
        )
    }
}
