/*
 * Renders one row of a lazy privacy list by index. It looks up the item and works out whether that
 * item is checked and whether anything is selected at all. It may emit ad content before the row,
 * then picks a row composable from the type string. Each row receives three action objects built
 * from the item and the caller's callbacks.
 */
package com.welroto.easy.files.finder.component.privacy

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import app.support.SupportUtils
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Provides a stable content composable lambda for LazyColumn items.
 */
class ItemsIndexedContentLambda(
    private val items: List<PrivacyModel>,
    private val selectedItems: List<PrivacyModel>,
    private val listItems: List<PrivacyModel>,
    private val bannerViewModel: MediaViewModel,
    private val activity: Activity,
    private val type: String,
    private val context: Context,
    private val onPrivacy: (PrivacyModel) -> Unit,
    private val onItemSelection: (PrivacyModel) -> Unit,
    private val playClick: (PrivacyModel) -> Unit
) {

    @Composable
    operator fun invoke(item:LazyItemScope,index: Int) {

        // Indexes items directly, so index must be below items.size or this throws
        // IndexOutOfBoundsException. listItems, used only by the ad rule, is a separate list.
        val item = items[index]

        // Membership is tested with equals() across selectedItems, one linear scan per row.
        // rememberUpdatedState keeps one State across recompositions and stores the newest result
        // each time this runs.
        val isChecked by rememberUpdatedState(
            item in selectedItems
        )

        // true only while nothing is selected; every branch passes it on as show or
        // isSelectionEmpty.
        val isSelectionEmpty = selectedItems.isEmpty()

        // 🔥 AD HANDLING
        if (listItems.size > 1 && ((index == 1) || (index > 1) && (index - 1) % 11 == 0)) {
            // && binds tighter than ||, so ads precede rows 1, 12, 23 and so on whenever listItems
            // has at least two entries. Index 12 gives (12-1)%11 == 0, so both blocks render;
            // index 2 gives 1, so none do; index 0 never qualifies.
            SupportUtils.BannerContent(bannerViewModel)
            SupportUtils.videoScreenContent(bannerViewModel)
        }


        // Only these four branches produce a row; any other type string renders nothing beyond
        // possible ad content.
        when (type) {
            "image", "video" -> {
                // Image and video share one composable, which also receives type. The trailing 0
                // is passed to every action constructor in all branches.
                PrivacyVideoItem(
                    context = context,
                    fileModel = item,
                    type = type,
                    select = isChecked,
                    show = isSelectionEmpty,
                    onPrivacyClick = PrivacyClickAction(
                        onPrivacy,
                        item,
                        0
                    ),
                    onSelect = PrivacyItemAction(
                        onItemSelection,
                        item,
                        0
                    ),
                    unlock = PrivacyEmptyCheckAction(
                        selectedItems,
                        onItemSelection,
                        item,
                        playClick,
                        0
                    )
                )
            }

            "audio" -> {
                // Audio, doc and zip build the same three actions, passed as onPrivacy,
                // onItemSelection and playClick rather than onPrivacyClick, onSelect and unlock.
                privacyAudioItem(
                    item = item,
                    isChecked = isChecked,
                    isSelectionEmpty = isSelectionEmpty,
                    onPrivacy = PrivacyClickAction(
                        onPrivacy,
                        item,
                        0
                    ),
                    onItemSelection = PrivacyItemAction(
                        onItemSelection,
                        item,
                        0
                    ),
                    playClick = PrivacyEmptyCheckAction(
                        selectedItems,
                        onItemSelection,
                        item,
                        playClick,
                        0
                    )
                )
            }

            "doc" ->
                privacyDocFileItem(
                    item = item,
                    isChecked = isChecked,
                    isSelectionEmpty = isSelectionEmpty,
                    onPrivacy = PrivacyClickAction(
                        onPrivacy,
                        item,
                        0
                    ),
                    onItemSelection = PrivacyItemAction(
                        onItemSelection,
                        item,
                        0
                    ),
                    playClick = PrivacyEmptyCheckAction(
                        selectedItems,
                        onItemSelection,
                        item,
                        playClick,
                        0
                    )
                )

            "zip" -> PrivacyZipFileItem(
                item = item,
                isChecked = isChecked,
                isSelectionEmpty = isSelectionEmpty,
                onPrivacy = PrivacyClickAction(
                    onPrivacy,
                    item,
                    0
                ),
                onItemSelection = PrivacyItemAction(
                    onItemSelection,
                    item,
                    0
                ),
                playClick = PrivacyEmptyCheckAction(
                    selectedItems,
                    onItemSelection,
                    item,
                    playClick,
                    0
                )

            )
        }
    }
}
