/*
 * Draws a lazy list of files, one row per index, with banner ads placed before some rows.
 * LazyListContent registers list.size items keyed by each file's path and gives them all the same
 * content type. For each index it builds an ItemListItemLambda and runs it in the item scope. The
 * lambda casts the entry to FileModel, checks whether it is selected, and may draw a banner. It
 * then chooses a row composable from the type string and wires privacy, long-click and click
 * callbacks around that model. Selection state is read from selectedItems on every composition of
 * a row.
 */
package com.welroto.easy.files.finder.component.main

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.support.SupportUtils
import com.welroto.easy.files.finder.component.privacy.PrivacyAdContent
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Lambda for the item content of itemsIndexed()
 * Renders individual items, with ads at some positions
 */
class ItemListItemLambda(
    private val items: List<Any?>,
    private val selectedItems: List<Any?>,
    private val itemsInlined: List<Any?>,
    private val bannerViewModel: MediaViewModel,
    private val activity: Activity,
    private val type: String,
    private val context: Context,
    private val onPrivacy: (FileModel) -> Unit,
    private val onItemSelection: (FileModel) -> Unit,
    private val playClick: (FileModel) -> Unit
) {
    /**
     * index picks both the row and whether a banner comes before it.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry must be a FileModel; any other element throws ClassCastException.
        val model = items[index] as FileModel
        // Membership is tested with equals, so selection depends on FileModel equality, not on the
        // row's position.
        val isItemSelected = selectedItems.contains(model)
        // Ad placement counts itemsInlined, which LazyListContent sets to the same list as items.
        val showAd = if (itemsInlined.size == 1) {
            // With exactly one item, the banner goes above that single row.
            index == 0
        } else {
            // With two or more items, banners go above index 1 and then every eleventh row: 1, 12,
            // 23, and so on. For index 12, (12 - 1) % 11 == 0, so it gets one; index 0 never does.
            index == 1 || (index > 1 && (index - 1) % 11 == 0)
        }
        // The banner is drawn inside the same lazy item as the row, so it scrolls with that row
        // and shares its key.
        if (showAd) {
            // The shared banner content comes first, then the privacy ad content for the activity.
            SupportUtils.BannerContent(bannerViewModel)
            scope.PrivacyAdContent(bannerViewModel, activity)
        }
        // True while nothing is selected; each row composable receives it as its empty argument.
        val selectedItemsIsEmpty = selectedItems.isEmpty()
        // An unrecognised type renders no row.
        when (type) {
            "imageH", "image", "videoH", "video" -> {
                // The privacy and long-click callbacks are rebuilt only when their inputs change;
                // otherwise the remembered instance is reused across recompositions.
                val onPrivacyClick = remember(onPrivacy, model) { FileActionThunk(onPrivacy, model, 0) }
                val onLongClick = remember(onItemSelection, model) { FileLongClickCallback(onItemSelection, model, 1) }
                // Only the image and video rows receive the context and the type string; the other
                // rows get just the model and the selection state.
                VideoItem(
                    context,
                    model,
                    type,
                    isItemSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick,
                    onLongClick,
                    FileClickCallbacks(selectedItems, onItemSelection, model, playClick, 1)
                )
            }

            "audioH",
            "audio" -> {
                // The audio branch passes its own numeric selectors to the remembered callbacks.
                val onPrivacyClick = remember(onPrivacy, model) { FileActionThunk(onPrivacy, model, 2) }
                val onLongClick = remember(onItemSelection, model) { FileLongClickCallback(onItemSelection, model, 2) }
                // FileClickCallbacks is not remembered, so a new instance is made on every
                // composition of the row.
                AudioItem(
                    model,
                    isItemSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick,
                    onLongClick,
                    FileClickCallbacks(selectedItems, onItemSelection, model, playClick, 2)
                )
            }

            "doc",
            "docH" -> {
                // Both "doc" and "docH" lead to the document row.
                val onPrivacyClick = remember(onPrivacy, model) { FileActionThunk(onPrivacy, model, 1) }
                val onLongClick = remember(onItemSelection, model) { FileLongClickCallback(onItemSelection, model, 0) }
                // The document row gets selector 0 for both the long-click and the click
                // callbacks.
                DocFileItem(
                    model,
                    isItemSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick,
                    onLongClick,
                    FileClickCallbacks(selectedItems, onItemSelection, model, playClick, 0)
                )
            }

            "zip", "zipH" -> {
                // Both "zip" and "zipH" lead to the zip row, with selector 3 for every callback.
                val onPrivacyClick = remember(onPrivacy, model) { FileActionThunk(onPrivacy, model, 3) }
                val onLongClick = remember(onItemSelection, model) { FileLongClickCallback(onItemSelection, model, 3) }
                // An unmatched type string falls through the when, leaving only the banner, if one
                // is due, in that slot.
                ZipFileItem(
                    model,
                    isItemSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick,
                    onLongClick,
                    FileClickCallbacks(selectedItems, onItemSelection, model, playClick, 3)
                )
            }
        }
    }
}

/** The rows of a file list: each index drawn by [ItemListItemLambda], keyed by the file's path. */
@Suppress("UNCHECKED_CAST")
fun androidx.compose.foundation.lazy.LazyListScope.LazyListContent(
    list: List<FileModel>,
    selectedItems: List<FileModel>,
    bannerViewModel: MediaViewModel,
    activity: Activity,
    type: String,
    fileOpener: (Any?) -> Unit,
    privacyItemHandler: (FileModel) -> Unit,
    onItemSelection: (FileModel) -> Unit,
) {
    // Keys come from each FileModel's path, and lazy lists need unique keys, so two files with the
    // same path in one list would fail. The activity is passed as both the activity and the
    // context, and fileOpener becomes the play-click callback.
    items(
        count = list.size,
        key = ItemListKeyLambda({ _, item -> (item as FileModel).path }, list) as (Int) -> Any,
        contentType = ItemListContentTypeLambda(list),
    ) { index ->
        ItemListItemLambda(list, selectedItems, list, bannerViewModel, activity, type, activity, privacyItemHandler, onItemSelection, fileOpener)(this, index)
    }
}
