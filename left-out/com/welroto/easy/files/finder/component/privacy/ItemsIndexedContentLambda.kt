package com.welroto.easy.files.finder.component.privacy

import android.app.Activity
import android.content.Context
import android.support.v4.media.session.g_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import app.ads.BannerAd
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
) : @Composable LazyItemScope.(index: Int) -> Unit {

    /**
     * Holds all arguments as fields, so a changed list or callback needs a new instance.
     */
    @Composable
    override operator fun invoke(item:LazyItemScope,index: Int) {

        // Index comes from the LazyColumn and must be within items, not listItems.
        val item = items[index]

        // Membership uses PrivacyModel equality and is re-evaluated against selectedItems on each
        // recomposition.
        val isChecked by rememberUpdatedState(
            item in selectedItems
        )

        // Passed to every row so taps can switch between opening and selecting once anything is
        // selected.
        val isSelectionEmpty = selectedItems.isEmpty()

        // 🔥 AD HANDLING
        if (listItems.size > 1 && ((index == 1) || (index > 1) && (index - 1) % 11 == 0)) {
            // The banner shares this row's slot, above the item, at indices 1, 12, 23, 34 (every
            // 11 after index 1). It is gated on listItems.size, not items.size, and a single-entry
            // list shows no banner.
            BannerAd(
                bannerViewModel,
                activity
            )
            g_2.a(bannerViewModel, activity)
        }


        // Any other type string renders no row, only the banner if the index qualifies.
        when (type) {
            "image", "video" -> {
                // Every branch wraps the same callbacks per item, so a row's actions always target
                // its own item.
                PrivacyFileItem(
                    context = context,
                    item = item,
                    type = type,
                    isChecked = isChecked,
                    isSelectionEmpty = isSelectionEmpty,
                    onPrivacy = PrivacyClickAction(
                        onPrivacy,
                        item
                    ),
                    onItemSelection = PrivacyItemAction(
                        onItemSelection,
                        item
                    ),
                    playClick = PrivacyEmptyCheckAction(
                        selectedItems,
                        onItemSelection,
                        item,
                        playClick
                    )
                )
            }

            "audio" -> {
                privacyAudioItem(
                    item = item,
                    isChecked = isChecked,
                    isSelectionEmpty = isSelectionEmpty,
                    onPrivacy = PrivacyClickAction(
                        onPrivacy,
                        item
                    ),
                    onItemSelection = PrivacyItemAction(
                        onItemSelection,
                        item
                    ),
                    playClick = PrivacyEmptyCheckAction(
                        selectedItems,
                        onItemSelection,
                        item,
                        playClick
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
                        item
                    ),
                    onItemSelection = PrivacyItemAction(
                        onItemSelection,
                        item
                    ),
                    playClick = PrivacyEmptyCheckAction(
                        selectedItems,
                        onItemSelection,
                        item,
                        playClick
                    )
                )

            "zip" -> PrivacyZipFileItem(
                item = item,
                isChecked = isChecked,
                isSelectionEmpty = isSelectionEmpty,
                onPrivacy = PrivacyClickAction(
                    onPrivacy,
                    item
                ),
                onItemSelection = PrivacyItemAction(
                    onItemSelection,
                    item
                ),
                playClick = PrivacyEmptyCheckAction(
                    selectedItems,
                    onItemSelection,
                    item,
                    playClick
                )

            )
        }
    }
}
